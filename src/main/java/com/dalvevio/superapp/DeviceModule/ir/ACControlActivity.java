/*
 * Runs an infrared air-conditioner remote screen. initViews loads a code set, device model and
 * saved ACState. Menu taps, the temperature dial and the power button change that state.
 * controlDevice then turns the state into a code-set value, and sendDataToDevice sends it to the
 * switch device through SeeTimeSmartSDK. With the TestACControl extra (test mode) the code set
 * comes from the intent and the nav button saves a new IR device; otherwise onResume refreshes the
 * code set from the server and the nav button opens settings. The server response, the parsed code
 * set and the power value are cached in SPUtils, and the full state is kept with ObjectSaveUtils.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.ObjectSaveUtils;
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
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.DeviceModule.ir.timing.IRTimingListActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomRenameDialog;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.accontrol.ACCircleMenuLayout;
import com.dalvevio.uilib.accontrol.ACState;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 空调控制界面
 */
public class ACControlActivity extends BaseControlActivity {

    private static final String TAG = "ACControlActivity";
    /**
     * 获取当前选择的空调品牌码库详情Key
     */
    public final static String IR_GET_CODESET_DETAIL = "IR_GET_CODESET_DETAIL";
    /**
     * 空调控制界面下空调的状态
     */
    public final static String CONTROL_ACTIVITY = "CONTROL_ACTIVITY";
    /**
     * Prefix for the SPUtils key that stores the parsed code set as Gson JSON; the code set ID is
     * appended, for example IR_CODE_KEY13380.
     */
    public final static String IR_CODE_KEY = "IR_CODE_KEY";
    /**
     * 保存空调测试界面当前的开关机状态Key
     */
    public final static String AC_STATE_POWER_STATE = "AC_STATE_POWER_STATE";

    /**
     * Request code for IRDeviceSettingActivity; onActivityResult copies results back only for this
     * code.
     */
    public final static int REQUEST_CODE = 1999;

