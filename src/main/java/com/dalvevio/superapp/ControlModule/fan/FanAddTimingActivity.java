/*
 * Screen for creating or editing one timer on a fan: the time, on or off, a gear from one to five,
 * and a set of repeat days. It starts from a timing passed in the intent, or from defaults if none
 * is passed. Each tap changes that one OgeFanTiming object and then redraws the views from it.
 * Saving either returns the timing to the caller for a virtual device, or sends it through
 * SeeTimeSmartSDK.operateTimings and posts the result on EventBus. The delete button removes the
 * timing through the same SDK call with another operation code.
 */
package com.dalvevio.superapp.ControlModule.fan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.data.model.OgeFanTiming;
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

public class FanAddTimingActivity extends BaseCompatActivity {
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
    @Bind(R.id.tv_t)
    TextView mTvT;
    @Bind(R.id.tv_gear1)
    TextView mTvGear1;
    @Bind(R.id.tv_gear2)
    TextView mTvGear2;
    @Bind(R.id.tv_gear3)
    TextView mTvGear3;
    @Bind(R.id.tv_gear4)
    TextView mTvGear4;
    @Bind(R.id.tv_gear5)
    TextView mTvGear5;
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
     * The timing being edited. Every listener changes this object directly, and save sends it.
     */
    OgeFanTiming mOgeFanTiming;
    private OgeFanModel device;
    /**
     * One bit mask for each repeat view, by the same index as repeatTvs. A view shows as selected
     * when all bits of its mask are set in the timing's repeat byte.
     */
    private byte[] repeatBytes = {
            (byte) 0x80,
            (byte) 0x02,
            (byte) 0x04,
            (byte) 0x08,
            (byte) 0x10,
            (byte) 0x20,
            (byte) 0x40
    };
    private int[] weekdayResIds = {
            R.string.ElectView_Sun_Text,
            R.string.ElectView_Mon_Text,
            R.string.ElectView_Tue_Text,
            R.string.ElectView_Wed_Text,
            R.string.ElectView_Thu_Text,
            R.string.ElectView_Fri_Text,
            R.string.ElectView_Sat_Text};
    /**
     * Each entry is the bitwise complement of the repeatBytes entry at the same index, for example
     * 0x80 and 0x7F, or 0x02 and 0xFD. ANDing with it clears only that one bit.
     */
    private byte[] againstRepeats = {
            (byte) 0x7F,
            (byte) 0xFD,
            (byte) 0xFB,
            (byte) 0xF7,
            (byte) 0xEF,
            (byte) 0xDF,
            (byte) 0xBF
    };

    /**
     * These placeholder arrays are replaced in init once the views are bound, because the bound
     * fields are still null while the fields are being set up.
     */
    private TextView[] repeatTvs = new TextView[7];

