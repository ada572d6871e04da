/*
 * Runs an infrared remote screen for a TV or set-top box by loading the device's infrared code
 * set, turning it into a map from command key to code, and sending the matching code through the
 * switch device when a button or grid cell is tapped. At startup the intent extras supply the
 * device models, and a locally cached server response is applied at once. Each onResume, unless in
 * test mode, fetches the code set from the IR server again and caches it. Both paths go through
 * handleBrandListData, which replaces mOgeInfraredCodeSet, mCodesetMaps and mTVModel, the state
 * every control call reads. controlDevice looks a key up in that map, and when a code exists
 * sendDataToDevice sends it. A missing code shows a toast instead.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.DrawableRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import com.dalvevio.superapp.DeviceModule.ir.bean.TVModel;
import com.dalvevio.superapp.DeviceModule.ir.timing.IRTimingListActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.util.DpUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.simple.eventbus.Subscriber;

/**
 * 电视控制界面
 *
 */
public class TVControlActivity extends BaseControlActivity {

    /**
     * Request code for the settings screen opened from the nav bar; onActivityResult acts only on
     * results carrying this code.
     */
    public static final int REQUEST_CODE = 1999;
    public static final String TAG = "FANControlActivity";
    /**
     * Prefix of the cache key holding the parsed code set as JSON, followed by its code set ID.
     */
    public static final String IR_CODE_KEY = "IR_CODE_KEY";
    /**
     * Prefix of the cache key holding the raw server response, followed by the code set ID, so ID
     * 123 is stored under "IR_GET_CODESET_DETAIL123". doInitCodeSet and the fetch error path both
     * read this key.
     */
    public static final String IR_GET_CODESET_DETAIL = "IR_GET_CODESET_DETAIL";
    public static final String CONTROL_ACTIVITY = "CONTROL_ACTIVITY";
    public static final String AC_ONEKEY_MATCH_TEST = "AC_ONEKEY_MATCH_TEST";
    /**
     * EventBus tag that refreshModel subscribes to.
     */
    public static final String MODEL_REFRESH = "MODEL_REFRESH";
    public static final String TV_STATE_POWER_STATE = "TV_STATE_POWER_STATE";

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;

