/*
 * Drives the remote control screen for an infrared fan. On creation it reads the device and code
 * set passed in the intent and fills the command map from a reply cached through SPUtils. On each
 * resume outside test mode it posts a code set request, and a successful reply is parsed and
 * cached. On network error it falls back to the cached reply instead. handleBrandListData is the
 * single place that sets mOgeInfraredCodeSet, mCodesetMaps and mFanModel and chooses which speed
 * controls show. Clicks map to command names that controlDevice looks up and sends through the
 * SDK, with a toast when no code exists; name edits return via onActivityResult or the
 * MODEL_REFRESH event.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.DrawableRes;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.BaseIRCodeResultBean;
import com.dalvevio.data.bean.GetInfraredCodeSetInfoBean;
import com.dalvevio.data.model.OgeBrandModel;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.DeviceModule.ir.bean.FANModel;
import com.dalvevio.superapp.DeviceModule.ir.timing.IRTimingListActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.simple.eventbus.Subscriber;

/**
 * 风扇
 */

public class FANControlActivity extends BaseControlActivity {

    public static final String TAG = "FANControlActivity";


    public static final String AC_ONEKEY_MATCH_TEST = "AC_ONEKEY_MATCH_TEST";

    /**
     * Event tag on which refreshModel listens for updated device names.
     */
    public static final String MODEL_REFRESH = "MODEL_REFRESH";

    /**
     * Prefix joined with the code set id to form the key under which handleBrandListData stores
     * the parsed code set as JSON.
     */
    public static final String IR_CODE_KEY = "IR_CODE_KEY";

    /**
     * Prefix joined with the code set id to key the raw server reply, e.g. id 42 gives
     * "IR_GET_CODESET_DETAIL42"; doInitCodeSet and the network error path read it back.
     */
    public static final String IR_GET_CODESET_DETAIL = "IR_GET_CODESET_DETAIL";

    public static final String CONTROL_ACTIVITY = "CONTROL_ACTIVITY";

