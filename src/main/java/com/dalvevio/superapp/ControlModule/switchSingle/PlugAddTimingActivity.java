/*
 * Screen for creating or editing one scheduled on/off timing for a switch device. The device model
 * and an optional existing timing come from the launching intent. When no timing is passed, a
 * default one is built. The user then picks an hour and minute, an on or off action, repeat
 * weekdays and, where the device supports per-channel timings, a channel. Every listener edits the
 * same OgeSwitchTiming held in mPlugTiming. save() stamps the picked time on it, then either
 * returns it as an activity result for virtual devices or sends it to the SDK as an add or update.
 * A successful SDK save posts the returned timing list on EventBus and closes the screen.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeSwitchTiming;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class PlugAddTimingActivity extends BaseCompatActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_open)
    TextView mTvOpen;
    @Bind(R.id.tv_close)
    TextView mTvClose;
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
    @Bind(R.id.btn_delete)
    Button mBtnDelete;

    @Bind(R.id.switch_0)
    TextView mSwitch0;
    @Bind(R.id.switch_1)
    TextView mSwitch1;
    @Bind(R.id.switch_2)
    TextView mSwitch2;
    @Bind(R.id.switch_3)
    TextView mSwitch3;
    @Bind(R.id.switch_4)
    TextView mSwitch4;
    @Bind(R.id.switch_5)
    TextView mSwitch5;
    @Bind(R.id.switch_6)
    TextView mSwitch6;
    @Bind(R.id.switch_7)
    TextView mSwitch7;
    @Bind(R.id.rl_switch)
    RelativeLayout mRlSwitch;

    /**
     * Must be present in the launching intent, because init() reads its switch attributes straight
     * away.
     */
    private OgeSwitchModel device;
    /**
     * Highest channel index this screen shows; buttons 0 to switchNum stay visible and clickable,
     * so it is expected to stay within 0 to 7, the bounds of mSwitchs.
     */
    private int switchNum;
    /**
     * The one timing object that all listeners mutate and that save() or delete sends.
     */
    OgeSwitchTiming mPlugTiming;

    // Weekday bit masks, Sunday first
    private byte[] repeatBytes = { -128, 2, 4, 8, 16, 32, 64 };
    private int[] weekdayResIds = { R.string.ElectView_Sun_Text,
            R.string.ElectView_Mon_Text, R.string.ElectView_Tue_Text,
            R.string.ElectView_Wed_Text, R.string.ElectView_Thu_Text,
            R.string.ElectView_Fri_Text, R.string.ElectView_Sat_Text };
    // Inverted masks used to clear a weekday bit
    private byte[] againstRepeats = { 127, -3, -5, -9, -17, -33, -65 };
    /**
     * Weekday buttons in the same Sunday-first order as repeatBytes, so index i of both arrays
     * refers to the same day. Sunday uses the byte sign bit (-128, bit 0x80) and Monday to
     * Saturday use 2 to 64.
     */
    private TextView[] repeatTvs = new TextView[7];

    /**
     * Used only to pull the 24-hour hour and the minute out of a Date as text, which is then
     * parsed to ints to preset the pickers.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
    SimpleDateFormat sdf2 = new SimpleDateFormat("mm", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because Android rejects window features requested
        // after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_plug_add_timing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Registered here and unregistered in onDestroy(), so the subscription lasts as long as
        // the screen.
        EventBus.getDefault().register(this);
        // Views must be bound before init(), which reads and configures them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        device = (OgeSwitchModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mPlugTiming = (OgeSwitchTiming) getIntent().getSerializableExtra("OgeCommonTiming");
        switchNum = device.getMutilSwitchAttr();
        // A switchNum of 0 skips all channel setup, so supportMutilTiming stays false and mSwitchs
        // is never created.
        if (switchNum != 0) {
            supportMutilTiming = device.isMutilTimingSupport();
            mRlSwitch.setVisibility(supportMutilTiming ? View.VISIBLE : View.GONE);
            if (supportMutilTiming) {
                mSwitchs = new TextView[8];
                mSwitchs[0] = mSwitch0;
                mSwitchs[1] = mSwitch1;
                mSwitchs[2] = mSwitch2;
                mSwitchs[3] = mSwitch3;
                mSwitchs[4] = mSwitch4;
                mSwitchs[5] = mSwitch5;
                mSwitchs[6] = mSwitch6;
                mSwitchs[7] = mSwitch7;
                // Buttons past switchNum are hidden. Index 7 is GONE while the others are
                // INVISIBLE and keep their space. For example, switchNum 3 leaves 0 to 3 shown, 4
                // to 6 invisible and 7 gone.
                for (int i = 0; i < mSwitchs.length; i++) {
                    if (i > switchNum) {
                        mSwitchs[i].setVisibility(i==7?View.GONE:View.INVISIBLE);
                    }
                }
            }
        }
        // New timing defaults: channel serial 0 (every channel), state 1 (on) and repeat byte 0
        // (no weekday selected).
        if (mPlugTiming == null) {
            mNavBar.setText(getString(R.string.AddTimerView_Title));
            mPlugTiming = new OgeSwitchTiming();
            mPlugTiming.setEnabled(1);
            mPlugTiming.setSwitchSerial(0);
            mPlugTiming.setSwitchState(1);
            mPlugTiming.setPeriod(0);
            mPlugTiming.setDeviceId(device.getDeviceID());
            mPlugTiming.setLastModifyUser(SeeTimeSmartSDK.getInstance().getUid());
            // Delete is hidden because the new timing has not been stored yet.
            mBtnDelete.setVisibility(View.GONE);
        } else {
            mNavBar.setText(getString(R.string.Light_Timer_Edit_Custom));
            mBtnDelete.setVisibility(View.VISIBLE);
        }
        updateSwitchLayoutUI();
        if (supportMutilTiming) {
            for (int i = 0; i <=switchNum; i++) {
                final int j=i;
                mSwitchs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected channel again clears it to -1, which save()
                        // rejects. Tapping any other channel selects it, where 0 stands for all
                        // channels.
                        if (mPlugTiming.getSwitchSerial()==j) {
                            mPlugTiming.setSwitchSerial(-1);
                        }else {
                            mPlugTiming.setSwitchSerial(j);
                        }
                        updateSwitchLayoutUI();
                    }
                });
            }
        }
        // Must be filled before initViewWithTiming(), which attaches listeners to each entry.
        repeatTvs = new TextView[] { mIv1, mIv2, mIv3, mIv4, mIv5, mIv6, mIv7 };
        initViewWithTiming(mPlugTiming);
        // Shared by add and update requests. It shows a progress layer before the request and
        // closes it after.
        callback = new DefaultResponseCallback() {

            @Override
            public void before(IRequest request) {
                super.before(request);
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                ArrayList<OgeSwitchTiming> mTimingList = (ArrayList<OgeSwitchTiming>) response.getResult();
                // Subscribers to this tag receive the timing list returned by the SDK before the
                // screen closes.
                EventBus.getDefault().post(mTimingList, PlugEventTag.PLUG_EVENT_TAG_0x0402_0x02);
                finish();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.show(R.string.Show_msg_op_timeout);
            }

            @Override
            public void after(IRequest request) {
                closeProgressLayer();
            }
        };
    }


    private boolean supportMutilTiming=false;
    TextView[] mSwitchs;

    /**
     * Draws the three channel states: below 0 means none selected, 0 means all channels with the
     * others drawn disabled, and 1 to switchNum means that single channel.
     */
    private void updateSwitchLayoutUI() {
        if (supportMutilTiming) {
            if (mPlugTiming.getSwitchSerial()<0) {
                for (int i=0;i<=switchNum;i++){
                    mSwitchs[i].setBackgroundResource(R.drawable.selector_plug_repeat_bg);
                    mSwitchs[i].setSelected(false);
                }
            }else if (mPlugTiming.getSwitchSerial()==0) {
                mSwitch0.setSelected(true);
                for (int i=1;i<=switchNum;i++){
                    mSwitchs[i].setBackgroundResource(R.drawable.icon_timing_disable);
                    mSwitchs[i].setSelected(true);
                }
            }else {
                for (int i=1;i<=switchNum;i++){
                    mSwitchs[i].setBackgroundResource(R.drawable.selector_plug_repeat_bg);
                    mSwitchs[i].setSelected(false);
                }
                // The serial is used directly as an index, so it must lie within 1 to switchNum
                // here.
                mSwitchs[mPlugTiming.getSwitchSerial()].setSelected(true);
                mSwitch0.setSelected(false);
            }
        }
    }

    private void initViewWithTiming(final OgeSwitchTiming timing) {
        // Execute times below 1000 are treated as unset, and the pickers start at the current hour
        // and minute. Otherwise they show the stored time.
        if (timing.getExecuteTime() < 1000) {
            Date d = new Date();
            int hour = Integer.parseInt(sdf1.format(d));
            int minute = Integer.parseInt(sdf2.format(d));
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minute);
        } else {
            Date d = timing.getExecuteTimeDate();
            int hour = Integer.parseInt(sdf1.format(d));
            int minute = Integer.parseInt(sdf2.format(d));
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minute);
        }
        initRepeatTextView(timing);

        // Open and close are mutually exclusive: state 1 selects open, and any other value selects
        // close.
        mTvOpen.setSelected(timing.getSwitchState() == 1);
        mTvClose.setSelected(timing.getSwitchState() == 1 ? false : true);

        for (int i = 0; i < repeatTvs.length; i++) {
            final int j = i;
            repeatTvs[i].setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles this day's bit in the repeat byte. For example, with byte 0, tapping
                    // Monday (mask 2) gives 0 | 2 = 2. Tapping Monday again gives 2 & -3 = 0.
                    if ((timing.getRepeatByte() & repeatBytes[j]) == repeatBytes[j]) {
                        timing.setPeriod((byte) (timing.getRepeatByte() & againstRepeats[j]));
                    } else {
                        timing.setPeriod((byte) (timing.getRepeatByte() | repeatBytes[j]));
                    }
                    // Redraws every day and the summary text from the updated byte.
                    initRepeatTextView(timing);
                }
            });
        }

        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These handlers change only the state on the shared timing. Nothing is sent until
                // save().
                timing.setSwitchState(1);
                mTvOpen.setSelected(timing.getSwitchState() == 1);
                mTvClose.setSelected(timing.getSwitchState() == 1 ? false : true);
            }
        });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timing.setSwitchState(0);
                mTvOpen.setSelected(timing.getSwitchState() == 1);
                mTvClose.setSelected(timing.getSwitchState() == 1 ? false : true);

            }
        });

        // The right icon of the navigation bar triggers save().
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

    }


    private void save() {
        // The picked time is written before the channel check, so a rejected save still leaves it
        // on mPlugTiming.
        mPlugTiming.setExecuteTime(OgeCommonTiming.timeToDate(mPickerHour.getValue(), mPickerMinute.getValue()));
        // -1 means the user deselected every channel.
        if (mPlugTiming.getSwitchSerial() < 0) {
            Toast.makeText(PlugAddTimingActivity.this, R.string.AddTimerView_Switch_Selecte_None, Toast.LENGTH_SHORT).show();
            return;
        }

        // Virtual devices make no SDK call; the edited timing is put into the launching intent and
        // returned with RESULT_OK.
        if (device.isVirtualDevice()) {
            Intent intent = getIntent();
            intent.putExtra("OgeCommonTiming", mPlugTiming);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        // 0 = add, 2 = update
        if (mPlugTiming.getSerial() == -1) {
            // A serial of -1 marks a timing with no stored counterpart, so it is added; any other
            // serial is updated.
            SeeTimeSmartSDK.operateTimings(device, 0, mPlugTiming, callback);
        } else {
            SeeTimeSmartSDK.operateTimings(device, 2, mPlugTiming, callback);
        }
    }

    IResponseCallback callback;

    /**
     * Recomputes every weekday's selected state from the repeat byte with the same mask test as
     * the toggle. It then rebuilds the repeat summary label.
     */
    private void initRepeatTextView(OgeCommonTiming timing) {
        for (int i = 0; i < repeatTvs.length; i++) {
            if ((timing.getRepeatByte() & repeatBytes[i]) == repeatBytes[i]) {
                repeatTvs[i].setSelected(true);
            } else {
                repeatTvs[i].setSelected(false);
            }
        }
        mTvRepeat.setText(getString(R.string.Linkage_delay_repeat) + timing.getRepeatString(mIv1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the current timing with operation 1, using its own callback that shows no progress
     * layer. Error, timeout and success each show a toast, and only success closes the screen.
     * Unlike save(), success here posts nothing on EventBus.
     */
    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        // 1 = delete
        SeeTimeSmartSDK.operateTimings(device, 1, mPlugTiming, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                Toast.makeText(activity, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                Toast.makeText(activity, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });
    }
}
