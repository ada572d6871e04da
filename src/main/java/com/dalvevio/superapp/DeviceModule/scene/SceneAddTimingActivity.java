/*
 * Edits the time and weekday repeat of a scene model passed in through the intent and hands the
 * edited model back as the activity result. init reads the model and titles the bar as add or edit
 * by whether its execute time is zero, then initViewWithTiming seeds the hour and minute pickers
 * and wires the seven day views. Each day tap flips one bit in the model's repeat byte and redraws
 * selection and summary text through initRepeatTextView. save writes the picked time into the
 * model and returns it with RESULT_OK; the nav-bar back just finishes, leaving the default
 * cancelled result.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeUserSceneModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * 自定义选择重复星期几执行
 */

public class SceneAddTimingActivity extends BaseCompatActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_repeat)
    TextView mTvRepeat;
    @Bind(R.id.iv_1)
    TextView mIv1;
    @Bind(R.id.iv_2)
    TextView mIv2;
    @Bind(R.id.iv_3)
    TextView mIv3;
    @Bind(R.id.iv_4)
    TextView mIv4;
    @Bind(R.id.iv_5)
    TextView mIv5;
    @Bind(R.id.iv_6)
    TextView mIv6;
    @Bind(R.id.iv_7)
    TextView mIv7;
    @Bind(R.id.picker_hour)
    NumberPickerView mPickerHour;
    @Bind(R.id.picker_minute)
    NumberPickerView mPickerMinute;
    @Bind(R.id.rl_open)
    RelativeLayout mRlOpen;
    @Bind(R.id.btn_delete)
    Button mBtnDelete;

    private OgeUserSceneModel mOgeScene;//传递过来的定时定时器实体
    private int[] weekdayResIds = new int[]{R.string.ElectView_Sun_Text, R.string.ElectView_Mon_Text,
            R.string.ElectView_Tue_Text, R.string.ElectView_Wed_Text, R.string.ElectView_Thu_Text, R.string.ElectView_Fri_Text,
            R.string.ElectView_Sat_Text};
    // weekday bit masks, Sunday first
    private byte[] repeatBytes = new byte[]{-128, 2, 4, 8, 16, 32, 64};
    // masks that clear the matching weekday bit
    private byte[] againstRepeats = new byte[]{127, -3, -5, -9, -17, -33, -65};
    /**
     * Replaced in init by the seven bound day views mIv1 to mIv7; index i pairs with index i of
     * repeatBytes and againstRepeats, so mIv1 is Sunday.
     */
    private TextView[] repeatTvs = new TextView[7];
    /**
     * These pull the 24-hour hour and the minute out of a Date as text that is parsed to numbers,
     * e.g. 21:05 gives 21 and 5.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
    SimpleDateFormat sdf2 = new SimpleDateFormat("mm", Locale.getDefault());
    /**
     * Response handler that closes this screen on success and hides the progress layer after a
     * request completes.
     */
    IResponseCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_plug_add_timing);
        if (null != this.getSupportActionBar()) {
            this.getSupportActionBar().hide();
        }
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Views must be bound before init, which reads all of them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        // The open switch row and the delete button are hidden on this screen.
        mRlOpen.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.GONE);
        // The caller must supply the model under this key; it is edited in place and later
        // returned under the same key.
        mOgeScene = (OgeUserSceneModel) getIntent().getSerializableExtra("OgeUserSceneModel");
        // An execute time of 0 marks a new timing, so the title reads as add; any other value is
        // treated as an edit.
        if(mOgeScene.getExecuteTime() == 0){
            mNavBar.setText(R.string.AddTimerView_Title);
        }else{
            mNavBar.setText(R.string.Light_Timer_Edit_Custom);
        }
        repeatTvs = new TextView[]{mIv1, mIv2, mIv3, mIv4, mIv5, mIv6, mIv7};
        initViewWithTiming(mOgeScene);

        callback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                finish();
            }

            @Override
            public void after(IRequest request) {
                closeProgressLayer();
            }
        };

    }

    private void initViewWithTiming(final OgeUserSceneModel timing) {

        // A new timing starts at the current clock time, which is written into the model at once
        // so it is no longer 0.
        if (timing.getExecuteTime() == 0) {
            Date date = new Date();
            int hour = Integer.parseInt(sdf1.format(date));
            int minite = Integer.parseInt(sdf2.format(date));
            // The hour and minute values are used directly as picker indices into the raw value
            // lists.
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minite);
            timing.setExecuteTime(date);
        } else {
            Date date = timing.getExecuteTimeDate();
            int hour = Integer.parseInt(sdf1.format(date));
            int minite = Integer.parseInt(sdf2.format(date));
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minite);
        }
        initRepeatTextView(timing);

        for (int i = 0; i < repeatTvs.length; i++) {
            // j is a final copy of the loop index so each listener keeps its own day.
            final int j = i;
            repeatTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the day's bit is set, AND with its clearing mask removes it, otherwise OR
                    // adds it; e.g. repeat 6 (Monday and Tuesday) tapped on Monday: 6 & 2 == 2, so
                    // 6 & -3 gives 4, leaving only Tuesday.
                    if ((timing.getRepeatByte() & repeatBytes[j]) == repeatBytes[j]) {
                        timing.setPeriod((byte) (timing.getRepeatByte() & againstRepeats[j]));
                    } else {
                        timing.setPeriod((byte) (timing.getRepeatByte() | repeatBytes[j]));
                    }
                    // Redrawing after every toggle keeps the selection and summary in step with
                    // the model.
                    initRepeatTextView(timing);
                }
            });
        }
    }

    private void save() {
        Intent intent = getIntent();
        // Only the pickers' hour and minute go into the new date; the repeat bits were already
        // written into the model by the day taps.
        Date date = OgeCommonTiming.timeToDate(mPickerHour.getValue(), mPickerMinute.getValue());
        mOgeScene.setExecuteTime(date);
        // The intent that started this screen is reused as the result, now carrying the edited
        // model.
        intent.putExtra("OgeUserSceneModel", mOgeScene);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initRepeatTextView(final OgeUserSceneModel timing) {
        for (int i = 0; i < repeatTvs.length; i++) {
            // A day view is selected only when its whole mask is present in the repeat byte.
            if ((timing.getRepeatByte() & repeatBytes[i]) == repeatBytes[i]) {
                repeatTvs[i].setSelected(true);
            } else {
                repeatTvs[i].setSelected(false);
            }
        }
        // The summary is the repeat label followed by the model's own text for its repeat byte.
        mTvRepeat.setText(getString(R.string.Linkage_delay_repeat) + timing.getRepeatString(mIv1));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the event bus from holding a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