    /**
     * The settings screen is started with this code, and onActivityResult only copies names back
     * for results carrying it.
     */
    public static final int REQUEST_CODE = 1999;

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_power)
    RelativeLayout mRlPower;
    @Bind(R.id.rl_clock)
    RelativeLayout mRlClock;
    @Bind(R.id.speed_add)
    ImageView mSpeedAdd;
    @Bind(R.id.speed_sub)
    ImageView mSpeedSub;
    @Bind(R.id.fan)
    ImageView mFan;
    @Bind(R.id.oscillation)
    RelativeLayout mOscillation;
    @Bind(R.id.mode)
    RelativeLayout mMode;
    @Bind(R.id.speed)
    RelativeLayout mSpeed;
    @Bind(R.id.ll_speed)
    LinearLayout mLlSpeed;
    @Bind(R.id.iv_power)
    ImageView mIvPower;
    @Bind(R.id.iv_oscillation)
    ImageView mIvOscillation;
    @Bind(R.id.iv_mode)
    ImageView mIvMode;
    @Bind(R.id.iv_speed)
    ImageView mIvSpeed;


    /**
     * Built from the code set JSON by parseFANModelFromCodeset; it is null until a code set has
     * been handled, and is what the settings and timing screens receive.
     */
    private FANModel mFanModel;
    /**
     * The inherited mCommonDevice cast to a switch; the SDK sends IR codes through this device.
     */
    private OgeSwitchModel mSwitchModel;
    private OgeIRDeviceModel mOgeIRDeviceModel;
    private OgeBrandModel mOgeBrandModel;
    /**
     * Starts as the intent extra and is replaced by each successfully parsed reply; controlDevice
     * refuses to send while it is null.
     */
    private OgeInfraredCodeSet mOgeInfraredCodeSet;

    private Vibrator vibrator;
    /**
     * When true, onResume skips the server fetch, so only the code set cached in SPUtils is used.
     */
    private boolean isTestACControl = false;//是否是测试的空调界面


    /**
     * 控制界面指令
     */
    public static final String FAN_STATE_POWER_STATE = "AC_STATE_POWER_STATE";

    /**
     * Maps a command name such as "power" or "fanspeed+" to its code value; it is replaced
     * wholesale on each parse and starts empty, so lookups return null before any data arrives.
     */
    private Map<String, String> mCodesetMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_fan_control);
        // Binding must come before initViews, which reads mNavBar, mRlClock and the image views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return to the screen, so the code set is
        // fetched again each time.
        if (!isTestACControl) {
            getCodeSetDetailFromServer();
        }
    }

    private void initViews() {
        isTestACControl = getIntent().getBooleanExtra("TestACControl", false);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mOgeInfraredCodeSet = (OgeInfraredCodeSet) getIntent().getSerializableExtra("OgeInfraredCodeSet");
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        // The inherited device must be an OgeSwitchModel or this cast throws; null passes through
        // and is handled below.
        mSwitchModel = (OgeSwitchModel) mCommonDevice;

        setNavBarBackListener(mNavBar);
        // Empty text with the more icon; tapping the drawable opens the settings screen.
        mNavBar.setRightText("", ActivityCompat.getDrawable(this, R.drawable.icon_more_black));
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IRDeviceSettingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                intent.putExtra("OgeInfraredCodeSet", mOgeInfraredCodeSet);
                // mFanModel may still be null here if no code set has been parsed yet.
                intent.putExtra("FANControlActivity", mFanModel);
                L.e(TAG, "红外设备 控制传递到设置页面OgeIRDeviceModel= " + mOgeIRDeviceModel.toString());
                // Started for a result so that name edits made there come back through
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE);


            }
        });

        if (mSwitchModel != null) {
            // The clock row is only made visible when the infrared attribute equals 7; otherwise
            // it keeps its layout visibility.
            if (mSwitchModel.getInfraredAttr() == 7) {
                mRlClock.setVisibility(View.VISIBLE);
            }
        }


        // A code set id of 0 means there is no code set. finish only marks the activity to close
        // and does not stop this method, so the steps below still run.
        if (mOgeIRDeviceModel.getCodesetID() == 0) {
            // 码库为空，直接退出
            finish();
        }

        if (mSwitchModel == null) {
            finish();
        }
        //初次加载码库界面
        doInitCodeSet();

        setBackgrounds();
    }

    private void setBackgrounds() {
        // Each call hands the first drawable to createSelector as its normal image and the second
        // as its selected one.
        setBackground(R.drawable.power_on, R.drawable.power_off, mIvPower);
        setBackground(R.drawable.button_wsa_selected, R.drawable.button_wsa, mSpeedAdd);
        setBackground(R.drawable.button_wsr_selected, R.drawable.button_wsr, mSpeedSub);
        setBackground(R.drawable.fan_button_pan, R.drawable.fan_button_os_normal, mIvOscillation);
        setBackground(R.drawable.fan_button_model, R.drawable.fan_button_mode_normal, mIvMode);
        setBackground(R.drawable.fan_button_speed_selected, R.drawable.fan_button_speed_normal, mIvSpeed);
    }


    /**
     * 从服务器获取码库信息
     */
    private void getCodeSetDetailFromServer() {

        // The request names the device's code set with an empty version string and compress style
        // 4.
        GetInfraredCodeSetInfoBean getInfraredCodeSetInfoBean = new GetInfraredCodeSetInfoBean();
        getInfraredCodeSetInfoBean.setCodeSetID(mOgeIRDeviceModel.getCodesetID());
        getInfraredCodeSetInfoBean.setCodeSetVersion("");
        getInfraredCodeSetInfoBean.setCompressStyle(4);
        L.e(TAG, "GetInfraredCodeSetInfoBean url=" + ServerConfig.IR_GET_CODESET_DETAIL + " params=" + mGson.toJson(getInfraredCodeSetInfoBean));
        // The post is asynchronous; one of the two callbacks below runs later.
        OkHttpUtils.postString()
                .content(mGson.toJson(getInfraredCodeSetInfoBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(ServerConfig.getServerUrl(ServiceKeyType.IRAPI, ServerConfig.IR_GET_CODESET_DETAIL))
                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e(e.getMessage());
                        // On failure it falls back to the raw reply cached by an earlier success,
                        // and does nothing when there is none.
                        String respose = (String) SPUtils.get(activity, IR_GET_CODESET_DETAIL + mOgeIRDeviceModel.getCodesetID(), "");
                        if (!TextUtils.isEmpty(respose)) {
                            handleBrandListData(respose);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i(TAG, response);
                        //解析码库数据
                        handleBrandListData(response);
                        if (!TextUtils.isEmpty(response)) {
                            //保存码库数据到SP
                            SPUtils.put(activity, IR_GET_CODESET_DETAIL + mOgeIRDeviceModel.getCodesetID(), response);
                        }

                    }
                });


    }

    /**
     * 初始化码库数据
     */
    private void doInitCodeSet() {
        //获取保存在SP中的码库数据
        String history = (String) SPUtils.get(activity, IR_GET_CODESET_DETAIL + mOgeIRDeviceModel.getCodesetID(), "");
        // An empty cache leaves mCodesetMaps empty, so every control shows the no-code toast until
        // a reply is parsed.
        if (!TextUtils.isEmpty(history)) {
            handleBrandListData(history);
        }
    }

    /**
     * Parses a reply into the screen's state. Only an error code of 0 with non-null data replaces
     * the code set, saves it as JSON under IR_CODE_KEY and rebuilds the command map and fan model.
     * Any exception, such as from malformed JSON or the null Gson returns for an empty string, is
     * printed and leaves the previous state untouched.
     */
    private void handleBrandListData(String response) {
        try {
            Type type = new TypeToken<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
            }.getType();
            BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean = new Gson().fromJson(response, type);
            if (resultBean.getErrorCode() == 0) {
                if (resultBean.getData() != null) {
                    mOgeInfraredCodeSet = resultBean.getData();
                    if (mOgeInfraredCodeSet != null) {
                        //保存码库信息到SP
                        SPUtils.put(FANControlActivity.this, IR_CODE_KEY + mOgeInfraredCodeSet.getCodeSetID(), new Gson().toJson(mOgeInfraredCodeSet));
                        mCodesetMaps = mOgeInfraredCodeSet.parseDetailCommands();
                        mFanModel = parseFANModelFromCodeset(mOgeInfraredCodeSet);
                        // Picks the speed layout. A non-empty "fanspeed" shows the single speed
                        // button; otherwise non-empty "fanspeed+" and "fanspeed-" together show
                        // the plus and minus row. A set with only "fanspeed+" hides both.
                        boolean fanspeed = mCodesetMaps.containsKey("fanspeed");
                        boolean fanspeedAdd = mCodesetMaps.containsKey("fanspeed+");
                        boolean fanspeedLess = mCodesetMaps.containsKey("fanspeed-");
                        if (fanspeed && !TextUtils.isEmpty(mCodesetMaps.get("fanspeed"))) {
                            mSpeed.setVisibility(View.VISIBLE);
                            mLlSpeed.setVisibility(View.GONE);
                        } else if (fanspeedAdd && !TextUtils.isEmpty(mCodesetMaps.get("fanspeed+"))
                                && fanspeedLess && !TextUtils.isEmpty(mCodesetMaps.get("fanspeed-"))) {
                            mSpeed.setVisibility(View.GONE);
                            mLlSpeed.setVisibility(View.VISIBLE);
                        } else {
                            mSpeed.setVisibility(View.GONE);
                            mLlSpeed.setVisibility(View.GONE);
                        }
                    } else {
                        L.e(TAG, "获取码库时为空");
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 解析码库数据
     *
     * @param model 码库实体
     * @return 风扇模型
     */
    public FANModel parseFANModelFromCodeset(OgeInfraredCodeSet model) {
        // A compress type of 0 reads the original code set JSON, and any other value reads the
        // compressed one. If parsing throws, it returns a fresh FANModel instead.
        FANModel fanModel;
        try {
            if (model.getCompressType() == 0) {
                fanModel = new Gson().fromJson(model.getOriginalCodeSet(), FANModel.class);

            } else {
                fanModel = new Gson().fromJson(model.getCompressCodeSet(), FANModel.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            fanModel = new FANModel();
        }
        return fanModel;
    }


    /**
     * 发送指令到设备上
     *
     * @param key 控制的方式
     * @return 是否成功
     */
    public boolean controlDevice(String key) {

        // The command lookup below depends on a parsed code set, so nothing can be sent without
        // one.
        if (mOgeInfraredCodeSet == null) {
            L.e(TAG, "当前的码库为空");
            return false;
        }

        String value = mCodesetMaps.get(key);
        L.i(TAG, "控制的key=" + key + " value=" + value);
        // A missing or empty code returns false, which lets callers try a fallback key. true only
        // means the code was handed to the SDK, not that the device answered.
        if (!TextUtils.isEmpty(value)) {
            sendDataToDevice(value);
            return true;
        }
        return false;
    }

    /**
     * 发送指令到设备上
     *
     * @param value 要发送的码值
     */
    private void sendDataToDevice(String value) {


        // The code set to send gets the current compress type and the single command value as its
        // compressed code set.
        OgeInfraredCodeSet tobeSendCodeset = mOgeInfraredCodeSet.getTobeSendCodeset();
        tobeSendCodeset.setCompressType(mOgeInfraredCodeSet.getCompressType());
        tobeSendCodeset.setCompressCodeSet(value);

        // The send runs asynchronously. Only error and timeout produce feedback, as debug toasts;
        // success changes nothing on screen.
        SeeTimeSmartSDK.sendIRCodeSet(mSwitchModel, tobeSendCodeset, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                // Building the message may throw, for example if response is null, so it is caught
                // and only printed.
                try {
                    ToastUtils.showDebug(activity, getString(R.string.ReuestError_failed) + response.getErrorCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.showDebug(activity, R.string.Show_msg_control_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE is used. The three name fields are copied into the
        // existing model rather than replacing it, so it is still the model passed on to later
        // screens.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                OgeIRDeviceModel deviceModel = (OgeIRDeviceModel) data.getSerializableExtra("OgeIRDeviceModel");

                mOgeIRDeviceModel.setApplianceName(deviceModel.getApplianceName());
                mOgeIRDeviceModel.setBrandName(deviceModel.getBrandName());
                mOgeIRDeviceModel.setApplianceModel(deviceModel.getApplianceModel());
            }
        }
    }

    @Subscriber(tag = MODEL_REFRESH)
    public void refreshModel(OgeIRDeviceModel deviceModel) {
        if (mOgeIRDeviceModel != null) {
            mOgeIRDeviceModel.setApplianceName(deviceModel.getApplianceName());
            mOgeIRDeviceModel.setApplianceModel(deviceModel.getApplianceModel());
            mOgeIRDeviceModel.setBrandName(deviceModel.getBrandName());
        }
    }

    @OnClick({R.id.rl_clock, R.id.rl_power, R.id.fan, R.id.oscillation, R.id.mode, R.id.speed, R.id.speed_add, R.id.speed_sub})
    public void onViewClicked(View view) {
        // Most branches vibrate first with the pattern {50, 100} and no repeat, meaning a 50 ms
        // wait then 100 ms of vibration, and then send a command.
        switch (view.getId()) {
            case R.id.rl_clock:
                vibrator.vibrate(new long[]{50, 100}, -1);
                // The timing screen gets the same device, IR model and fan model as the settings
                // screen.
                Intent intent = new Intent(this, IRTimingListActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mSwitchModel);
                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                intent.putExtra("FANControlActivity", mFanModel);
                startActivity(intent);
                break;
            case R.id.rl_power:
                vibrator.vibrate(new long[]{50, 100}, -1);
                // Because of short-circuiting, "poweroff" is only tried when "power" has no code;
                // a toast appears only if both fail.
                if (!controlDevice("power") && !controlDevice("poweroff")) {
                    ToastUtils.newToast(this,R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.fan:
                break;
            case R.id.oscillation:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("oscillation")) {
                    ToastUtils.newToast(this,R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.mode:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("mode")) {
                    ToastUtils.newToast(this,R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.speed:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("fanspeed")) {
                    ToastUtils.newToast(this,R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.speed_add:
                vibrator.vibrate(new long[]{50, 100}, -1);
                // With a map holding only "fanspeed", plus falls back to the single speed command;
                // with neither key it shows the toast.
                if (!controlDevice("fanspeed+") && !controlDevice("fanspeed")) {
                    ToastUtils.newToast(this,R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.speed_sub:
                vibrator.vibrate(new long[]{50, 100}, -1);
                // Minus uses the same fallback, trying "fanspeed-" first and then "fanspeed".
                if (!controlDevice("fanspeed-") && !controlDevice("fanspeed")) {
                    ToastUtils.newToast(this,R.string.Show_msg_infrared_code_none);
                }
                break;
        }
    }

    //    按钮效果
    public void setBackground(@DrawableRes int patchSrc, @DrawableRes int setSrc, ImageView button) {

        // Loads both drawables and wraps them in the selector that DrawableUtils.createSelector
        // builds, which then becomes the button's image.
        Drawable fanNormal = getResources().getDrawable(patchSrc);
        Drawable fanSelect = getResources().getDrawable(setSrc);
        StateListDrawable drawable = DrawableUtils.createSelector(fanNormal, fanSelect);
        button.setImageDrawable(drawable);
    }

}
