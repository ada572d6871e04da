/*
 * Screen for editing two protection thresholds of a plug device. On creation it reads a maximum
 * and the overload threshold, plus an alarm threshold when the device reports overload alarm
 * support, and shows each divided by 1000 in text fields. Without that support the alarm widgets
 * are hidden. Each save button checks its own field against the values read, writes one parameter
 * back multiplied by 1000 as 8 bytes, and closes the screen once the write succeeds.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.constants.ParamsConfig;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class PlugProtectedActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.et_alarm)
    EditText mEtAlarm;
    @Bind(R.id.btn_save1)
    Button mBtnSave1;
    @Bind(R.id.et_overload)
    EditText mEtOverload;
    @Bind(R.id.btn_save2)
    Button mBtnSave2;
    @Bind(R.id.tv_middle)
    TextView mTvMiddle;
    @Bind(R.id.rl_alarm)
    RelativeLayout mRlAlarm;
    @Bind(R.id.tv_bottom)
    TextView mTvBottom;

    /**
     * Callback for the parameter read started in initViews; it fills max, overloadValue and
     * alarmValue and the two text fields.
     */
    IResponseCallback queryCallback;
    IResponseCallback setCallback;

    /**
     * Upper bound for both inputs in the divided-down units; it stays 3500 until the query
     * callback replaces it with the device value.
     */
    long max = 3500;
    /**
     * Both stay 0 until the query succeeds, and while overloadValue is 0, save1 rejects every
     * positive alarm value.
     */
    private long alarmValue = 0;
    private long overloadValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView below, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any exception during setup is printed and swallowed, leaving the activity open with
        // whatever was set up before it.
        try {
            if (mCommonDevice == null) {
                finish();
            }
            setStatusBarTranslucent();
            setContentView(R.layout.activity_plug_protected);
            // Binding must follow setContentView, because the generated binder looks the views up
            // in the inflated layout.
            ButterKnife.bind(this);
            EventBus.getDefault().register(this);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {

        // Hides the keyboard for both fields before leaving so it does not stay open over the
        // previous screen.
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                closeInputMethod(mEtAlarm);
                closeInputMethod(mEtOverload);
                finish();
            }
        });
        queryCallback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                // The result maps each requested parameter code to its raw bytes.
                Map<Integer, byte[]> res = (Map<Integer, byte[]>) response
                        .getResult();
                if (res != null) {
                    // The alarm key is requested only for supported devices, so it is read under
                    // the same check.
                    if (mCommonDevice.isOverloadAlarmSupport()) {
                        alarmValue = ByteUtils.bytesToLong(res.get(ParamsConfig.PLUG_PARAMS_0x0C11)) / 1000;
                    }
                    // Integer division truncates: a device value of 2500999 gives max 2500, which
                    // is then formatted into both hints.
                    max = ByteUtils.bytesToLong(res.get(ParamsConfig.PLUG_PARAMS_0x0C02)) / 1000;
                    overloadValue = ByteUtils.bytesToLong(res.get(ParamsConfig.PLUG_PARAMS_0x0C05)) / 1000;

                    mEtOverload.setHint(String.format(getString(R.string.OverLoadView_TfOP_Placeholder), max));
                    mEtOverload.setText(overloadValue + "");
                    mEtAlarm.setHint(String.format(getString(R.string.OverLoadView_TfOP_Placeholder), max));
                    mEtAlarm.setText(alarmValue + "");
                }
            }
        };

        setCallback = new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                closeInputMethod(mEtAlarm);
                closeInputMethod(mEtOverload);
            }
        };

        // The maximum and overload keys are always requested; the alarm key is added below only
        // when supported.
        List<Integer> keys = new ArrayList<>();
        keys.add(ParamsConfig.PLUG_PARAMS_0x0C02);
        keys.add(ParamsConfig.PLUG_PARAMS_0x0C05);

        if (mCommonDevice.isOverloadAlarmSupport()) {
            keys.add(ParamsConfig.PLUG_PARAMS_0x0C11);
        } else {
            // Without alarm support the alarm input and its labels are hidden and the bottom tip
            // switches to the overload-only text.
            mRlTop.setVisibility(View.GONE);
            mTvMiddle.setVisibility(View.GONE);
            mRlAlarm.setVisibility(View.GONE);
            mTvBottom.setText(R.string.OverloadView_OverloadTip_Text);
        }
        // The read is asynchronous; the fields are filled only when queryCallback succeeds.
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, keys, queryCallback);
    }

    private void save2() {
        try {
            closeInputMethodNoTarget();

            // Any "W" characters are stripped before parsing. If the rest is not a whole number,
            // parseInt throws and the catch below prints it with no toast.
            String data = mEtOverload.getText().toString().replace("W", "");
            if (TextUtils.isEmpty(data)) {
                Toast.makeText(activity, R.string.Feed_Count_Number, Toast.LENGTH_SHORT).show();
            } else {
                int input = Integer.parseInt(data);
                // Accepts 1 through max inclusive: with max 2500, an input of 2500 passes, while 0
                // or 2501 shows the toast.
                if (input > max || input <= 0) {
                    Toast.makeText(activity, R.string.Feed_Count_Number, Toast.LENGTH_SHORT).show();
                } else {
                    List<Integer> paramCode = new ArrayList<>();
                    paramCode.add(ParamsConfig.PLUG_PARAMS_0x0C05);
                    List<byte[]> values = new ArrayList<>();
                    // The value is scaled back up before writing: an input of 1800 becomes
                    // 1800000, encoded in 8 bytes.
                    values.add(ByteUtils.longToBytes(input * 1000, 8));
                    SeeTimeSmartSDK.writeDeviceParams(mCommonDevice,
                            paramCode, values, new DefaultResponseCallback() {
                                @Override
                                public void success(IRequest request, IResponse response) {
                                    finish();
                                }

                                @Override
                                public void before(IRequest request) {
                                    showLoading();
                                }

                                @Override
                                public void after(IRequest request) {
                                    closeLoading();
                                }
                            });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save1() {
        try {
            closeInputMethodNoTarget();

            // Same parsing and range check as save2, applied to the alarm field.
            String data = mEtAlarm.getText().toString().replace("W", "");
            if (TextUtils.isEmpty(data)) {
                Toast.makeText(activity, R.string.Feed_Count_Number, Toast.LENGTH_SHORT).show();
            } else {
                int input = Integer.parseInt(data);
                if (input > max || input <= 0) {
                    Toast.makeText(activity, R.string.Feed_Count_Number, Toast.LENGTH_SHORT).show();
                } else {
                    // The alarm threshold may not exceed the overload threshold last read from the
                    // device; equal values pass.
                    if (input > overloadValue) {
                        Toast.makeText(activity, R.string.AdvancedView_Alarm_Protect_TopTip, Toast.LENGTH_SHORT).show();
                    } else {
                        List<Integer> paramCode = new ArrayList<>();
                        paramCode.add(ParamsConfig.PLUG_PARAMS_0x0C11);
                        List<byte[]> values = new ArrayList<>();
                        // Uses the same scaling as save2; for example, 1200 is written as 1200000
                        // in 8 bytes.
                        values.add(ByteUtils.longToBytes(input * 1000, 8));
                        SeeTimeSmartSDK.writeDeviceParams(mCommonDevice,
                                paramCode, values, new DefaultResponseCallback() {
                                    @Override
                                    public void success(IRequest request, IResponse response) {
                                        finish();
                                    }

                                    @Override
                                    public void before(IRequest request) {
                                        showLoading();
                                    }

                                    @Override
                                    public void after(IRequest request) {
                                        closeLoading();
                                    }
                                });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus no longer delivers events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_save1, R.id.btn_save2})
    public void onViewClicked(View view) {
        // Both save buttons share this handler, and the clicked view's id selects which field is
        // validated and written.
        switch (view.getId()) {
            case R.id.btn_save1:
                save1();
                break;
            case R.id.btn_save2:
                save2();
                break;
        }
    }
}
