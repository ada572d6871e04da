/*
 * Creates or edits one scheduled infrared action for an appliance: the user picks an hour and
 * minute, weekday repeats, power, and, for appliance types other than 6, a mode and a temperature.
 * The choices live in the shared ACState and the OgeIrApplianceTiming. On save, the state's params
 * become the timing's action struct, and the state's IR key is looked up in the appliance's code
 * set to build the action content. The code set comes from a shared-preferences cache or from the
 * HTTP SDK, and save needs it loaded first. A virtual device gets the timing back as an activity
 * result; other devices send it through SeeTimeSmartSDK.operateIRTimings, which closes the screen
 * on success.
 */
package com.dalvevio.superapp.DeviceModule.ir.timing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.bean.BaseIRCodeResultBean;
import com.dalvevio.data.bean.GetInfraredCodeSetInfoBean;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeIrApplianceTiming;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.ir.bean.FANModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.TemperatureSelectPopWindow;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;
import com.dalvevio.uilib.accontrol.ACState;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class IRAddTimingActivity extends BaseCompatActivity implements TemperatureSelectPopWindow.OnConfirmClickedListener {
    private static final String TAG = "IRAddTimingActivity";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.picker_hour)
    NumberPickerView mPickerHour;
    @Bind(R.id.picker_minute)
    NumberPickerView mPickerMinute;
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
     * The timing being built or edited. It comes from the intent extra when editing, or is created
     * in init when none was passed, and save fills it from the pickers and state.
     */
    OgeIrApplianceTiming mIRTiming;
    @Bind(R.id.tv_open)
    TextView mTvOpen;
    @Bind(R.id.tv_close)
    TextView mTvClose;
    @Bind(R.id.rl_open)
    RelativeLayout mRlOpen;
    @Bind(R.id.tv_mode_cool)
    TextView mTvModeCool;
    @Bind(R.id.tv_mode_heat)
    TextView mTvModeHeat;
    @Bind(R.id.tv_mode_dry)
    TextView mTvModeDry;
    @Bind(R.id.tv_mode_fan)
    TextView mTvModeFan;
    @Bind(R.id.tv_wendu)
    TextView mTvWendu;
    @Bind(R.id.rl_container)
    RelativeLayout mRlContainer;
    @Bind(R.id.rl_wendu)
    RelativeLayout mRlWendu;
    @Bind(R.id.rl_mode)
    RelativeLayout mRlMode;
    @Bind(R.id.rl_dongzuo)
    RelativeLayout mRlDongzuo;
    private OgeSwitchModel device;
    // Weekday bit masks, Sunday first
    private byte[] repeatBytes = {-128, 2, 4, 8, 16, 32, 64};
    private int[] weekdayResIds = {R.string.ElectView_Sun_Text, R.string.ElectView_Mon_Text,
            R.string.ElectView_Tue_Text, R.string.ElectView_Wed_Text, R.string.ElectView_Thu_Text,
            R.string.ElectView_Fri_Text, R.string.ElectView_Sat_Text};
    // Masks that clear the matching weekday bit
    private byte[] againstRepeats = {127, -3, -5, -9, -17, -33, -65};
    /**
     * Replaced in init with the bound views, in Sunday-first order, so index i lines up with
     * repeatBytes[i], againstRepeats[i] and weekdayResIds[i].
     */
    private TextView[] repeatTvs = new TextView[7];
    /**
     * Ordered cool, heat, dry, fan, so updateModeUI can select a view by mode minus 2.
     */
    private TextView[] modeTvs = new TextView[4];
    OgeIRDeviceModel mOgeIRDeviceModel;
    private FANModel mFanModel;
    /**
     * Stays null until a cached or fetched code set is parsed; save dereferences it without a
     * check.
     */
    OgeInfraredCodeSet mOgeInfraredCodeSet;
    /**
     * Used only to pull the hour and the minute out of a Date as two-digit strings for parsing to
     * ints.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
    SimpleDateFormat sdf2 = new SimpleDateFormat("mm", Locale.getDefault());
    /**
     * Shared action state: the click handlers and the temperature dialog write to it, the UI
     * update methods read it, and save serialises it into the timing.
     */
    ACState state = new ACState(-1, 0, 0, 0, 0, 0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ir_add_timing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Registration is paired with the unregister in onDestroy so the bus holds no reference to
        // a finished activity.
        EventBus.getDefault().register(this);
        // Binding must follow setContentView and come before init, since init and the listeners it
        // installs use the bound views.
        ButterKnife.bind(this);
        init();
        initCodeset();
    }

    private void init() {
        // Device and appliance extras are read without null checks: device is needed for a new
        // timing's device id and mOgeIRDeviceModel for every path below.
        device = (OgeSwitchModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mIRTiming = (OgeIrApplianceTiming) getIntent().getSerializableExtra("OgeCommonTiming");
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        mFanModel = (FANModel) getIntent().getSerializableExtra("FANControlActivity");
        // A missing timing extra means a new schedule: it starts enabled with no repeat days,
        // hides the delete button, and defaults the state to power 1, mode 2 and temperature 16.
        if (mIRTiming == null) {
            mNavBar.setText(getString(R.string.AddTimerView_Title));
            mIRTiming = new OgeIrApplianceTiming();
            mIRTiming.setEnabled(1);
            mIRTiming.setPeriod(0);
            mIRTiming.setDeviceId(device.getDeviceID());
            mIRTiming.setLastModifyUser(SeeTimeSmartSDK.getInstance().getUid());
            mBtnDelete.setVisibility(View.GONE);
            state.setPower(1);
            state.setMode(2);
            state.setTemperature(16);
        } else {
            mNavBar.setText(getString(R.string.Light_Timer_Edit_Custom));
            mBtnDelete.setVisibility(View.VISIBLE);
            // When editing, the state is restored from the stored action struct, which save writes
            // back from state.getParams(), so the two round-trip.
            state.setParams(mIRTiming.getActionStruct());
        }
        // Appliance type 6 has no mode or temperature rows. A fan model with an empty poweroff
        // value shows the rl_dongzuo row instead of the on/off row; any other value shows the
        // on/off row.
        if (mOgeIRDeviceModel.getApplianceType() == 6) {
            mRlMode.setVisibility(View.GONE);
            mRlWendu.setVisibility(View.GONE);
            if (mFanModel != null) {
                if (TextUtils.isEmpty(mFanModel.getPoweroff())) {
                    mRlDongzuo.setVisibility(View.VISIBLE);
                    mRlOpen.setVisibility(View.GONE);
                } else {
                    mRlDongzuo.setVisibility(View.GONE);
                    mRlOpen.setVisibility(View.VISIBLE);
                }

            }
        }
        // The appliance id is overwritten even for an edited timing, so it always matches the
        // appliance passed in.
        mIRTiming.setApplicanceID(mOgeIRDeviceModel.getApplianceID());
        repeatTvs = new TextView[]{mIv1, mIv2, mIv3, mIv4, mIv5, mIv6, mIv7};
        modeTvs = new TextView[]{mTvModeCool, mTvModeHeat, mTvModeDry, mTvModeFan};
        initViewWithTiming(mIRTiming);
    }

    private void initCodeset() {
        // The cache key is the fixed prefix plus the code-set id, the same key handleResult writes
        // after a server fetch.
        String content = (String) SPUtils.get(this, "IR_CODE_KEY" + mOgeIRDeviceModel.getCodesetID(), "");
        Type type = new TypeToken<OgeInfraredCodeSet>() {
        }.getType();
        if (!TextUtils.isEmpty(content)) {
            mOgeInfraredCodeSet = new Gson().fromJson(content, type);
            if (mOgeInfraredCodeSet != null && mOgeInfraredCodeSet.getCompressCodeSet() != null) {
                // Whether the compressed code set contains this wildcard pattern is passed to the
                // state as its contains-star flag, which the state holds when building IR keys.
                state.setContainsStar(mOgeInfraredCodeSet.getCompressCodeSet().contains("*_*_*_u0_*_*"));
            }
        }
        // A server request is made only when nothing usable was cached; a cached code set is used
        // as it is.
        if (mOgeInfraredCodeSet == null) {
            getCodeSetDetailFromServer();
        }
    }

    private void initViewWithTiming(OgeIrApplianceTiming timing) {
        int hour = 0;
        int minite = 0;
        // Execute times below 1000 are treated as unset, so the pickers start at the current
        // wall-clock hour and minute.
        if (timing.getExecuteTime() < 1000) {
            Date date = new Date();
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
        updatePowerUI();
        updateModeUI();
        // j captures the loop index for each listener. A tap clears the weekday bit if it is set
        // and sets it otherwise, then redraws every repeat label.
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

        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state.setPower(1);
                updatePowerUI();
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state.setPower(0);
                updatePowerUI();
            }
        });
        // Exceptions thrown by save are caught and printed here, so a failed save leaves the
        // screen open.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
     * Mode and temperature rows follow power only for appliances other than type 6; for type 6,
     * init hid them and they stay hidden.
     */
    private void updatePowerUI() {
        mTvOpen.setSelected(state.getPower() == 1);
        mTvClose.setSelected(state.getPower() == 0);
        if (mOgeIRDeviceModel.getApplianceType() != 6) {
            if (state.getPower() == 0) {
                mRlMode.setVisibility(View.GONE);
                mRlWendu.setVisibility(View.GONE);
            } else {
                mRlMode.setVisibility(View.VISIBLE);
                mRlWendu.setVisibility(View.VISIBLE);
            }
        }
    }

    IResponseCallback callback;

    {
        callback = new DefaultResponseCallback<ArrayList<OgeIrApplianceTiming>>() {
            @Override
            public void before(IRequest request) {
                super.before(request);
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void error(IRequest request, IResponse<ArrayList<OgeIrApplianceTiming>> response) {
                super.error(request, response);
                // Only error code 130 gets its own toast; other errors are left to the default
                // callback's handling.
                if (response.getErrorCode() == 130) {
                    ToastUtils.show(getString(R.string.Show_msg_op_error) + getString(R.string.ReuestError_130));
                }
            }

            @Override
            public void success(IRequest request, IResponse<ArrayList<OgeIrApplianceTiming>> response) {
                // Success finishes the activity without calling the default success handling.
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

    private void save() {
        // The execute time is rebuilt from the picker values at save time, so picker moves need no
        // listener.
        mIRTiming.setExecuteTime(OgeCommonTiming.timeToDate(mPickerHour.getValue(), mPickerMinute.getValue()));
        mIRTiming.setApplicanceID(mOgeIRDeviceModel.getApplianceID());
        mIRTiming.setActionStruct(state.getParams());
        // Length fields are kept in step with their contents; the description is saved empty with
        // length 0.
        mIRTiming.setActionStructLength((short) state.getParams().length);
        mIRTiming.setActionDesp("");
        mIRTiming.setActionDespLength((short) 0);
        mIRTiming.setApplicanceType((byte) mOgeIRDeviceModel.getApplianceType());

        String value = "";
        // An appliance type 6 code set with an original code set uses it whole, with no key
        // lookup.
        if (mOgeInfraredCodeSet.getApplianceType() == 6 && mOgeInfraredCodeSet.getOriginalCodeSet() != null) {
            value = mOgeInfraredCodeSet.getOriginalCodeSet();
        } else {
            // Code-set type 1 looks up by key format: key-code type 1 uses the V1 key with the
            // strict lookup, type 3 the V3 key with the non-strict lookup. Any other key-code type
            // leaves value as the empty string, giving action content "1_0_".
            if (mOgeInfraredCodeSet.getCodeSetType() == 1) {
                String key;
                if (mOgeInfraredCodeSet.getKeyCodeType() == 1) {
                    key = state.getIrkeyV1();
                    L.i(TAG, "getIrkeyV1 KEY=" + key);
                    value = mOgeInfraredCodeSet.getCodeSetVauleByIrKey(state.getIrkeyV1());
                } else if (mOgeInfraredCodeSet.getKeyCodeType() == 3) {
                    key = state.getIrKeyV3();
                    L.i(TAG, "getIrKeyV3 KEY=" + key);
                    value = mOgeInfraredCodeSet.getCodeSetVauleByIrKeyNotStrict(state.getIrKeyV3());
                }
            } else {
                state.getIrKeyV3();
                value = mOgeInfraredCodeSet.getCodeSetVauleByIrKeyNotStrict(state.getIrKeyV3());
            }
        }

        // A null from the lookup means the code set has no entry for this key, so nothing is saved
        // and the screen stays open.
        if (value == null) {
            Toast.makeText(activity, getString(R.string.Show_msg_infrared_detail_none), Toast.LENGTH_SHORT).show();
            return;
        }
        mIRTiming.setActionContent("1_0_" + value);
        mIRTiming.setActionContentLength((short) mIRTiming.getActionContent().length());
        // Virtual devices skip the network: the filled timing goes back to the caller in the
        // launching intent, under the same extra name it was read from.
        if (device.isVirtualDevice()) {
            Intent intent = getIntent();
            intent.putExtra("OgeCommonTiming", mIRTiming);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // A serial of -1 sends operation code 0; any other serial sends code 2.
        if (mIRTiming.getSerial() == -1) {
            SeeTimeSmartSDK.operateIRTimings(device, 0, mIRTiming, callback);
        } else {
            SeeTimeSmartSDK.operateIRTimings(device, 2, mIRTiming, callback);
        }
    }

    /**
     * Each label is selected when its weekday bit is set in the repeat byte, and the summary line
     * is rebuilt from the whole byte.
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the current timing with operation code 1. On success it shows a toast and finishes;
     * errors and timeouts only toast, leaving the screen open.
     */
    public void onDeleteViewClicked() {
        SeeTimeSmartSDK.operateIRTimings(device, 1, mIRTiming, new
                DefaultResponseCallback<ArrayList<OgeIrApplianceTiming>>() {
                    @Override
                    public void before(IRequest request) {
                        super.before(request);
                        showProgressLayer(R.string.Show_msg_hold_on);
                    }

                    @Override
                    public void error(IRequest request, IResponse<ArrayList<OgeIrApplianceTiming>> response) {
                        super.error(request, response);
                        Toast.makeText(activity, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void timeout(IRequest request) {
                        super.timeout(request);
                        Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(IRequest request, IResponse<ArrayList<OgeIrApplianceTiming>> response) {
                        super.success(request, response);
                        Toast.makeText(activity, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void after(IRequest request) {
                        super.after(request);
                        closeProgressLayer();
                    }
                });
    }

    private void showTemperatureWindow() {
        // The dialog starts at the state's current temperature and reports back through confirm.
        TemperatureSelectPopWindow popWindow = new TemperatureSelectPopWindow(this, state.getTemperature());
        popWindow.setClickedListener(this);
        popWindow.show(mRlContainer);
    }

    @Override
    public void confirm(int temperature) {
        state.setTemperature(temperature);
        state.setPower(1);
        mTvWendu.setText(temperature + " " + getString(R.string.Infrared_study_section3_temp));
    }


    @OnClick({R.id.rl_wendu, R.id.tv_mode_cool, R.id.tv_mode_heat, R.id.tv_mode_dry, R.id.tv_mode_fan, R.id.btn_delete})
    public void onViewClicked(View view) {
        // Each mode button sets power on and toggles: tapping the active mode sets mode 0, which
        // updateModeUI shows as no mode selected. Cool and heat also open the temperature dialog
        // when chosen; dry and fan do not.
        switch (view.getId()) {
            case R.id.btn_delete:
                onDeleteViewClicked();
                break;
            case R.id.rl_wendu:
                showTemperatureWindow();
                break;
            case R.id.tv_mode_cool:
                state.setPower(1);
                if (state.getMode() == 2) {
                    state.setMode(0);
                } else {
                    showTemperatureWindow();
                    state.setMode(2);
                }
                updateModeUI();
                break;
            case R.id.tv_mode_heat:
                state.setPower(1);
                if (state.getMode() == 3) {
                    state.setMode(0);
                } else {
                    showTemperatureWindow();
                    state.setMode(3);
                }
                updateModeUI();
                break;
            case R.id.tv_mode_dry:
                state.setPower(1);
                if (state.getMode() == 4) {
                    state.setMode(0);
                } else {
                    state.setMode(4);
                }
                updateModeUI();
                break;
            case R.id.tv_mode_fan:
                state.setPower(1);
                if (state.getMode() == 5) {
                    state.setMode(0);
                } else {
                    state.setMode(5);
                }
                updateModeUI();
                break;
            default:
                break;
        }
    }

    /**
     * At most one mode view is selected, and only when power is 1 and mode is 2 to 5; for example,
     * mode 3 selects index 1, the heat view. It ends by refreshing the power rows, since a mode
     * tap also sets power on.
     */
    public void updateModeUI() {
        for (int i = 0; i < modeTvs.length; i++) {
            modeTvs[i].setSelected(false);
        }
        if (state.getPower() == 1 && state.getMode() > 1 && state.getMode() <= 5) {
            modeTvs[state.getMode() - 2].setSelected(true);
        }
        updatePowerUI();
    }

    /**
     * The request asks for compress style 1 with an empty version. A cached copy of an earlier
     * response is applied first, then the server response replaces it when it arrives.
     */
    private void getCodeSetDetailFromServer() {
        GetInfraredCodeSetInfoBean bean = new GetInfraredCodeSetInfoBean();
        bean.setCodeSetID(mOgeIRDeviceModel.getCodesetID());
        bean.setCodeSetVersion("");
        bean.setCompressStyle(1);
        L.e(TAG, "GetInfraredCodeSetInfoBean url=" + ServerConfig.IR_GET_CODESET_DETAIL + " params=" + mGson.toJson(bean));

        // The cache key comes from the request bean, so different request parameters do not share
        // a cached response.
        String history = (String) SPUtils.get(activity, "IR_GET_CODESET_DETAIL" + bean.getSpKey(), "");
        if (!TextUtils.isEmpty(history)) {
            handleBrandListData(history);
        }

        SeeTimeHttpSmartSDK.getInfraredCodeSetDetailInfo(bean, new IDataCallBack<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
            @Override
            public void onSuccess(BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean) {
                handleResult(resultBean);
            }

            @Override
            public void onError(int errorCode, String message) {
                // A failed request only toasts; a code set already taken from the cached response
                // stays in place.
                Toast.makeText(IRAddTimingActivity.this, R.string.Show_msg_query_error, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * The cached response is used only when its error code is 0 and it has data. Any parse failure
     * is caught and printed, so a damaged cache entry falls back to the network result.
     */
    private void handleBrandListData(String response) {
        try {
            Type type = new TypeToken<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
            }.getType();
            BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean = new Gson().fromJson(response, type);
            if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                handleResult(resultBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the code set for save and caches it under the code-set key that initCodeset reads, so
     * the next visit needs no request. Then it sets the state's contains-star flag from the same
     * wildcard check, and any exception here is caught and printed.
     */
    private void handleResult(BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean) {
        try {
            mOgeInfraredCodeSet = resultBean.getData();
            if (mOgeInfraredCodeSet != null) {
                SPUtils.put(this, "IR_CODE_KEY" + mOgeInfraredCodeSet.getCodeSetID(), new Gson().toJson(mOgeInfraredCodeSet));
            }
            if (mOgeInfraredCodeSet.getCompressCodeSet().contains("*_*_*_u0_*_*")) {
                state.setContainsStar(true);
            } else {
                state.setContainsStar(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
