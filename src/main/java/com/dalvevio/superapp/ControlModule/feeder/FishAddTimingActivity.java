/*
 * Lets the user create, edit or delete one feeder timing: a time of day from hour and minute
 * pickers plus a set of repeat weekdays kept as bits in one byte. onCreate binds views and calls
 * init, which reads the device and an optional timing from the intent extras, fills the screen
 * through initViewWithTiming and builds one response callback. Day taps flip bits in the timing in
 * place; save writes the picked time and either returns the timing as the activity result for a
 * virtual device or sends it with SeeTimeSmartSDK.operateTimings. The delete button sends the same
 * timing with another operation code through the same callback.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeFeedFishTiming;
import com.dalvevio.data.model.OgeSwitchTiming;
import com.dalvevio.superapp.CommonModule.BaseFishControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class FishAddTimingActivity extends BaseFishControlActivity {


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
    /**
     * The timing being edited; it is mutated in place by day taps and by save.
     */
    OgeFeedFishTiming mPlugTiming;
    /**
     * Read from the intent; used only to decide in save whether to return a result or call the
     * SDK.
     */
    private OgeFeedFishModel device;


    /**
     * Shared by save and delete, so both show the loading view and close the screen the same way.
     */
    DefaultResponseCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_plug_add_timing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        EventBus.getDefault().register(this);
        // Views must be bound before init, since init reads and configures them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        device = (OgeFeedFishModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mPlugTiming = (OgeFeedFishTiming) getIntent().getSerializableExtra("OgeCommonTiming");
        // No timing extra means add mode: a fresh timing with enabled 1 and no repeat days, and no
        // delete button.
        if (mPlugTiming == null) {
            mNavBar.setText(R.string.AddTimerView_Title);
            mPlugTiming = new OgeFeedFishTiming();
            mPlugTiming.setEnabled(1);
            mPlugTiming.setPeriod(0);
            mBtnDelete.setVisibility(View.GONE);
        } else {
            mNavBar.setText(getString(R.string.Light_Timer_Edit_Custom));
        }

        // Index order here must match repeatBytes and weekdayResIds; it has to be set before
        // initViewWithTiming, which iterates it.
        repeatTvs = new TextView[]{mIv1, mIv2, mIv3, mIv4, mIv5, mIv6, mIv7};
        initViewWithTiming(mPlugTiming);
        callback = new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                showLoading();
            }

            @Override
            public void after(IRequest request) {
                closeLoading();
                // finish runs in after, so the screen closes after the request whatever its
                // outcome.
                finish();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    // The unchecked cast is guarded by the catch, so an unexpected result type is
                    // only logged.
                    ArrayList<OgeSwitchTiming> mTimingList = (ArrayList<OgeSwitchTiming>) response.getResult();
                    EventBus.getDefault().post(mTimingList, "TAG_0x0402_0x06");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * One bit per day: index 0 uses 0x80 and indices 1 to 6 use 0x02 to 0x40, so bit 0x01 is never
     * set. For example, days 0 and 1 together give 0x82.
     */
    private byte[] repeatBytes = new byte[]{(byte) 0x80, (byte) 0x02, (byte) 0x04, (byte) 0x08,
            (byte) 0x10, (byte) 0x20, (byte) 0x40};
    private int[] weekdayResIds = new int[]{R.string.ElectView_Sun_Text,
            R.string.ElectView_Mon_Text, R.string.ElectView_Tue_Text,
            R.string.ElectView_Wed_Text, R.string.ElectView_Thu_Text,
            R.string.ElectView_Fri_Text, R.string.ElectView_Sat_Text};

    // masks that clear the matching day bit of repeatBytes
    private byte[] againstRepeats = new byte[]{
            (byte) 0b0111_1111, (byte) 0b1111_1101, (byte) 0b1111_1011,
            (byte) 0b1111_0111, (byte) 0b1110_1111, (byte) 0b1101_1111, (byte) 0b1011_1111};

    private TextView[] repeatTvs = new TextView[7];

    private void initViewWithTiming(final OgeFeedFishTiming timing) {
        int hour;
        int minite;
        // An execute time below 1000 is treated as unset, and the pickers start at the current
        // hour and minute instead.
        if (timing.getExecuteTime() < 1000) {
            Date date = new Date();
            // The "HH" and "mm" formats give 0–23 and 0–59, used directly as raw picker indices.
            hour = Integer.parseInt(sdf1.format(date));
            minite = Integer.parseInt(sdf2.format(date));
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minite);
        } else {
            Date date = timing.getExecuteTimeDate();
            hour = Integer.parseInt(sdf1.format(date));
            minite = Integer.parseInt(sdf2.format(date));
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minite);
        }
        initRepeatTextView(timing);


        for (int i = 0; i < repeatTvs.length; i++) {
            final int j = i;
            repeatTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: a set bit is cleared by ANDing with its mask, otherwise ORed in.
                    // From 0x82, tapping index 1 gives 0x82 & 0xFD = 0x80; then tapping index 3
                    // gives 0x80 | 0x08 = 0x88.
                    if ((timing.getRepeatByte() & repeatBytes[j]) == repeatBytes[j]) {
                        timing.setPeriod((byte) (timing.getRepeatByte() & againstRepeats[j]));
                    } else {
                        timing.setPeriod((byte) (timing.getRepeatByte() | repeatBytes[j]));
                    }
                    // Redraw after every toggle so the selected states and summary follow the new
                    // byte.
                    initRepeatTextView(timing);
                }
            });
        }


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
        // The picked time is written only at save, so moving the pickers alone does not change the
        // timing.
        mPlugTiming.setExecuteTime(OgeCommonTiming.timeToDate(mPickerHour.getValue(), mPickerMinute.getValue()));
        if (device.isVirtualDevice()) {
            // A virtual device gets the timing back through the launching intent as the result,
            // with no SDK call.
            Intent intent = getIntent();
            intent.putExtra("OgeCommonTiming", mPlugTiming);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // A serial of -1 selects operation 0; any other serial selects operation 2.
            if (mPlugTiming.getSerial() == -1) {
                SeeTimeSmartSDK.operateTimings(mCommonDevice, 0, mPlugTiming, callback);
            } else {
                SeeTimeSmartSDK.operateTimings(mCommonDevice, 2, mPlugTiming, callback);
            }
        }
    }

    private void initRepeatTextView(final OgeFeedFishTiming timing) {
        for (int i = 0; i < repeatTvs.length; i++) {
            // A day view is selected exactly when its bit is set in the repeat byte.
            if ((timing.getRepeatByte() & repeatBytes[i]) == repeatBytes[i]) {
                repeatTvs[i].setSelected(true);
            } else {
                repeatTvs[i].setSelected(false);
            }
        }
        // The summary is the repeat label followed by the timing's own repeat string.
        mTvRepeat.setText(getString(R.string.Linkage_delay_repeat) + timing.getRepeatString(mBtnDelete));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Field initializers run before onCreate, so both formats exist when initViewWithTiming uses
     * them.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
    SimpleDateFormat sdf2 = new SimpleDateFormat("mm", Locale.getDefault());

    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        // Reachable only in edit mode, since add mode hides this button; it passes operation 1 and
        // the shared callback, so the screen closes afterwards.
        SeeTimeSmartSDK.operateTimings(mCommonDevice, 1, mPlugTiming, callback);
    }
}