    public final static String AC_ONEKEY_MATCH_TEST = "AC_ONEKEY_MATCH_TEST";
    /**
     * EventBus tag that refreshModel subscribes to.
     */
    public final static String MODEL_REFRESH = "MODEL_REFRESH";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_display_wendu)
    TextView mTvDisplayWendu;
    @Bind(R.id.iv_display_mode)
    ImageView mIvDisplayMode;
    @Bind(R.id.iv_display_swing)
    ImageView mIvDisplaySwing;
    @Bind(R.id.iv_display_swing_left)
    ImageView mIvDisplaySwingLeft;
    @Bind(R.id.rl_ac_circle)
    RelativeLayout mRlAcCircle;
    @Bind(R.id.iv_power)
    ImageView mIvPower;
    @Bind(R.id.tv_power)
    TextView mTvPower;
    @Bind(R.id.rl_power)
    RelativeLayout mRlPower;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.acmenu)
    ACCircleMenuLayout mACCircleMenuLayout;
    /**
     * Built over mItems itself, so removing entries from mItems changes which grid cells exist.
     */
    CommonAdapter<ACMenuItem> mCommonAdapter;
    @Bind(R.id.rl_clock)
    RelativeLayout mRlClock;
    @Bind(R.id.iv_display_fanspeed)
    ImageView mIvDisplayFanspeed;
    /**
     * Current remote state that drives both the display and the IR key lookup in controlDevice;
     * restored from and saved to ObjectSaveUtils under a key built from uid and code set ID.
     */
    private ACState acstate;
    /**
     * Starts as the intent's code set and is replaced by each successful server or cached response
     * in handleBrandListData.
     */
    private OgeInfraredCodeSet mOgeInfraredCodeSet;
    private OgeIRDeviceModel mOgeIRDeviceModel;
    /**
     * Target device for sendIRCodeSet; it is mCommonDevice from the base class, cast to
     * OgeSwitchModel.
     */
    private OgeSwitchModel mSwitchModel;
    private Vibrator vibrator;

    /**
     * 标记是否是配对测试,true是配对界面返回的
     */
    private boolean isTestACControl = false;
    private OgeBrandModel mOgeBrandModel;

    /**
     * Used only on the swing path for code sets that contain the star pattern; tracks up/down
     * swing separately from the swing value in acstate.
     */
    boolean updownSwing = false;    //默认是关闭的状态 关闭扫风

    /**
     * Left/right counterpart of updownSwing, read by both swing handlers to rebuild the combined
     * swing value.
     */
    boolean leftRightSwing = false; //默认是关闭的状态


    /**
     * Menu list in fixed order; the click handler relies on positions 0 to 5 (mode cycle, mode 2,
     * mode 3, fan speed, up/down swing, left/right swing).
     */
    List<ACMenuItem> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ac_control);
        // Views must be bound before initViews, which reads and changes them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In test mode the code set arrives from pairing and is not fetched; otherwise every
        // resume asks the server again and updates the cache.
        if (!isTestACControl) {
            getCodeSetDetailFromServer();
        }
    }

    private void initViews() {
        // Must be read first, because every later branch in this method depends on it.
        isTestACControl = getIntent().getBooleanExtra("TestACControl", false);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        mOgeInfraredCodeSet = (OgeInfraredCodeSet) getIntent().getSerializableExtra("OgeInfraredCodeSet");
        mOgeIRDeviceModel = (OgeIRDeviceModel) getIntent().getSerializableExtra("OgeIRDeviceModel");
        mSwitchModel = (OgeSwitchModel) mCommonDevice;

        setNavBarBackListener(mNavBar);

        // Creates the six entries that the position-based switch in the click handler expects.
        mItems = ACMenuItem.createControlMenus(this);

        if (isTestACControl) {
            boolean isOneKeyMatchTest = (boolean) SPUtils.get(activity, AC_ONEKEY_MATCH_TEST, false);
            if (isOneKeyMatchTest) {

            }
            mOgeInfraredCodeSet = (OgeInfraredCodeSet) getIntent().getSerializableExtra("OgeInfraredCodeSet");
            mOgeBrandModel = (OgeBrandModel) getIntent().getSerializableExtra("BrandItem");

            // Test mode builds a fresh device model from the paired code set, with appliance type
            // 7 and the device ID of the common device.
            mOgeIRDeviceModel = new OgeIRDeviceModel();

            mOgeIRDeviceModel.setCodesetID(mOgeInfraredCodeSet.getCodeSetID());
            mOgeIRDeviceModel.setApplianceType(7);
            mOgeIRDeviceModel.setDeviceID(mCommonDevice.getDeviceID());
            mOgeIRDeviceModel.setCodeSetVersion(mOgeInfraredCodeSet.getCodeSetVersion());

            // The compressed code set may come through an SPUtils key named in the intent; it
            // fills the code set only when the intent's copy has none.
            String spKey = getIntent().getStringExtra("OgeInfraredCodeSet_KEY");
            if (!TextUtils.isEmpty(spKey)) {
                String code = (String) SPUtils.get(activity, spKey, "");
                if (TextUtils.isEmpty(mOgeInfraredCodeSet.getCompressCodeSet())) {
                    mOgeInfraredCodeSet.setCompressCodeSet(code);
                }
            }

            mNavBar.setRightText(getString(R.string.AddTimerView_Save_Btn));

            // Items are removed from the highest index down so the earlier indices do not shift:
            // removing 3 first would move old 4 to 3 and old 5 to 4, and remove(5) would then fail
            // on a five-item list.
            if (mOgeInfraredCodeSet.getKeyCodeType() == 1) {
                mItems.remove(5);
                mItems.remove(4);
                mItems.remove(3);
                isV1 = true;
                mIvDisplayFanspeed.setVisibility(View.GONE);
                mIvDisplaySwing.setVisibility(View.GONE);
                mIvDisplaySwingLeft.setVisibility(View.GONE);
            } else {
                isV1 = false;
            }
            mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rename dialog is prefilled with the brand name in the current language
                    // when a brand was passed in.
                    final CustomRenameDialog dialog = new CustomRenameDialog(activity);
                    if (mOgeBrandModel != null) {
                        dialog.getEditText().setText(mOgeBrandModel.getCurrentLangBrandName(activity));
                    }
                    dialog.getEditText().setHint(R.string.Infrared_setting_Goods_Name_None);
                    dialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismisss();
                            // The device is added only when validHostName returns false for the
                            // entered text; the trimmed text becomes the appliance name.
                            if (!BaseCompatActivity.validHostName(activity, dialog.getEditText())) {
                                closeInputMethod(dialog.getEditText());
                                mOgeIRDeviceModel.setApplianceName(dialog
                                        .getText().trim());
                                // The progress layer is shown in before and hidden in error,
                                // timeout and success; on success an event with value 4 is posted
                                // and the screen closes.
                                SeeTimeSmartSDK.addIRDevice(mOgeIRDeviceModel, new DefaultResponseCallback() {
                                    @Override
                                    public void before(IRequest mBaseRequest) {
                                        super.before(mBaseRequest);
                                        showProgressLayer(R.string.Show_msg_hold_on);
                                    }

                                    @Override
                                    public void error(IRequest mBaseRequest,
                                                      IResponse mBaseResponse) {
                                        super.error(mBaseRequest, mBaseResponse);
                                        closeProgressLayer();
                                    }

                                    @Override
                                    public void timeout(IRequest mBaseRequest) {
                                        super.timeout(mBaseRequest);
                                        closeProgressLayer();
                                    }

                                    @Override
                                    public void success(IRequest mBaseRequest,
                                                        IResponse mBaseResponse) {
                                        super.success(mBaseRequest, mBaseResponse);
                                        closeProgressLayer();
                                        EventBus.getDefault().post(4, "com.dalvevio.datamanager.PAGE_EVENT_TAG_ADD_IR_DEVICE_SUCCESS");
                                        finish();
                                    }

                                    @Override
                                    public void after(IRequest mBaseRequest) {
                                        super.after(mBaseRequest);
                                    }
                                });
                            }
                        }
                    });
                }
            });

            // Timers are hidden in test mode because no saved device exists yet.
            mRlClock.setVisibility(View.GONE);
        } else {
            mNavBar.setRightText("", ActivityCompat.getDrawable(this, R.drawable.icon_more_black));
            mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings screen gets the common device, IR model and code set; edits
                    // come back through onActivityResult.
                    Intent intent = new Intent(activity, IRDeviceSettingActivity.class);
                    intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                    intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
                    intent.putExtra("OgeInfraredCodeSet", mOgeInfraredCodeSet);
                    L.e(TAG, "红外设备 控制传递到设置页面OgeIRDeviceModel= " + mOgeIRDeviceModel.toString());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });

            if (mSwitchModel != null) {
                // The timer entry is shown only when the switch reports infrared attribute 7.
                int byteCode = mSwitchModel.getInfraredAttr();
                if (byteCode == 7) {
                    mRlClock.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mOgeIRDeviceModel.getCodesetID() == 0) {
            //码库ID为0 则使用默认的空调码库
            mOgeIRDeviceModel.setCodesetID(13380);
        }

        if (mSwitchModel == null) {
            finish();
        }

        // The state key is CONTROL_ACTIVITY + uid + "_" + codesetID, for example
        // CONTROL_ACTIVITYu1_13380. controlDevice saves under the same key, so each user and code
        // set pair keeps its own last state.
        acstate = (ACState) ObjectSaveUtils.readObject(this, CONTROL_ACTIVITY + SeeTimeSmartSDK.getInstance().getUid() + "_" + (mOgeIRDeviceModel.getCodesetID()));
        //进行空调控制的赋值
        if (acstate == null) {
            acstate = new ACState();
            //默认关机状态 未知模式
            int power = (int) SPUtils.get(activity, AC_STATE_POWER_STATE + mOgeIRDeviceModel.getApplianceID(), 0);
            acstate.setPower(power);
            acstate.setMode(0);
        }
        updateUIState();

        mCommonAdapter = new CommonAdapter<ACMenuItem>(this, R.layout.rv_item_ac_menu, mItems) {
            @Override
            protected void convert(ViewHolder holder, ACMenuItem acMenuItem, final int position) {
                holder.setText(R.id.iv_menu_text, acMenuItem.getText());
                holder.setImageResource(R.id.iv_menu_icon, acMenuItem.getResId());
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any menu tap turns power on and resets a temperature outside 16 to 30 to 16, so
                // the key built later always has a valid temperature.
                acstate.setPower(1);
                if (acstate.getTemperature() < 16 || acstate.getTemperature() > 30) {
                    acstate.setTemperature(16);
                }
                switch (position) {
                    case 0:
                        // Cycles the mode through 1 to 5: mode 5 goes to 1, and mode 0 also goes
                        // to 1.
                        acstate.setMode(acstate.getMode() + 1 <= 5 ? (acstate.getMode() + 1) : 1);
                        if (acstate.getTemperature() == 0) {
                            acstate.setTemperature(16);
                        }
                        break;
                    case 1:
                        acstate.setMode(2);
                        break;
                    case 2:
                        acstate.setMode(3);
                        break;
                    case 3:
                        // An unset mode becomes 2 before the fan speed changes, so the command
                        // carries a real mode.
                        if (acstate.getMode() == 0) {
                            acstate.setMode(2);
                        }
                        // Fan speed cycles 0, 1, 2, 3, then back to 0.
                        acstate.setFanSpeed(acstate.getFanSpeed() + 1 > 3 ? 0 : acstate.getFanSpeed() + 1);
                        break;
                    case 4:
                        if (acstate.getMode() == 0) {
                            acstate.setMode(2);
                        }
                        // Code sets containing the star pattern use separate swing keys; that path
                        // sends the code itself and returns, so controlDevice and its state save
                        // are skipped.
                        if (acstate.isContainsStar()) {
                            //包含星号的扫风处理策略
                            controlUpDownSwing();
                            return;
                        }
                        // Swing uses 0 for none, 1 for up/down, 2 for left/right and 3 for both.
                        // This case flips the up/down part: 0 and 1 swap, 2 and 3 swap.
                        if (acstate.getSwing() == 0) {//默认状态 左右不扫 上下不扫
                            acstate.setSwing(1);//左右不扫 上下扫
                        } else if (acstate.getSwing() == 2) {//上下不扫 左右扫
                            acstate.setSwing(3);//左右扫 上下扫
                        } else if (acstate.getSwing() == 1) {//左右不扫 上下扫
                            acstate.setSwing(0);//默认
                        } else if (acstate.getSwing() == 3) {//左右扫 上下扫
                            acstate.setSwing(2);//上下不扫 左右扫
                        }
                        break;
                    case 5:
                        if (acstate.getMode() == 0) {
                            acstate.setMode(2);
                        }
                        if (acstate.isContainsStar()) {
                            //包含星号的扫风处理策略
                            controlLeftRightSwing();
                            return;
                        }
                        // Flips the left/right part of the same encoding: 0 and 2 swap, 1 and 3
                        // swap.
                        if (acstate.getSwing() == 0) {//默认状态 左右不扫 上下不扫
                            acstate.setSwing(2); //上下不扫 左右扫
                        } else if (acstate.getSwing() == 1) {//左右不扫 上下扫
                            acstate.setSwing(3);//左右扫 上下扫
                        } else if (acstate.getSwing() == 2) {//上下不扫 左右扫
                            acstate.setSwing(0);//默认
                        } else if (acstate.getSwing() == 3) {//左右扫 上下扫
                            acstate.setSwing(1);//左右不扫 上下扫
                        }
                        break;
                }
                // Sends the updated state and saves it; only the star swing paths return early.
                controlDevice(acstate);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The menu is laid out as a three-column grid, so six items make two rows and three items
        // make one.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mCommonAdapter);


        mACCircleMenuLayout.setOnMenuItemClickListener(new ACCircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClicked(View view, ACCircleMenuLayout.MenuItem menuItem, int pos) {
                L.i(TAG, "mACCircleMenuLayout itemClicked pos=" + pos);
                //选中一个item 选中一个温度
                if (acstate.getMode() == 1 || acstate.getMode() == 4) {//该模式下不允许设置温度
                    ToastUtils.show(activity, getString(R.string.Infrared_study_section4_row0) + "," +
                            getString(R.string.Infrared_study_section2_row3) + getString(R.string.Infrared_study_no_support_temp));
                } else {
                    if (acstate.getMode() == 0) {
                        acstate.setMode(2);
                    }
                    // The dial position maps to degrees by adding 16, so position 10 sets 26°.
                    acstate.setTemperature(pos + 16);
                    acstate.setPower(1);
                    mACCircleMenuLayout.setItemSelectedByPostion(pos);
                    mACCircleMenuLayout.notifyDataSetChanged();
                    controlDevice(acstate);
                }
            }
        });

        // Parses any cached server response right away, so controls work before or without a
        // network reply.
        doInitCodeSet();
    }


    /**
     * Posts a JSON body with the code set ID, an empty version and compress style 4 to the IR API.
     * A successful reply is parsed and then cached; on a network error the last cached reply for
     * this code set ID is parsed instead.
     */
    private void getCodeSetDetailFromServer() {
        GetInfraredCodeSetInfoBean bean = new GetInfraredCodeSetInfoBean();
        bean.setCodeSetID(mOgeIRDeviceModel.getCodesetID());
        bean.setCodeSetVersion("");
        bean.setCompressStyle(4);

        L.e(TAG, "GetInfraredCodeSetInfoBean " + "url=" + ServerConfig.getServerUrl(ServiceKeyType.IRAPI, ServerConfig.IR_GET_CODESET_DETAIL)
                + " params=" + mGson.toJson(bean));

        OkHttpUtils.postString()
                .content(mGson.toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(ServerConfig.getServerUrl(ServiceKeyType.IRAPI, ServerConfig.IR_GET_CODESET_DETAIL))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e(e.getMessage());
                        // Fallback cache keyed by IR_GET_CODESET_DETAIL plus the code set ID, the
                        // same key that onResponse writes and doInitCodeSet reads.
                        String respose = (String) SPUtils.get(activity, IR_GET_CODESET_DETAIL + mOgeIRDeviceModel.getCodesetID(), "");
                        if (!TextUtils.isEmpty(respose)) {
                            handleBrandListData(respose);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i(TAG, response);
                        handleBrandListData(response);
                        // Only a non-empty reply replaces the cache, so an empty body does not
                        // wipe the last good one.
                        if (!TextUtils.isEmpty(response)) {
                            SPUtils.put(activity, IR_GET_CODESET_DETAIL + mOgeIRDeviceModel.getCodesetID(), response);
                        }
                    }
                });
    }

    private void doInitCodeSet() {
        String respose = (String) SPUtils.get(activity, IR_GET_CODESET_DETAIL + mOgeIRDeviceModel.getCodesetID(), "");
        if (!TextUtils.isEmpty(respose)) {
            handleBrandListData(respose);
        }
    }

    /**
     * True for key code type 1; it stops updateUIState from showing the fan and swing icons again.
     */
    private boolean isV1 = false;

    /**
     * Parses a BaseIRCodeResultBean, and only error code 0 with non-null data replaces the code
     * set. Any exception, including malformed JSON, is printed and swallowed, leaving the previous
     * code set in use.
     */
    private void handleBrandListData(String response) {
        try {
            Type type = new TypeToken<BaseIRCodeResultBean<OgeInfraredCodeSet>>() {
            }.getType();
            BaseIRCodeResultBean<OgeInfraredCodeSet> resultBean =
                    (new Gson()).fromJson(response, type);
            if (resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                mOgeInfraredCodeSet = resultBean.getData();
                if (mOgeInfraredCodeSet != null) {
                    SPUtils.put(this, IR_CODE_KEY + mOgeInfraredCodeSet.getCodeSetID(), new Gson().toJson(mOgeInfraredCodeSet));
                }
                // Sets the flag that sends menu positions 4 and 5 to the separate swing handlers.
                if (mOgeInfraredCodeSet.getCompressCodeSet().contains("*_*_*_u0_*_*")) {
                    acstate.setContainsStar(true);
                } else {
                    acstate.setContainsStar(false);
                }
                if (mOgeInfraredCodeSet.getKeyCodeType() == 1) {
                    isV1 = true;
                    mIvDisplayFanspeed.setVisibility(View.GONE);
                    mIvDisplaySwing.setVisibility(View.GONE);
                    mIvDisplaySwingLeft.setVisibility(View.GONE);
                    mCommonAdapter.notifyDataSetChanged();
                    // The size check makes the removal run once. A later response, or a test-mode
                    // list already cut to three items, is left alone; six items become three.
                    if (mItems.size() > 3) {
                        mItems.remove(5);
                        mItems.remove(4);
                        mItems.remove(3);
                    }

                } else {
                    isV1 = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新UI状态
     */
    private void updateUIState() {
        // The temperature and mode display appear only while power is 1. Fan and swing icons
        // change visibility only for non-V1 code sets, so V1 keeps them hidden while their images
        // still update.
        if (acstate != null) {
            mTvDisplayWendu.setVisibility(acstate.getPower() == 1 ? View.VISIBLE : View.GONE);
            mIvDisplayMode.setVisibility(acstate.getPower() == 1 ? View.VISIBLE : View.GONE);
            if (!isV1) {
                mIvDisplayFanspeed.setVisibility(acstate.getPower() == 1 ? View.VISIBLE : View.GONE);
                mIvDisplaySwing.setVisibility(acstate.getPower() == 1 ? View.VISIBLE : View.GONE);
                mIvDisplaySwingLeft.setVisibility(acstate.getPower() == 1 ? View.VISIBLE : View.GONE);
            }
            mTvDisplayWendu.setText(acstate.getTemperature() + "°");
            mIvDisplayMode.setImageResource(getACModeIcon(acstate));
            mIvDisplayFanspeed.setImageResource(getACFanSpeedIcon(acstate));
            mIvDisplaySwing.setImageResource(getACSwingIcon(acstate));
            mIvDisplaySwingLeft.setImageResource(getACSwingIcon2(acstate));
            mTvPower.setText(acstate.getPower() == 1 ? R.string.Infrared_study_section1_row2 : R.string.Infrared_study_section1_row1);
            mIvPower.setImageResource((acstate.getPower() == 1) ? R.drawable.power_on : R.drawable.power_off);
        }
    }

    /**
     * 控制设备
     */

    public void controlDevice(ACState acstate) {

        // Picks the IR key from the code set type and key code type. Type 1 with key type 1 uses
        // the V1 key, type 1 with key type 3 uses the V3 key, and any other code set type uses the
        // V3 key. Type 1 with another key type leaves the value empty, so the toast path runs.
        if (mOgeInfraredCodeSet == null) {
            L.e(TAG, "当前的码库为空");
        } else {
            try {
                String key = "";
                String value = "";
                if (mOgeInfraredCodeSet.getCodeSetType() == 1) {
                    if (mOgeInfraredCodeSet.getKeyCodeType() == 1) {
                        key = acstate.getIrkeyV1();
                        value = mOgeInfraredCodeSet.getCodeSetVauleByIrKey(acstate.getIrkeyV1());
                    } else if (mOgeInfraredCodeSet.getKeyCodeType() == 3) {
                        key = acstate.getIrKeyV3();
                        value = mOgeInfraredCodeSet.getCodeSetVauleByIrKey(acstate.getIrKeyV3());
                    }
                } else {
                    key = acstate.getIrKeyV3();
                    value = mOgeInfraredCodeSet.getCodeSetVauleByIrKey(acstate.getIrKeyV3());
                }
                L.i(TAG, "控制的key=" + key + " value=" + value);
                // No matching code shows a toast and returns before sending or saving, so the
                // saved state stays as it was.
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.newToast(this, R.string.Show_msg_infrared_detail_none);
                    return;
                }
                sendDataToDevice(value);
            } catch (Exception e) {
                // If the lookup throws, an empty code is sent and the state is still saved below.
                sendDataToDevice("");
            }
            try {
                // Saved under the key initViews reads, so the next launch restores this state.
                ObjectSaveUtils.saveObject(this, CONTROL_ACTIVITY + SeeTimeSmartSDK.getInstance().getUid() + "_" + (mOgeIRDeviceModel.getCodesetID()), acstate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 单独处理上下扫风逻辑
     */
    public void controlUpDownSwing() {
        String value = "";
        // Uses the direct swing keys: key2 when up/down swing is on, key1 when it is off. The flag
        // is then flipped and swing rebuilt from both flags with the 0 to 3 encoding.
        if (updownSwing) {
            //若当前已经打开上下扫风状态 则关闭
            value = mOgeInfraredCodeSet.getCodeSetVauleByIrKey(ACState.key2);
        } else {
            // 若当前没有打开上下扫风，则打开
            value = mOgeInfraredCodeSet.getCodeSetVauleByIrKey(ACState.key1);
        }
        L.i(TAG, " value=" + value);
        updownSwing = !updownSwing;
        if (updownSwing) {
            if (leftRightSwing) {
                acstate.setSwing(3);//上下扫风 左右扫风
            } else {
                acstate.setSwing(1);//上下扫风 左右不扫风
            }
        } else {
            if (leftRightSwing) {
                acstate.setSwing(2);//上下不扫 ，左右扫风
            } else {
                acstate.setSwing(0); //默认状态 不扫风。
            }
        }
        // The display is refreshed before sending; this path does not save acstate to
        // ObjectSaveUtils.
        updateUIState();
        sendDataToDevice(value);
    }

    /**
     * 单独处理左右扫风逻辑
     */
    public void controlLeftRightSwing() {
        String value = "";
        // Mirrors the up/down handler: key4 turns left/right swing off, key3 turns it on, and the
        // combined swing value is rebuilt from both flags.
        if (leftRightSwing) {
            //若当前已经打开左右扫风状态 则关闭
            value = mOgeInfraredCodeSet.getCodeSetVauleByIrKey(ACState.key4);
        } else {
            // 若当前左右没有打开扫风，则打开
            value = mOgeInfraredCodeSet.getCodeSetVauleByIrKey(ACState.key3);
        }
        L.i(TAG, " value=" + value);
        leftRightSwing = !leftRightSwing;
        if (updownSwing) {
            if (leftRightSwing) {
                acstate.setSwing(3);//上下扫风 左右扫风
            } else {
                acstate.setSwing(1);//上下扫风 左右不扫风
            }
        } else {
            if (leftRightSwing) {
                acstate.setSwing(2);//上下不扫 左右扫风
            } else {
                acstate.setSwing(0); //默认状态 不扫风。
            }
        }
        updateUIState();
        sendDataToDevice(value);
    }

    /**
     * 向设备发送数据
     */
    private void sendDataToDevice(String value) {
        // Builds the outgoing code set from the current one, copies its compress type and puts the
        // single key's value in as the compressed code set.
        OgeInfraredCodeSet model = mOgeInfraredCodeSet.getTobeSendCodeset();
        model.setCompressType(mOgeInfraredCodeSet.getCompressType());
        model.setCompressCodeSet(value);
        // Errors and timeouts only show debug toasts; success does nothing more, and the local
        // state is not rolled back on failure.
        SeeTimeSmartSDK.sendIRCodeSet(mSwitchModel, model, new DefaultResponseCallback() {
            @Override
            public void before(IRequest mBaseRequest) {
                super.before(mBaseRequest);
            }

            @Override
            public void error(IRequest mBaseRequest, IResponse mBaseResponse) {
                super.error(mBaseRequest, mBaseResponse);
                try {
                    ToastUtils.showDebug(activity, getString(R.string.ReuestError_failed) + mBaseResponse.getErrorCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void timeout(IRequest mBaseRequest) {
                super.timeout(mBaseRequest);
                ToastUtils.showDebug(activity, R.string.Show_msg_control_timeout);
            }

            @Override
            public void success(IRequest mBaseRequest, IResponse mBaseResponse) {
                super.success(mBaseRequest, mBaseResponse);
            }

            @Override
            public void after(IRequest mBaseRequest) {
                super.after(mBaseRequest);
            }
        });

        //更新UI状态
        updateUIState();
        // With pattern {50, 100} and repeat -1, the device waits 50 ms, vibrates 100 ms, and does
        // not repeat.
        vibrator.vibrate(new long[]{50, 100},
                -1);
    }

    /**
     * 空调开关机控制
     */
    @OnClick(R.id.rl_power)
    public void onViewClicked() {
        // Toggles power and clears the mode before sending, so the power command carries mode 0.
        // The new power value is also saved in SPUtils, where initViews reads it when no full
        // state is saved.
        acstate.setPower(acstate.getPower() == 1 ? 0 : 1);
        acstate.setMode(0);
        SPUtils.put(this, AC_STATE_POWER_STATE + mOgeIRDeviceModel.getApplianceID(), acstate.getPower());
        controlDevice(acstate);

        // These defaults are applied after the send, so they only affect the display and the next
        // command. For example, turning on sends mode 0, then shows 26° in mode 2.
        if (acstate.getPower() == 1) { //如果开作默认设置
            acstate.setTemperature(26);
            acstate.setMode(2);
        }
        updateUIState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // Only the name, brand and model are copied back into the existing model; other
                // fields keep their current values.
                OgeIRDeviceModel irDeviceModel = (OgeIRDeviceModel) data.getSerializableExtra("OgeIRDeviceModel");
                mOgeIRDeviceModel.setApplianceName(irDeviceModel.getApplianceName());
                mOgeIRDeviceModel.setBrandName(irDeviceModel.getBrandName());
                mOgeIRDeviceModel.setApplianceModel(irDeviceModel.getApplianceModel());
            }
        }
    }

    @Subscriber(tag = MODEL_REFRESH)
    public void refreshModel(final OgeIRDeviceModel irDeviceModel) {
        if (mOgeIRDeviceModel != null) {
            mOgeIRDeviceModel.setApplianceName(irDeviceModel.getApplianceName());
            mOgeIRDeviceModel.setApplianceModel(irDeviceModel.getApplianceModel());
            mOgeIRDeviceModel.setApplianceName(irDeviceModel.getApplianceName());
        }
    }

    @OnClick(R.id.rl_clock)
    public void onViewClockClicked() {
        // Opens the timer list for this switch and IR device; the entry is visible only when the
        // infrared attribute check in initViews passes.
        Intent intent = new Intent(this, IRTimingListActivity.class);
        intent.putExtra("OgeCommonDeviceModel", mSwitchModel);
        intent.putExtra("OgeIRDeviceModel", mOgeIRDeviceModel);
        startActivity(intent);
    }
}
