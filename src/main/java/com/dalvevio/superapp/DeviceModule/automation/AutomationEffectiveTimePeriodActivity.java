/*
 * Edits when an automation is active: the repeated days, kept as bits of the OgeAutomationModel's
 * repeat byte, and a start and end hour, on a model passed in the launching intent. initViews
 * reads the model, paints the seven day views and seeds the hour pickers. Taps and picker changes
 * then update the model and the start and end fields. The nav bar's right button writes those
 * hours into the model and returns it with RESULT_OK.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class AutomationEffectiveTimePeriodActivity extends BaseCompatActivity {
    private static final String TAG = "AutomationEffectiveTime";

    private OgeAutomationModel mModel;
    /**
     * Index 0 tests bit 7 and indexes 1 to 6 test bits 1 to 6, in the order of mIv1 to mIv7. The
     * cast is needed because 1 << 7 is 128, which becomes -128 as a byte. againstRepeats holds the
     * complement of each mask, used to clear that bit alone.
     */
    private byte[] repeatBytes = {(byte) (1 << 7), 1 << 1, 1 << 2, 1 << 3, 1 << 4, 1 << 5, 1 << 6};
    private byte[] againstRepeats = {(byte) ~(1 << 7), (byte) ~(1 << 1), (byte) ~(1 << 2), (byte) ~(1 << 3), (byte) ~(1 << 4), (byte) ~(1 << 5), (byte) ~(1 << 6)};

    private TextView[] repeatTvs = new TextView[7];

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
    @Bind(R.id.picker_hour_start)
    NumberPickerView mPickerHourStart;
    @Bind(R.id.picker_hour_end)
    NumberPickerView mPickerHourEnd;
    @Bind(R.id.rl_repeat)
    RelativeLayout mRlRepeat;
    @Bind(R.id.rl_time)
    LinearLayout mRlTime;
    @Bind(R.id.rl_picker)
    RelativeLayout mRlPicker;
    private int start = 0;
    private int end = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_effective_time);
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        setNavBarBackListener(mNavBar);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal hours also take the else branch, where the end time is built with the
                // first argument true. For example, 22 to 6 takes it, while 8 to 18 uses false for
                // both times.
                if (end > start) {
                    mModel.setStartTime(OgeAutomationModel.getTimeAfterSetHourOfTheDay(false, start));
                    mModel.setEndTime(OgeAutomationModel.getTimeAfterSetHourOfTheDay(false, end));
                } else {
                    mModel.setStartTime(OgeAutomationModel.getTimeAfterSetHourOfTheDay(false, start));
                    mModel.setEndTime(OgeAutomationModel.getTimeAfterSetHourOfTheDay(true, end));
                }

                // A zero period is replaced by 0xfe, which sets bits 1 to 7, every bit the seven
                // repeatBytes masks test.
                if (mModel.getPeriod() == 0) {
                    mModel.setPeriod(0xfe);
                }

                L.e(TAG, "startTime=" + mModel.getStartTime() + "endTime=" + mModel.getEndTime());
                // The model goes back under the same key it was read from, so the caller reads it
                // from the result intent.
                getIntent().putExtra("OgeAutomationModel", mModel);
                setResult(RESULT_OK, getIntent());
                finish();

            }
        });
        mModel = (OgeAutomationModel) getIntent().getSerializableExtra("OgeAutomationModel");
        // This must run before initRepeatTextView, because the array made at construction holds
        // only nulls.
        repeatTvs = new TextView[]{mIv1, mIv2, mIv3, mIv4, mIv5, mIv6, mIv7};

        initRepeatTextView(mModel);
        initHourPicks(mModel);

        for (int i = 0; i < repeatTvs.length; i++) {
            final int index = i;
            repeatTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flips that day's bit; for example, a repeat byte of 0x06 tapped at
                    // index 1 gives 0x06 & ~0x02 = 0x04. The result is stored with setPeriod, and
                    // the days are then repainted.
                    if ((mModel.getRepeatByte() & repeatBytes[index]) == repeatBytes[index]) {
                        mModel.setPeriod((byte)(mModel.getRepeatByte() & againstRepeats[index]));
                    } else {
                        mModel.setPeriod((byte) (mModel.getRepeatByte() | repeatBytes[index]));
                    }
                    initRepeatTextView(mModel);
                }
            });
        }
        mPickerHourStart.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                start = newVal;
            }

        });
        mPickerHourEnd.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                end = newVal;
            }
        });
    }

    private void initRepeatTextView(OgeAutomationModel model) {
        for (int i = 0; i < repeatTvs.length; i++) {
            if ((model.getRepeatByte() & repeatBytes[i]) == repeatBytes[i]) {
                repeatTvs[i].setSelected(true);
            } else {
                repeatTvs[i].setSelected(false);
            }
        }
        mTvRepeat.setText(getString(R.string.Linkage_delay_repeat) + model.getRepeatString(mIv1));
    }

    private void initHourPicks(OgeAutomationModel model) {

        // Seeding start and end from the saved times keeps those hours when the user saves without
        // touching a picker.
        start = OgeAutomationModel.getTimeFormatStringHH(model.getStartTime());
        end = OgeAutomationModel.getTimeFormatStringHH(model.getEndTime());
        mPickerHourStart.setPickedIndexRelativeToRaw(start);
        mPickerHourEnd.setPickedIndexRelativeToRaw(end);
    }
}
