/*
 * Screen for creating or editing a scheduled infrared on/off action for a fan appliance. onCreate
 * binds the views, then init reads the device, the timing and the IR appliance from the intent
 * extras and fills the pickers, weekday toggles and on/off choice. initCodeset then loads the
 * appliance's command map from the local cache and from the server. The weekday listeners edit the
 * timing's repeat byte in place and the power buttons set the shared power flag. save copies the
 * picked time and power into the timing, looks up the matching IR command in keyValues, and either
 * returns the timing to the caller or sends it to the server, while the delete button sends the
 * existing timing with a separate callback.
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
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class IRFanAddTimingActivity extends BaseCompatActivity {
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
    @Bind(R.id.rl_open)
    RelativeLayout mRlOpen;
    @Bind(R.id.rl_container)
    RelativeLayout mRlContainer;
    private static final String TAG = "IRAddTimingActivity";
    OgeIrApplianceTiming mIRTiming;
    private OgeSwitchModel device;
    OgeIRDeviceModel mOgeIRDeviceModel;
    /**
     * Bit mask for each weekday toggle, indexed the same way as repeatTvs; a day shows as selected
     * when all bits of its mask are set in the timing's repeat byte.
     */
    private byte[] repeatBytes = new byte[]{(byte) 0x80, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40};
    private int[] weekdayResIds = new int[]{R.string.ElectView_Sun_Text, R.string.ElectView_Mon_Text, R.string.ElectView_Tue_Text,
            R.string.ElectView_Wed_Text, R.string.ElectView_Thu_Text, R.string.ElectView_Fri_Text, R.string.ElectView_Sat_Text,};
    /**
     * Masks that are ANDed into the repeat byte to clear the day at the same index when that day
     * is toggled off.
     */
    private byte[] againstRepeats = new byte[]{0x7F, (byte) 0xFD, (byte) 0xFB, (byte) 0xF7, (byte) 0xEF, (byte) 0xDF, (byte) 0xBF};
    /**
     * Placeholder array: init replaces it with the seven bound views before initViewWithTiming
     * iterates it, because its null elements would fail on setSelected.
     */
    private TextView[] repeatTvs = new TextView[7];
    private TextView[] modeTvs = new TextView[4];
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
    SimpleDateFormat sdf2 = new SimpleDateFormat("mm", Locale.getDefault());
    /**
     * Used by save for both server operations; it is built in init so its handlers can show and
     * hide the progress layer and close the screen on success.
     */
    IResponseCallback callback;


    /**
     * The chosen on/off state. It defaults to true for a new timing, is read from the first action
     * byte when editing, and is written back by save as that same byte.
     */
    boolean power = true;

    /**
     * Maps command names to IR codes, and save reads its "power" and "poweroff" entries. The whole
     * map is replaced, not merged, each time a codeset is parsed.
     */
    private Map<String, String> keyValues = new HashMap<>();//键值对

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ir_fan_add_timing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Registered here and unregistered in onDestroy, so the registration lasts for the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        // Binding must come before init, which reads mNavBar, mBtnDelete and the pickers.
        ButterKnife.bind(this);
        init();
        // Runs after init because it reads mOgeIRDeviceModel, which init sets from the intent.
        initCodeset();
    }


    private void init() {
        device = (OgeSwitchModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mIRTiming = (OgeIrApplianceTiming) getIntent().getSerializableExtra("OgeCommonTiming");
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        // A missing timing extra means a new timing: it starts enabled with period 0, and the
        // delete button is hidden.
        if (mIRTiming == null) {
            mNavBar.setText(getString(R.string.AddTimerView_Title));
            mIRTiming = new OgeIrApplianceTiming();
            mIRTiming.setEnabled(1);
            mIRTiming.setPeriod(0);
            mIRTiming.setDeviceId(device.getDeviceID());
            mIRTiming.setLastModifyUser(SeeTimeSmartSDK.getInstance().getUid());
            mBtnDelete.setVisibility(View.GONE);
        } else {
            mNavBar.setText(getString(R.string.Light_Timer_Edit_Custom));
            mBtnDelete.setVisibility(View.VISIBLE);
            // Editing restores the power choice: a first action byte of 1 means on, and any other
            // value means off.
            power = mIRTiming.getActionStruct()[0] == 1;
        }
        // Set for both new and edited timings, and set again in save.
        mIRTiming.setApplicanceID(mOgeIRDeviceModel.getApplianceID());
        repeatTvs = new TextView[]{mIv1, mIv2, mIv3, mIv4, mIv5, mIv6, mIv7};

        initViewWithTiming(mIRTiming);

        // Callback for save's server request. before and after bracket the request with the
        // progress layer, and success closes the screen without a message.
        callback = new DefaultResponseCallback<ArrayList<OgeIrApplianceTiming>>() {
            @Override
            public void before(IRequest request) {
                super.before(request);
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void error(IRequest request, IResponse<ArrayList<OgeIrApplianceTiming>> response) {
                super.error(request, response);
                // Only error code 130 gets its own toast; other errors get just the base class
                // handling.
                if (response.getErrorCode() == 130) {
                    ToastUtils.show(getString(R.string.Show_msg_op_error) + getString(R.string.ReuestError_130));
                }
            }

            @Override
            public void success(IRequest request, IResponse<ArrayList<OgeIrApplianceTiming>> response) {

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

    private void initCodeset() {
        // Reads the codeset JSON cached under the codeset id, so commands are available before the
        // server replies; with no cache, keyValues stays as it was.
        String jsonstr = (String) SPUtils.get(this, "IR_CODE_KEY" + mOgeIRDeviceModel.getCodesetID(), "");
        Type type = new TypeToken<OgeInfraredCodeSet>() {
        }.getType();
        if (!TextUtils.isEmpty(jsonstr)) {
            mOgeInfraredCodeSet = new Gson().fromJson(jsonstr, type);
            keyValues = mOgeInfraredCodeSet.parseDetailCommands();
        }
        // Called whether or not the cache was found, so a cached map is later replaced by the one
        // from the server.
        getCodeSetDetailFromServer();
    }

    private void initViewWithTiming(final OgeIrApplianceTiming timing) {
        int hour;
        int minite;
        // Execute times below 1000 are treated as unset, and the pickers show the current hour and
        // minute; otherwise they show the timing's stored time. For example, a stored time
        // formatting to 07:30 picks 7 and 30 relative to the pickers' raw values.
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
        // j copies i because the anonymous listener can only capture an effectively final
        // variable.
        for (int i = 0; i < repeatTvs.length; i++) {
            final int j = i;
            repeatTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: if the day's mask is fully set, AND with its clear mask; otherwise
                    // OR the mask in, pass the result to setPeriod and refresh the views. For
                    // example, index 1 with a repeat byte of 0x00 gives 0x00 | 0x02 = 0x02.
                    if ((timing.getRepeatByte() & repeatBytes[j]) == repeatBytes[j]) {
                        timing.setPeriod((byte) (timing.getRepeatByte() & againstRepeats[j]));
                    } else {
                        timing.setPeriod((byte) (timing.getRepeatByte() | repeatBytes[j]));
                    }
                    initRepeatTextView(timing);
                }
            });
        }
        //开
        mTvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                power = true;
                updatePowerUI();
            }
        });
        //关
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                power = false;
                updatePowerUI();
            }
        });
        //保存
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from save are caught and only printed, so a failing save leaves the
                // screen open.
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

    private void updatePowerUI() {
        mTvOpen.setSelected(power);
        mTvClose.setSelected(!power);
    }

    private void save() {
        // The time is taken from the picker values at click time, not from the timing loaded at
        // start.
        mIRTiming.setExecuteTime(OgeCommonTiming.timeToDate(mPickerHour.getValue(), mPickerMinute.getValue()));
        mIRTiming.setApplicanceID(mOgeIRDeviceModel.getApplianceID());
        // A single action byte, 1 for on and 0 for off, which init reads back the same way when
        // editing.
        mIRTiming.setActionStruct(new byte[]{(byte) (power ? 1 : 0)});
        mIRTiming.setActionStructLength((short) 1);
        mIRTiming.setActionDesp("");
        mIRTiming.setActionDespLength((short) 0);
        mIRTiming.setApplicanceType((byte) 0x02);

        String value;
        // Off prefers the "poweroff" command and falls back to "power" when that entry is missing
        // or empty; on always uses "power".
        if (power) {
            value = keyValues.get("power");
        } else {
            value = keyValues.get("poweroff");
            if (TextUtils.isEmpty(value))
                value = keyValues.get("power");
        }
        // With no command, for example before any codeset has loaded, nothing is saved and the
        // screen stays open.
        if (value == null) {
            Toast.makeText(activity, getString(R.string.Show_msg_infrared_detail_none), Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored content is the fixed prefix followed by the IR code, and its length field is
        // set from the resulting string.
        mIRTiming.setActionContent("1_0_" + value);
        mIRTiming.setActionContentLength((short) mIRTiming.getActionContent().length());

        // Virtual devices skip the server: the timing is put back on the launching intent and
        // returned as RESULT_OK.
        if (device.isVirtualDevice()) {
            Intent i = getIntent();
            i.putExtra("OgeCommonTiming", mIRTiming);
            setResult(RESULT_OK, i);
            finish();
            return;
        }

        // Operation 0 is sent when the serial is -1 and operation 2 otherwise; both use the shared
        // callback.
        if (mIRTiming.getSerial() == -1) {
            SeeTimeSmartSDK.operateIRTimings(device, 0, mIRTiming, callback);
        } else {
            SeeTimeSmartSDK.operateIRTimings(device, 2, mIRTiming, callback);
        }
    }

    private void initRepeatTextView(OgeCommonTiming timing) {
        for (int i = 0; i < repeatTvs.length; i++) {
            // Each view's selected state mirrors whether its day's mask is fully present in the
            // repeat byte.
            if ((timing.getRepeatByte() & repeatBytes[i]) == repeatBytes[i]) {
                repeatTvs[i].setSelected(true);
            } else {
                repeatTvs[i].setSelected(false);
            }
        }
        // Rebuilt on every toggle so the summary text matches the selected days.
        mTvRepeat.setText(getString(R.string.Linkage_delay_repeat) + timing.getRepeatString(mIv1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    OgeInfraredCodeSet mOgeInfraredCodeSet;

    @OnClick(R.id.btn_delete)
    public void onViewClicked(View view) {
        // Only the delete button is routed here, through the @OnClick binding.
        switch (view.getId()) {
            case R.id.btn_delete:
                onDeleteViewClicked();
                break;
        }
    }

    public void onDeleteViewClicked() {
        // Deletion uses operation 1 with its own callback, which shows a toast on error, timeout
        // and success and closes the screen only on success.
        SeeTimeSmartSDK.operateIRTimings(device, 1, mIRTiming, new DefaultResponseCallback<ArrayList<OgeIrApplianceTiming>>() {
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

    private void getCodeSetDetailFromServer() {
        GetInfraredCodeSetInfoBean bean = new GetInfraredCodeSetInfoBean();
        bean.setCodeSetID(mOgeIRDeviceModel.getCodesetID());
        // The bean's fields feed getSpKey, which is the key of the cached response read below.
        bean.setCodeSetVersion("");
        bean.setCompressStyle(1);
        L.e(TAG, "GetInfraredCodeSetInfoBean url=" + ServerConfig.IR_GET_CODESET_DETAIL + " params=" + mGson.toJson(bean));
        // A cached server response is handled first, so keyValues fills from it before the live
        // request returns; both paths end in handleResult.
        String jsonstr = (String) SPUtils.get(activity, "IR_GET_CODESET_DETAIL" + bean.getSpKey(), "");
        if (!TextUtils.isEmpty(jsonstr)) {
            handleBrandListData(jsonstr);
        }
        SeeTimeHttpSmartSDK.getInfraredCodeSetDetailInfo(bean, new IDataCallBack<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
            @Override
            public void onSuccess(BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean) {
                handleResult(resultBean);
            }

            @Override
            public void onError(int errorCode, String message) {
                // On error only a toast is shown, and keyValues keeps whatever the caches
                // supplied.
                Toast.makeText(IRFanAddTimingActivity.this, R.string.Show_msg_query_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handleBrandListData(String jsonstr) {
        try {
            Type type = new TypeToken<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
            }.getType();
            BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean = new Gson().fromJson(jsonstr, type);
            // Only a cached response with error code 0 and non-null data is applied; parse
            // failures are printed and ignored.
            if (resultBean.getErrorCode() == 0) {
                if (resultBean.getData() == null) {
                    return;
                }
                handleResult(resultBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResult(BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean) {
        try {
            mOgeInfraredCodeSet = resultBean.getData();
            if (mOgeInfraredCodeSet != null) {
                // Writes the codeset under the same key initCodeset reads, so the next opening of
                // the screen starts with it.
                SPUtils.put(this, "IR_CODE_KEY" + mOgeInfraredCodeSet.getCodeSetID(), new Gson().toJson(mOgeInfraredCodeSet));
                keyValues = mOgeInfraredCodeSet.parseDetailCommands();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
