/*
 * Edits the snooze settings of one OgeLightTiming handed in by the caller: the reminder switch,
 * the repeat count (1–3) and the interval (5 to 30 minutes in steps of 5). initViews shows the
 * stored values, resets any that are out of range, and wires listeners that write each change
 * straight back into that object. Tapping the navigation bar's right drawable returns the edited
 * timing under SET_TIMING and finishes.
 */
package com.dalvevio.superapp.ControlModule.light.clock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * 钟表提醒(贪睡)
 */
public class ClockRemindActivity extends BaseControlActivity {
    private static final String TAG = ClockRemindActivity.class.getSimpleName();
    public static final String SET_TIMING = "SET_TIMING";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.iv_on_used)
    ImageView mIvOnUsed;
    @Bind(R.id.rg_snooze_times)
    RadioGroup mRgSnoozeTimes;
    @Bind(R.id.rg_snooze_interval)
    RadioGroup mRgSnoozeInterval;
    /**
     * The listeners map a checked id back to its index in these arrays, while initViews checks
     * buttons by child position, so both orders must match the layout's button order.
     */
    private int[] timeIds = new int[]{R.id.rb_snooze_1, R.id.rb_snooze_2, R.id.rb_snooze_3};
    private int[] intervalIds = new int[]{R.id.rb_snooze_interval_5, R.id.rb_snooze_interval_10, R.id.rb_snooze_interval_15, R.id.rb_snooze_interval_20, R.id.rb_snooze_interval_25, R.id.rb_snooze_interval_30};
    private OgeLightTiming timing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_clock_remind);
        ButterKnife.bind(this);
        // The caller must supply a serializable OgeLightTiming under "timing"; initViews
        // dereferences it without a null check.
        timing = (OgeLightTiming) getIntent().getSerializableExtra("timing");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initViews() {
        setNavBarBackListener(mNavBar);
        mIvOnUsed.setImageDrawable(timing.getAlarmRemindSwitch() == 1 ? ActivityCompat.getDrawable(this, R.drawable.btn_order_time_on) : ActivityCompat.getDrawable(this, R.drawable.btn_order_time_off));
        // A stored count of 1–3 maps to child 0–2; any other count, e.g. 0 or 4, selects the first
        // button and is reset to 1 so the model matches the screen.
        int index = timing.getAlarmRemindTimes() - 1;
        if (index < 0 || index > 2) {
            index = 0;
            timing.setAlarmRemindTimes(1);
        }
        ((android.widget.RadioButton) mRgSnoozeTimes.getChildAt(index)).setChecked(true);
        int interValIndex = timing.getAlarmInterval();
        // Integer division maps minutes to a child index: 15 gives 15/5-1 = 2; 0 gives -1 and 35
        // gives 6, both reset to 5 minutes at index 0. A value such as 17 also lands on index 2
        // but stays stored as 17.
        interValIndex = interValIndex / 5 - 1;
        if (interValIndex < 0 || interValIndex > 5) {
            interValIndex = 0;
            timing.setAlarmInterval(5);
        }
        ((android.widget.RadioButton) mRgSnoozeInterval.getChildAt(interValIndex)).setChecked(true);
        // Attached only after the initial checks, so restoring the stored state does not fire
        // them.
        mRgSnoozeTimes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = getIndexOfItem(timeIds, checkedId);
                timing.setAlarmRemindTimes(index + 1);

            }
        });
        mRgSnoozeInterval.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = getIndexOfItem(intervalIds, checkedId);
                // Index 3 is stored as (3+1)*5 = 20 minutes.
                timing.setAlarmInterval((index + 1) * 5);
            }
        });
        mIvOnUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero value turns the switch off; the icon shows on only for 1.
                timing.setAlarmRemindSwitch(timing.getAlarmRemindSwitch() == 0 ? 1 : 0);
                mIvOnUsed.setImageDrawable(timing.getAlarmRemindSwitch() == 1 ? ActivityCompat.getDrawable(activity, R.drawable.btn_order_time_on) : ActivityCompat.getDrawable(activity, R.drawable.btn_order_time_off));
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(SET_TIMING, timing);
                setResult(RESULT_OK, intent);
                L.e(timing.toString());
                finish();
            }
        });
    }

    /**
     * Linear search; an id not found yields 0, like the first item, which maps to 1 time or 5
     * minutes.
     */
    private int getIndexOfItem(int[] sources, int id) {
        int index = 0;
        for (int i = 0; i < sources.length; i++) {
            if (sources[i] == id) {
                index = i;
                break;
            }
        }
        return index;
    }
}