    private TextView[] gearTvs = new TextView[5];
    /**
     * Formatters that pull the hour (00–23) and the minute out of a Date, so the number pickers
     * can be set to them.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
    SimpleDateFormat sdf2 = new SimpleDateFormat("mm", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_fan_add_timing);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        init();

    }

    /**
     * The timing is read from the intent under the key "OgeCommonTiming". A save for a virtual
     * device hands it back under the same key. A null timing means a new one, so defaults are
     * filled in and the delete button is hidden.
     */
    private void init() {
        device = (OgeFanModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mOgeFanTiming = (OgeFanTiming) getIntent().getSerializableExtra("OgeCommonTiming");
        if (mOgeFanTiming == null) {
            mNavBar.setText(getString(R.string.AddTimerView_Title));
            mOgeFanTiming = new OgeFanTiming();
            mOgeFanTiming.setEnabled(1);
            mOgeFanTiming.setSwitchState(1);
            mOgeFanTiming.setGear(1);
            mOgeFanTiming.setPeriod(0);
            mOgeFanTiming.setDeviceId(device.getDeviceID());
            mOgeFanTiming.setLastModifyUser(SeeTimeSmartSDK.getInstance().getUid());
            mBtnDelete.setVisibility(View.GONE);
        } else {
            mNavBar.setText(getString(R.string.Light_Timer_Edit_Custom));
            mBtnDelete.setVisibility(View.VISIBLE);
        }
        // These arrays must be built after ButterKnife.bind and before initViewWithTiming, which
        // loops over them to attach listeners.
        repeatTvs = new TextView[]{mIv1, mIv2, mIv3, mIv4, mIv5, mIv6, mIv7};
        gearTvs = new TextView[]{mTvGear1, mTvGear2, mTvGear3, mTvGear4, mTvGear5};
        initViewWithTiming(mOgeFanTiming);
        // Shared by save for the create and update calls. The progress layer shown in before is
        // always closed in after.
        callback = new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // The result is posted on the EventBus tag before the screen closes, so screens
                // subscribed to that tag can refresh their timer list.
                ArrayList<OgeSwitchTiming> mTimingList = (ArrayList<OgeSwitchTiming>) response.getResult();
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
    }

    /**
     * Fills every control from the timing and attaches the listeners. All listeners capture this
     * same object, so each tap both changes it and redraws from it.
     */
    private void initViewWithTiming(final OgeFanTiming timing) {
        // An execute time below 1000 is treated as unset, so the pickers start at the current
        // clock time. For example, at 14:05 the hour picker is set to 14 and the minute picker to
        // 5.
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
        mTvOpen.setSelected(timing.getSwitchState() == 1);
        mTvClose.setSelected(timing.getSwitchState() != 1);

        // Tapping a repeat view flips that view's bit. For example, with repeat byte 0x06, tapping
        // index 1 (mask 0x02) finds the bit set and stores 0x06 & 0xFD = 0x04. Tapping index 3
        // (mask 0x08) finds it clear and stores 0x06 | 0x08 = 0x0E.
        for (int i = 0; i < repeatTvs.length; i++) {
            final int j = i;
            repeatTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((timing.getRepeatByte() & repeatBytes[j]) == repeatBytes[j]) {
                        timing.setPeriod((byte) (timing.getRepeatByte() & againstRepeats[j]));
                    } else {
                        timing.setPeriod((byte) (timing.getRepeatByte() | repeatBytes[j]));
                    }
                    initRepeatTextView(timing);
                }
            });
        }

        // Gears are numbered from 1, so the view at index i stands for gear i + 1.
        for (int i = 0; i < gearTvs.length; i++) {
            gearTvs[i].setSelected(timing.getGear() == i + 1);
            final int j = i;
            gearTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new gear is stored first. Then all gear views are cleared and only the
                    // tapped one is selected again, so exactly one gear shows as selected.
                    timing.setGear(j + 1);
                    refesh();
                    gearTvs[j].setSelected(timing.getGear() == j + 1);
                }
            });
        }
        // Open and close are set as a pair, so only one of the two is ever selected.
        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timing.setSwitchState(1);
                mTvOpen.setSelected(timing.getSwitchState() == 1);
                mTvClose.setSelected(timing.getSwitchState() != 1);
            }
        });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timing.setSwitchState(0);
                mTvOpen.setSelected(timing.getSwitchState() == 1);
                mTvClose.setSelected(timing.getSwitchState() != 1);
            }
        });

        // The navigation bar's right-hand icon acts as the save button.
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
     * Clears the selection on every gear view, so one can then be selected.
     */
    private void refesh() {
        for (int i = 0; i < gearTvs.length; i++) {
            gearTvs[i].setSelected(false);
        }
    }

    /**
     * The picked hour and minute are written into the timing first. Both the virtual and the
     * remote path send a timing that matches the pickers.
     */
    private void save() {
        mOgeFanTiming.setExecuteTime(OgeCommonTiming.timeToDate(mPickerHour.getValue(), mPickerMinute.getValue()));
        // A virtual device makes no SDK call. The timing goes back to the caller as the activity
        // result with RESULT_OK.
        if (device.isVirtualDevice()) {
            Intent intent = getIntent();
            intent.putExtra("OgeCommonTiming", mOgeFanTiming);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // A serial of -1 sends operation 0 and any other serial sends operation 2, both through
        // the shared callback. Delete uses operation 1.
        if (mOgeFanTiming.getSerial() == -1)// 新增定时
            SeeTimeSmartSDK.operateTimings(device, 0, mOgeFanTiming, callback);
        else
            SeeTimeSmartSDK.operateTimings(device, 2, mOgeFanTiming, callback);
    }

    /**
     * Marks each repeat view as selected when its bit is set, then rebuilds the summary line from
     * the repeat text label plus the text the timing returns.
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

    /**
     * Unregisters from EventBus after the activity is destroyed, matching the register call in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    IResponseCallback callback;

    /**
     * Sends the current timing with operation 1 and its own callback. This callback shows a toast
     * for an error, a timeout or a success, finishes the screen only on success, and shows no
     * progress layer.
     */
    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        SeeTimeSmartSDK.operateTimings(device, 1, mOgeFanTiming, new DefaultResponseCallback() {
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