    @Bind(R.id.iv_vol_up)
    ImageView mIvVolUp;
    @Bind(R.id.iv_vol_down)
    ImageView mIvVolDown;
    @Bind(R.id.iv_program_next)
    ImageView mIvProgramNext;
    @Bind(R.id.iv_program_last)
    ImageView mIvProgramLast;
    @Bind(R.id.cb_tv_av)
    CheckBox mCbTvAv;
    @Bind(R.id.iv_control_up)
    ImageView mIvControlUp;
    @Bind(R.id.iv_control_down)
    ImageView mIvControlDown;
    @Bind(R.id.iv_control_left)
    ImageView mIvControlLeft;
    @Bind(R.id.iv_control_right)
    ImageView mIvControlRight;
    @Bind(R.id.iv_control_ok)
    ImageView mIvControlOk;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.rl_clock)
    RelativeLayout mRlClock;
    @Bind(R.id.rl_power)
    RelativeLayout mRlPower;

    /**
     * Parsed from the loaded code set and passed to the settings screen under the key TAG; it
     * stays null until a code set has been handled.
     */
    private TVModel mTVModel;
    /**
     * A value of 1 switches the title to the set-top box text; any other value shows the TV/AV
     * toggle. It defaults to 2 when the extra is absent.
     */
    private int mAppliancetype;
    /**
     * When true, onResume skips the server fetch, so only a cached code set, if any, is used.
     */
    private boolean isTestACControl = false;
    private Vibrator vibrator;
    private OgeInfraredCodeSet mOgeInfraredCodeSet;
    private OgeBrandModel mOgeBrandModel;
    /**
     * Maps command keys such as "vol+" or "power" to the code string that is sent. It starts
     * empty, so lookups made before a code set is parsed return null and controlDevice reports
     * failure.
     */
    private Map<String, String> mCodesetMaps = new HashMap<>();
    private OgeIRDeviceModel mOgeIRDeviceModel;
    private OgeSwitchModel mSwitchModel;
    /**
     * Grid entries whose positions are wired to commands by index in the item click listener, so
     * reordering the menu changes which command each cell sends.
     */
    List<ACMenuItem> mItems;
    CommonAdapter<ACMenuItem> mCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_tv_control);
        // Binding must come after setContentView so the @Bind fields resolve, and before
        // initViews, which uses them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, for example back from the settings or timing
        // screen, so the code set is refetched each time.
        if (!isTestACControl)
            getCodeSetDetailFromServer();
    }

    private void initViews() {
        isTestACControl = getIntent().getBooleanExtra("TestACControl", false);
        mAppliancetype = getIntent().getIntExtra("appliancetype", 2);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mOgeInfraredCodeSet = (OgeInfraredCodeSet) getIntent().getSerializableExtra("OgeInfraredCodeSet");
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        // mCommonDevice is inherited from BaseControlActivity; the cast treats it as the switch
        // that relays infrared codes.
        mSwitchModel = (OgeSwitchModel) mCommonDevice;
        setNavBarBackListener(mNavBar);
        if (mAppliancetype == 1) {
            mNavBar.setText(getString(R.string.Infrared_SetTopBox_study_list_title));
        } else {
            mCbTvAv.setVisibility(View.VISIBLE);
        }
        mItems = ACMenuItem.creatTVControlMenus(this);
        mNavBar.setRightText("", ActivityCompat.getDrawable(this, R.drawable.icon_more_black));
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IRDeviceSettingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                intent.putExtra("OgeInfraredCodeSet", mOgeInfraredCodeSet);
                // The TV model is passed under the TAG key and is null if no code set has loaded
                // yet.
                intent.putExtra(TAG, mTVModel);
                L.e(TAG, "红外设备 控制传递到设置页面OgeIRDeviceModel= " + mOgeIRDeviceModel.toString());
                startActivityForResult(intent, REQUEST_CODE);

            }
        });
        // A code set ID of 0 or a missing switch leaves nothing to control, so the screen is
        // closed.
        if (mOgeIRDeviceModel.getCodesetID() == 0) {
            this.finish();
        }
        if (mSwitchModel == null) {
            this.finish();
        }
        mCommonAdapter = new CommonAdapter<ACMenuItem>(this, R.layout.rv_item_ac_menu, mItems) {
            @Override
            protected void convert(ViewHolder holder, ACMenuItem acMenuItem, int position) {
                // Position 7 gets no text or icon here, and the click listener has no case for it.
                if (position != 7) {
                    holder.setText(R.id.iv_menu_text, acMenuItem.getText());
                    holder.setImageResource(R.id.iv_menu_icon, acMenuItem.getResId());
                }

            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions follow the menu order. Each send first vibrates with the pattern {50,
                // 100}, which waits 50 ms and then vibrates for 100 ms, and -1 means no repeat. It
                // then shows a toast when the key has no code.
                switch (position) {
                    case 0:
                        vibrator.vibrate(new long[]{50, 100}, -1);
                        if (!controlDevice("menu"))
                            ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                        break;
                    case 1:
                        vibrator.vibrate(new long[]{50, 100}, -1);
                        if (!controlDevice("favourite")) {
                            ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                        }
                        break;
                    case 2:
                        vibrator.vibrate(new long[]{50, 100}, -1);
                        if (!controlDevice("mute")) {
                            ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                        }
                        break;
                    case 3:
                        vibrator.vibrate(new long[]{50, 100}, -1);
                        if (!controlDevice("recall")) {
                            ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                        }
                        break;
                    case 4:
                        vibrator.vibrate(new long[]{50, 100}, -1);
                        if (!controlDevice("back")) {
                            ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                        }
                        break;
                    case 5:
                        vibrator.vibrate(new long[]{50, 100}, -1);
                        if (!controlDevice("track")) {
                            ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                        }
                        break;
                    case 6:
                        // Number keys are sent from a dialog, which is given the current code set,
                        // key map and switch rather than going through controlDevice.
                        TVDigitalMenuDialog dialog = new TVDigitalMenuDialog(TVControlActivity.this, TVControlActivity.this, mOgeInfraredCodeSet, mCodesetMaps, mSwitchModel);
                        dialog.show();
                        break;
                    case 8:
                        vibrator.vibrate(new long[]{50, 100}, -1);
                        if (!controlDevice("sleep")) {
                            ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                        }
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Three columns, so the menu fills rows of three cells.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mCommonAdapter);
        // Applies the cached response right away so buttons work before the fetch started in
        // onResume replies.
        doInitCodeSet();
        setBackgrounds();
    }

    private void setBackgrounds() {
        //电视
        setBackground(R.drawable.tv_normal, R.drawable.tv_selected, mCbTvAv);

    }


    /**
     * Posts the code set ID as JSON to the IR server. On success the response is parsed and cached
     * under the same key doInitCodeSet reads. On a network error the last cached response is
     * replayed instead, so the screen keeps working offline.
     */
    private void getCodeSetDetailFromServer() {
        GetInfraredCodeSetInfoBean bean = new GetInfraredCodeSetInfoBean();
        bean.setCodeSetID(mOgeIRDeviceModel.getCodesetID());
        bean.setCodeSetVersion("");
        bean.setCompressStyle(4);
        L.e(TAG, "GetInfraredCodeSetInfoBean url=" + ServerConfig.IR_GET_CODESET_DETAIL + " params=" + mGson.toJson(bean));
        OkHttpUtils
                .postString()
                .content(mGson.toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(ServerConfig.getServerUrl(ServiceKeyType.IRAPI, ServerConfig.IR_GET_CODESET_DETAIL))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e(e.getMessage());
                        // Falls back to the cached copy; with no cache the current state is left
                        // unchanged.
                        String respose = (String) SPUtils.get(activity, IR_GET_CODESET_DETAIL + mOgeIRDeviceModel.getCodesetID(), "");
                        if (!TextUtils.isEmpty(respose)) {
                            handleBrandListData(respose);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i(TAG, response);
                        // Parsing happens before caching. Any non-empty response is cached
                        // whatever its error code, and a later replay goes through the same checks
                        // in handleBrandListData.
                        handleBrandListData(response);
                        if (!TextUtils.isEmpty(response))
                            SPUtils.put(activity, IR_GET_CODESET_DETAIL + mOgeIRDeviceModel.getCodesetID(), response);
                    }
                });
    }

    private void doInitCodeSet() {
        String history = (String) SPUtils.get(activity, IR_GET_CODESET_DETAIL + mOgeIRDeviceModel.getCodesetID(), "");
        if (!TextUtils.isEmpty(history)) {
            handleBrandListData(history);
        }
    }

    /**
     * Only a result with errorCode 0 and non-null data replaces the state. Any exception from
     * parsing, for example malformed JSON or a null result from empty input, is caught and
     * printed, leaving the previous code set, map and model in place.
     */
    private void handleBrandListData(String response) {
        try {
            Type type = new TypeToken<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
            }.getType();
            BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean = new Gson().fromJson(response, type);
            if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                mOgeInfraredCodeSet = resultBean.getData();
                if (mOgeInfraredCodeSet != null) {
                    // Also stores the parsed code set as JSON under IR_CODE_KEY plus its ID,
                    // separate from the raw response cache.
                    SPUtils.put(this, IR_CODE_KEY + mOgeInfraredCodeSet.getCodeSetID(), new Gson().toJson(mOgeInfraredCodeSet));
                    // The key map and the TV model are rebuilt together from the same code set,
                    // keeping them consistent for controlDevice and the settings screen.
                    mCodesetMaps = mOgeInfraredCodeSet.parseDetailCommands();
                    mTVModel = parseFANModelFromCodeset(mOgeInfraredCodeSet);
                } else {
                    L.e(TAG, "获取码库时为空");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the original code set JSON when the compress type is 0, and the compressed code set
     * JSON otherwise. A parse exception is logged and yields a new empty TVModel instead of
     * propagating.
     */
    public TVModel parseFANModelFromCodeset(OgeInfraredCodeSet model) {
        TVModel tvModel;
        try {
            if (model.getCompressType() == 0) {
                tvModel = new Gson().fromJson(model.getOriginalCodeSet(), TVModel.class);
            } else {
                tvModel = new Gson().fromJson(model.getCompressCodeSet(), TVModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            tvModel = new TVModel();
        }
        return tvModel;
    }

    /**
     * Returns true as soon as a non-empty code is handed to sendDataToDevice; it does not wait for
     * the device's reply. Callers chain two calls with && to try a fallback key, so for power,
     * "poweroff" is tried only when "power" has no code.
     */
    public boolean controlDevice(String key) {
        boolean success = false;
        // The code set can be non-null from the intent extra while the map is still empty, in
        // which case the lookup below returns null and the result stays false.
        if (mOgeInfraredCodeSet == null) {
            L.e(TAG, "当前的码库为空");
        } else {
            String value = mCodesetMaps.get(key);
            L.i(TAG, "控制的key=" + key + " value=" + value);
            if (!TextUtils.isEmpty(value)) {
                sendDataToDevice(value);
                success = true;
            }
        }
        return success;
    }

    private void sendDataToDevice(String value) {
        // The object from getTobeSendCodeset takes the loaded set's compress type and this single
        // key's code as its compressed payload, so the device receives one command rather than the
        // whole set.
        OgeInfraredCodeSet copy = mOgeInfraredCodeSet.getTobeSendCodeset();
        copy.setCompressType(mOgeInfraredCodeSet.getCompressType());
        copy.setCompressCodeSet(value);
        // The send is asynchronous. The callback only shows debug toasts on error, with the
        // response's error code, or on timeout, and success is not reported to the user.
        SeeTimeSmartSDK.sendIRCodeSet(mSwitchModel, copy, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                // Guards the toast so a failure while building the message, such as a null
                // response, is only printed.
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
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                OgeIRDeviceModel model = (OgeIRDeviceModel) data.getSerializableExtra("OgeIRDeviceModel");
                mOgeIRDeviceModel.setApplianceName(model.getApplianceName());
                mOgeIRDeviceModel.setBrandName(model.getBrandName());
                mOgeIRDeviceModel.setApplianceModel(model.getApplianceModel());
            }
        }
    }

    @Subscriber(tag = MODEL_REFRESH)
    public void refreshModel(OgeIRDeviceModel model) {
        if (mOgeIRDeviceModel != null) {
            mOgeIRDeviceModel.setApplianceName(model.getApplianceName());
            mOgeIRDeviceModel.setApplianceModel(model.getApplianceModel());
        }
    }

    @OnClick({R.id.iv_vol_up, R.id.iv_vol_down, R.id.iv_program_next, R.id.iv_program_last,
            R.id.iv_control_down,
            R.id.iv_control_left,
            R.id.iv_control_right,
            R.id.iv_control_up,
            R.id.cb_tv_av,
            R.id.rl_clock,
            R.id.rl_power,
            R.id.iv_control_ok
    })
    public void onViewClicked(View view) {
        // Each button sends one command key, vibrating first and showing a toast when the key has
        // no code.
        switch (view.getId()) {
            case R.id.iv_vol_up:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("vol+")) {
                    ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_vol_down:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("vol-")) {
                    ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_program_next:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("ch+")) {
                    ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_program_last:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("ch-")) {
                    ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.cb_tv_av:
                // The TV/AV toggle tries "tv_normal/radio" first and falls back to "audio_model",
                // with a toast only when neither has a code.
                if (!controlDevice("tv_normal/radio") && !controlDevice("audio_model"))
                    ToastUtils.newToast(this, R.string.Show_msg_infrared_code_none);
                break;
            case R.id.iv_control_down:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("down")) {
                    ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_control_up:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("up")) {
                    ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_control_left:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("left")) {
                    ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.iv_control_right:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("right")) {
                    ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                }
                break;

            case R.id.iv_control_ok:
                vibrator.vibrate(new long[]{50, 100}, -1);
                if (!controlDevice("ok")) {
                    ToastUtils.newToast(TVControlActivity.this, R.string.Show_msg_infrared_code_none);
                }
                break;
            case R.id.rl_clock:
                vibrator.vibrate(new long[]{50, 100}, -1);
                // Opens the timing list for this device instead of sending a code, passing the
                // switch and the infrared device model.
                Intent intent = new Intent(this, IRTimingListActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mSwitchModel);
                intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                startActivity(intent);
                break;
            case R.id.rl_power:
                vibrator.vibrate(new long[]{50, 100}, -1);
                // Power tries "power" first and falls back to "poweroff".
                if (!controlDevice("power") && !controlDevice("poweroff"))
                    ToastUtils.newToast(this, R.string.Show_msg_infrared_code_none);
                break;
        }
    }

    /**
     * Builds a state selector from the normal and selected drawables and places it above the
     * button's text. setCompoundDrawables uses the drawable's own bounds, so they are set to a 54
     * dp square converted to pixels beforehand; without them the image would not show at the
     * intended size.
     */
    public void setBackground(@DrawableRes int normal, @DrawableRes int select, CompoundButton button) {
        Drawable powerNormal = getResources().getDrawable(normal);
        Drawable powSelect = getResources().getDrawable(select);
        int width = (int) DpUtil.dp2px(this, 54);
        StateListDrawable bg = DrawableUtils.createSelector(powerNormal, powSelect);
        bg.setBounds(0, 0, width, width);
        button.setCompoundDrawables(null, bg, null, null);
    }
}
