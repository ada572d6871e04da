/*
 * Lets the user create or edit one timed switch rule for a device and send it through the SDK.
 * init reads the device and an optional existing timing from the launching intent, and builds a
 * default timing when none is given. It then fills the hour and minute pickers, the seven day
 * toggles, the open/close choice and a row of route buttons from that single timing object. Every
 * click handler edits that shared mSplcTiming in place and redraws from it. The nav bar's right
 * button calls save, which stamps the picked time and either hands the timing back to the caller
 * or sends it to the SDK; the delete button sends its own request.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.data.model.OgeSplcTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * 文件描述：  添加修改定时
 */
public class SplcAddTimingActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.picker_hour)
    NumberPickerView mPickerHour;
    @Bind(R.id.picker_minute)
    NumberPickerView mPickerMinute;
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
    @Bind(R.id.btn_delete)
    Button mBtnDelete;
    /**
     * The one timing object every handler edits in place. It comes from the intent or is built in
     * init, and it is what save and the delete request send.
     */
    private OgeSplcTiming mSplcTiming;
    private OgeSplcModel device;
    private int switchNum;

    @Bind(R.id.ll_rout)
    LinearLayout mLlRout;
    /**
     * Each entry is the bitwise complement of the repeatBytes entry at the same index, so ANDing
     * with it clears just that one bit; for example 0x06 & 0xFD gives 0x04.
     */
    private byte[] againstRepeats = new byte[]{(byte) 0x7F, (byte) 0xFD, (byte) 0xFB, (byte) 0xF7, (byte) 0xEF, (byte) 0xDF, (byte) 0xBF};
    /**
     * Replaced in init by the seven bound day views, in the same order as repeatBytes, so index i
     * in both arrays refers to the same toggle.
     */
    private TextView[] repeatTvs = new TextView[7];
    /**
     * One bit per day view; a view is shown selected when its bit is set in the timing's repeat
     * byte.
     */
    private byte[] repeatBytes = new byte[]{(byte) 0x80, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40};
    /**
     * Used only to pull the hour (00 to 23) and the minute out of a Date as two-digit strings,
     * which are then parsed to int for the pickers.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
    SimpleDateFormat sdf2 = new SimpleDateFormat("mm", Locale.getDefault());
    private int shuntSerial = -1;

    private TextView[] mRoutTvs; // 路数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView or Android throws.
        // ButterKnife.bind must follow setContentView so the views exist, and init relies on the
        // bound fields.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_splc_add_timing);
        ButterKnife.bind(this);
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        init();
    }

    private void init() {
        // Both extras are read as Serializable. The device extra must be present because its shunt
        // count is read right away, while a missing timing extra means a new timing is being
        // created.
        device = (OgeSplcModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mSplcTiming = (OgeSplcTiming) getIntent().getSerializableExtra("OgeSplcTiming");
        switchNum = device.getMutilShunt();
        if (null == mSplcTiming) {
            mNavBar.setText(getString(R.string.AddTimerView_Title));
            // Defaults for a new timing: enabled, switch state 1, empty repeat byte, route 1, and
            // last modified by the current SDK user. No serial is set here; save picks the request
            // mode by comparing the serial with -1.
            mSplcTiming = new OgeSplcTiming();
            mSplcTiming.setEnabled(1);
            mSplcTiming.setSwitchSerial(0);
            mSplcTiming.setSwitchState(1);
            mSplcTiming.setPeriod(0);
            mSplcTiming.setDeviceId(device.getDeviceID());
            mSplcTiming.setShuntSerial(1);
            mSplcTiming.setLastModifyUser(SeeTimeSmartSDK.getInstance().getUid());
            mBtnDelete.setVisibility(View.GONE);
        } else {
            mNavBar.setText(getString(R.string.Light_Timer_Edit_Custom));
            mBtnDelete.setVisibility(View.VISIBLE);
        }
        // Must be rebuilt here, after binding, because the array made at field init holds only
        // nulls, and initViewWithTiming attaches its click listeners through this array.
        repeatTvs = new TextView[]{mIv1, mIv2, mIv3, mIv4, mIv5, mIv6, mIv7};
        initViewWithTiming(mSplcTiming);

        // Shared by both save requests. before covers the wait with a progress layer. On success
        // the result list of timings is posted on the EventBus under that tag and the activity
        // closes. after hides the progress layer.
        callback = new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                ArrayList<OgeSplcTiming> mTimingList = (ArrayList<OgeSplcTiming>) response.getResult();
                EventBus.getDefault().post(mTimingList, "PLUG_EVENT_TAG_0x0402_0x02");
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

        // One button per route, capped at four, plus a last all-routes button. For example, a
        // device reporting 2 shunts gets three buttons labelled 1路, 2路 and 所有路线, and one reporting
        // 6 gets five.
        mRoutTvs = new TextView[Math.min(device.getMutilShunt(), 4) + 1];
        // 动态添加路线
        for (int i = 0; i < mRoutTvs.length; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with attachToRoot false so the item takes mLlRout's layout params but is
            // added explicitly by the addView below.
            View view = inflater.inflate(R.layout.item_timing_line, mLlRout,
                    false);
            TextView line = view.findViewById(R.id.line);
            if (i == (mRoutTvs.length - 1)) {
                line.setText("所有路线");
            } else {
                line.setText((i + 1) + "路");
            }
            mLlRout.addView(view);
            mRoutTvs[i] = line;
        }
        // 路线数据刷新
        initViewWithLine(mSplcTiming);
        for (int i = 0; i < mRoutTvs.length; i++) {
            final int j = i;
            mRoutTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last button stores shunt serial 0, and button i otherwise stores i + 1.
                    // With three buttons, tapping index 1 stores 2 and tapping index 2 stores 0.
                    if (j == (mRoutTvs.length - 1)) {
                        mSplcTiming.setShuntSerial(0);
                    } else {
                        mSplcTiming.setShuntSerial(j + 1);
                    }
                    initViewWithLine(mSplcTiming);
                }
            });
        }
    }

    /**
     * Maps the stored shunt serial back to a button: 0 selects the last one and any other value n
     * selects button n - 1. All selections are cleared first so only one button is highlighted.
     */
    private void initViewWithLine(OgeSplcTiming timing) {

        for (int i = 0; i < mRoutTvs.length; i++) {
            mRoutTvs[i].setSelected(false);
        }
        if (timing.getShuntSerial() == 0) {
            mRoutTvs[mRoutTvs.length - 1].setSelected(true);
        } else {
            mRoutTvs[timing.getShuntSerial() - 1].setSelected(true);
        }
    }

    private void initViewWithTiming(final OgeSplcTiming timing) {
        // 设置Picker
        if (timing.getExecuteTime() < 1000) {
            Date date = new Date();
            int hour = Integer.parseInt(sdf1.format(date));
            int minite = Integer.parseInt(sdf2.format(date));
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minite);

        } else {
            Date date = timing.getExecuteTimeDate();
            int hour = Integer.parseInt(sdf1.format(date));
            int minite = Integer.parseInt(sdf2.format(date));
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minite);

        }
        initRepeatTextView(timing);

        // 初始化开关状态
        mTvOpen.setSelected(timing.getSwitchState() == 1);
        mTvClose.setSelected(timing.getSwitchState() == 1 ? false : true);
        for (int i = 0; i < repeatTvs.length; i++) {
            final int j = i;
            repeatTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles that day's bit: if it is set, ANDing with the complement
                    // clears it, otherwise OR sets it. With repeat byte 0x06, a tap on index 1
                    // gives 0x04 and a second tap gives 0x06 again. The result is written back
                    // through setPeriod and the day views are redrawn.
                    if ((timing.getRepeatByte() & repeatBytes[j]) ==
                            repeatBytes[j]) {
                        timing.setPeriod((byte) (timing.getRepeatByte() & againstRepeats[j]));
                    } else {
                        timing.setPeriod((byte) (timing.getRepeatByte() | repeatBytes[j]));
                    }
                    initRepeatTextView(timing);
                }
            });
        }
        // 设置开关
        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Saving happens only from the nav bar's right-hand drawable; the back action just
        // finishes without sending anything.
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

    /**
     * Redraws the selection of every day view from the repeat byte and refreshes the summary text,
     * which is the repeat label followed by the timing's own repeat string.
     */
    private void initRepeatTextView(OgeCommonTiming timing) {
        // 初始化星期
        for (int i = 0; i < repeatTvs.length; i++) {
            if ((timing.getRepeatByte() & repeatBytes[i]) ==
                    repeatBytes[i]) {
                repeatTvs[i].setSelected(true);
            } else {
                repeatTvs[i].setSelected(false);
            }
        }
        mTvRepeat.setText(getString(R.string.Linkage_delay_repeat)
                + timing.getRepeatString(mIv1));
    }

    /**
     * Assigned in init. save is reached only through the nav bar listener, which cannot fire until
     * init has returned on the UI thread.
     */
    IResponseCallback callback;

    private void save() {
        // The picked hour and minute become the timing's execute time before either branch, so
        // both the virtual path and the SDK path carry the current picker values.
        mSplcTiming.setExecuteTime(OgeCommonTiming.timeToDate(mPickerHour.getValue(), mPickerMinute.getValue()));

        // For a virtual device nothing is sent. The timing goes back to the caller under the
        // OgeCommonTiming extra with result code -1, which equals RESULT_OK.
        if (device.isVirtualDevice()) {
            Intent intent = getIntent();
            intent.putExtra("OgeCommonTiming", mSplcTiming);
            setResult(-1, intent);
            finish();
            return;
        }
        // A serial of -1 selects mode 0 and any other serial selects mode 2. Both use the shared
        // callback, which finishes the screen on success.
        if (mSplcTiming.getSerial() == -1) {
            SeeTimeSmartSDK.operateTimings(device, 0, mSplcTiming, callback);
        } else {
            SeeTimeSmartSDK.operateTimings(device, 2, mSplcTiming, callback);
        }
    }

    /**
     * Sends the current timing with mode 1 and its own callback. Unlike save, it shows no progress
     * layer and reports error, timeout and success with toasts, finishing the activity only on
     * success.
     */
    @OnClick(R.id.btn_delete)
    public void onViewClicked() {

        SeeTimeSmartSDK.operateTimings(device, 1,
                mSplcTiming, new DefaultResponseCallback() {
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
