/*
 * Collects the home Wi-Fi name and password that a device should join, then sends the user into
 * device provisioning. The SSID field is filled from the connected network. It is refilled by a
 * connectivity broadcast receiver and by an EventBus event, and a saved password is restored from
 * preferences under a key built from the SSID. On "next" the lengths are checked, then mOnlyAp and
 * APHelper's AP state decide between a station-mode flow (RecoveryDeviceActivity with a
 * ConfigModel) and an access-point flow (DeviceApSearchNewActivity). With config type 2 the screen
 * also receives UDP packets while resumed, so a discovered shared device can be added directly.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.ble.ConfigModel;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.APHelper;
import com.dalvevio.common.EspWifiAdminSimple;
import com.dalvevio.common.L;
import com.dalvevio.common.Network;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common.WifiUtils;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.DeviceConfigModule.DeviceApSearchNewActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.WifiSSIDPopupWindow;
import com.dalvevio.task.ConfigCallback;
import com.dalvevio.task.ConfigGetDevicePasswordTask;
import com.dalvevio.udp.TCPCenter;
import com.dalvevio.udp.UDPManager;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the UDP observer so that packets reach the base class's device handling; it is only
 * registered in onResume, and only when mConfigType is 2.
 */
public class WifiSSIDEnterActivity extends BaseConfigActivity implements UDPManager.UDPReceiverObserver {
    /**
     * EventBus tag: posting an int with this tag replaces mConfigType and refreshes the labels
     * through changeType.
     */
    public static final String EVENT_CHANGE_CONFIG_TYPE = "EVENT_CHANGE_CONFIG_TYPE";
    /**
     * EventBus tag: posting a ConfigModel with this tag overwrites the SSID field, but only when
     * the model's SSID is non-empty.
     */
    public static final String EVENT_WIFI_SSID = "EVENT_WIFI_SSID";

    /**
     * Read and flipped by switchPasswordShowType. When true, the next tap sets the open-eye icon
     * and input type 0x90; when false, it sets the closed-eye icon and 0x81.
     */
    private boolean iswifishoweye = true;

    @Bind(R.id.btn_wifi_list)
    TextView mBtnWifiList;
    @Bind(R.id.btn_wifipassword_showword)
    TextView mBtnWifipasswordShowword;
    @Bind(R.id.tv_add_share_device)
    TextView mTvAddShareDevice;
    @Bind(R.id.et_wifi_pwd)
    EditText mEtWifiPwd;
    @Bind(R.id.et_wifi_name)
    EditText mEtWifiName;
    @Bind(R.id.tv_hint3)
    TextView mTvHint3;
    @Bind(R.id.tv_home_wifi)
    TextView mTvHomeWifi;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_ssid)
    RelativeLayout mRlSsid;
    @Bind(R.id.next_btn)
    Button mNextBtn;

    //配置的类型1.STA,2.AP
    private int mConfigType = 1;
    /**
     * When true, gotoRecoveryActivity never opens the station-mode screen, and back navigation
     * simply finishes instead of broadcasting a close.
     */
    private boolean mOnlyAp;
    private VirtualDeviceType mDeviceType;
    /**
     * Registered in init (called from onCreate) and unregistered in onDestroy, so it lives for the
     * whole activity.
     */
    private ConnectionChangeReceiver myReceiver;
    /**
     * Kept so that a previous SSID popup can be dismissed before a new one is built, and so the
     * item listener can read the rows being shown.
     */
    private WifiSSIDPopupWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏设置
        setStatusBarTranslucent();
        setContentView(R.layout.activity_config_enter_wifi_ssid);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // configType falls back to 1 when the extra is absent. getSerializableExtra returns null
        // for a missing VirtualDeviceType, which is why calls on mDeviceType are wrapped in try
        // blocks.
        mConfigType = getIntent().getIntExtra("configType", 1);
        mOnlyAp = getIntent().getBooleanExtra("onlyAp", false);
        mDeviceType = (VirtualDeviceType) getIntent().getSerializableExtra("VirtualDeviceType");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with isFromBroadcast false, so the saved password for the current
        // SSID is restored each time the user returns, for example from Wi-Fi settings.
        initEditTexts(false);
        if (mConfigType == 2) {
            // Paired with the removal in onPause under the same mConfigType check.
            UDPManager.getInstance().addObserver(this);
        }
        L.e(TAG, "-----------onResume------------" + mConfigType);
        updateUi();
        if (!Network.isWifiConnected(this)) {
            Toast.makeText(this, R.string.WiFiChooseView_NotConnectWiFi_Tip, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mConfigType == 2) {
            UDPManager.getInstance().removeObserver(this);
        }
    }

    /**
     * Registers the connectivity receiver, fills the SSID, sets the labels and wires the
     * navigation bar. In config type 2 it also wires the shared-device link, and it requests
     * location permission where needed.
     */
    private void init() {
        registerReceiver();
        initWifiName();
        updateUi();
        mNavBar.setRightVisibility(View.GONE);
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When already on a device hotspot, jumps straight to the AP search screen with
                // the typed credentials and closes this screen. Otherwise it asks the user to join
                // the hotspot for this device type. The try catches a null mDeviceType.
                if (APHelper.isApState()) {
                    Intent intent = new Intent(activity, DeviceApSearchNewActivity.class);
                    intent.putExtra("ssid", mEtWifiName.getText().toString().trim());
                    intent.putExtra("pwd", mEtWifiPwd.getText().toString().trim());
                    intent.putExtra("onlyAp", mOnlyAp);
                    startActivity(intent);
                    finish();
                } else {
                    try {
                        showApDialog(mDeviceType.getMainType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                //只有是配网模式AP+STA并且不只是AP的时候才会发这个广播
                if (mConfigType == 1 || mOnlyAp) {
                    finish();
                } else {
                    // Unlike onBackPressed, this path sends the close broadcast without calling
                    // finish itself.
                    sendClosePageBroadcast();
                }
            }
        });
        //设备共享配置时显示
        if (mConfigType == 2) {
            // foundDevice shows the add-shared-device link. removeDevice hides it only once
            // mDeviceModels, the base class's list of discovered devices, is empty.
            setDeviceSharedObersvable(new DeviceSharedObersvable() {
                @Override
                public void foundDevice() {
                    mTvAddShareDevice.setVisibility(View.VISIBLE);
                }

                @Override
                public void removeDevice() {
                    if (mDeviceModels.size() == 0) {
                        mTvAddShareDevice.setVisibility(View.GONE);
                    }
                }
            });
        }
        // On Android 6.0 and later, Wi-Fi scan results, which feed the SSID popup, require
        // location permission, so it is requested up front.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionFineLocation = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionFineLocation != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_FINE_LOCATION);
            }
        }
    }


    @OnClick({R.id.next_btn, R.id.btn_wifi_list, R.id.btn_wifipassword_showword, R.id.tv_add_share_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                doNext();
                break;
            case R.id.btn_wifi_list:
                showPupWindow();
                break;
            case R.id.btn_wifipassword_showword:
                switchPasswordShowType();
                break;
            case R.id.tv_add_share_device:
                // The link is hidden before the password task starts; addShareDevice also hides it
                // when no device has been found.
                mTvAddShareDevice.setVisibility(View.GONE);
                addShareDevice();
                break;
        }
    }

    /**
     * Validates the fields before moving on. An SSID over 32 characters is always rejected.
     * Outside AP state a blank SSID (after trimming) is also rejected with the same message, while
     * on a hotspot an empty name passes. A password over 32 characters is rejected, and a blank
     * one opens a confirmation dialog whose positive button continues. Example: "Home" with ""
     * shows the dialog; "Home" with "12345678" goes straight to gotoRecoveryActivity.
     */
    private void doNext() {
        if (APHelper.isApState()) {
            if (mEtWifiName.getText().length() > 32) {
                Toast.makeText(activity, R.string.Wifi_Setting_Name_Too_Long, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (mEtWifiName.getText().toString().trim().length() == 0 || mEtWifiName.getText().length() > 32) {
                Toast.makeText(activity, R.string.Wifi_Setting_Name_Too_Long, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (mEtWifiPwd.getText().length() > 32) {
            Toast.makeText(activity, R.string.Work_Mode_Ap_Too_Long, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEtWifiPwd.getText().toString().trim().length() == 0) {
            dialogWifiNoPassword();
            return;
        }
        gotoRecoveryActivity();
    }


    /**
     * Same split as the navigation-bar back button, except that the else branch here also finishes
     * after broadcasting.
     */
    @Override
    public void onBackPressed() {
        if (mConfigType == 1 || mOnlyAp) {
            super.onBackPressed();
        } else {
            sendClosePageBroadcast();
            finish();
        }
    }

    /**
     * The connected SSID is written once before the check and again inside it. When wifiIsOpen
     * reports false, a dialog offering the Wi-Fi settings is built instead.
     */
    private void initWifiName() {
        mEtWifiName.setText(espWifiAdminSimple.getWifiConnectedSsid());
        if (wifiIsOpen()) {
            mEtWifiName.setText(espWifiAdminSimple.getWifiConnectedSsid());
        } else {
            dialogWifinNull();
        }
    }

    private void registerReceiver() {
        // CONNECTIVITY_ACTION is delivered on network changes and drives ConnectionChangeReceiver,
        // which keeps the SSID field in step with the current connection.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, filter);
    }

    /**
     * Handles only the first discovered device in mDeviceModels. On success the device is saved
     * locally if its ID is not stored yet. It is then replaced in the SDK's device list by a
     * remove-then-add, its TCP connection is dropped, and the screen closes.
     */
    private void addShareDevice() {
        if (!mDeviceModels.isEmpty()) {
            ConfigGetDevicePasswordTask task = new ConfigGetDevicePasswordTask();
            ConfigCallback configCallback = new ConfigCallback() {
                @Override
                public void success(@NonNull OgeCommonDeviceModel device) {
                    // The findByDid check keeps a second row from being saved when this device ID
                    // is already stored.
                    if (OgeCommonDeviceModel.findByDid(device.getDeviceID()) == null) {
                        boolean success = device.save();
                        L.e(TAG, "startGetNormalPassword save success=" + success);
                    }
                    SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(device);
                    SeeTimeSmartSDK.getInstance().addDeviceModel(device);
                    try {
                        // Wrapped so that a failure to drop the connection still lets the screen
                        // finish.
                        TCPCenter.getInstance().removeConnection(device.getDeviceID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    finish();
                }

                @Override
                public void failed() {
                }
            };
            task.setConfigSucCallback(configCallback);
            task.setDeviceModel(mDeviceModels.get(0));
            task.getNormalPassword();
        } else {
            mTvAddShareDevice.setVisibility(View.GONE);
        }
    }


    /**
     * Resets the password field and re-creates espWifiAdminSimple so the SSID reflects the current
     * connection. In AP state the name is cleared instead of copying the connected SSID. The saved
     * password is looked up under "wifi_pwd" plus the trimmed SSID (for example "wifi_pwdHome")
     * and decoded with AESPaddingUtils. This lookup is skipped for broadcast calls, which leave
     * the password text untouched.
     */
    private void initEditTexts(boolean isFromBroadcast) {
        mEtWifiPwd.setEnabled(true);
        // Resetting the typeface keeps one font whichever password input type was set earlier.
        mEtWifiPwd.setTypeface(Typeface.DEFAULT);
        mEtWifiPwd.setHint(getString(R.string.WiFiChooseView_Pwd_Placeholder));
        espWifiAdminSimple = new EspWifiAdminSimple(this);
        String ssid = espWifiAdminSimple.getWifiConnectedSsid();
        if (ssid == null) {
            mEtWifiName.setHint(R.string.WiFiChooseView_WiFi_Placeholder);
        } else {
            if (APHelper.isApState()) {
                mEtWifiName.setHint(R.string.WiFiChooseView_WiFi_Placeholder);
                mEtWifiName.setText("");
            } else {
                mEtWifiName.setHint(R.string.WiFiChooseView_WiFi_Placeholder);
                mEtWifiName.setText(ssid);
            }
        }
        String wifiName = mEtWifiName.getText().toString().trim();
        if (!TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty((String) SPUtils.get(this, "wifi_pwd" + wifiName, ""))
                && !isFromBroadcast) {
            String enPwd = (String) SPUtils.get(this, "wifi_pwd" + wifiName, "");
            if (TextUtils.isEmpty(enPwd)) {
                mEtWifiPwd.setText("");
            } else {
                mEtWifiPwd.setText(AESPaddingUtils.decode(enPwd));
            }
        }
    }


    /**
     * The positive button dismisses the dialog and opens the system Wi-Fi settings through
     * gotoWifiConnectActivity.
     */
    private void dialogWifinNull() {
        final CustomDialog dialogWifi = new CustomDialog(this);
        dialogWifi.setMessage(getString(R.string.WiFiChooseView_no_wifi_to_connect));
        dialogWifi.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWifi.dismisss();
                gotoWifiConnectActivity();
            }
        });
    }

    /**
     * Lets the user go on with an open network. The positive button continues exactly as a
     * non-blank password would.
     */
    private void dialogWifiNoPassword() {
        final CustomDialog dialogNopassword = new CustomDialog(this);
        dialogNopassword.setHintMessageVisible(false);
        dialogNopassword.setMessage(getString(R.string.WiFiChooseView_NoWiFiPwd_Tip));
        dialogNopassword.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNopassword.dismisss();
                gotoRecoveryActivity();
            }
        });
    }

    /**
     * Routing: with mOnlyAp, AP state leads to AP search with isToSTA true, and otherwise to the
     * hotspot prompt. Without mOnlyAp, a null SSID or no AP state opens RecoveryDeviceActivity.
     * Only the remaining case, a known SSID in AP state, goes to AP search.
     */
    private void gotoRecoveryActivity() {
        String ssid = espWifiAdminSimple.getWifiConnectedSsid();
        if (mOnlyAp) {
            if (APHelper.isApState()) {
                goAPConfigActivity(activity, mEtWifiName.getText().toString().trim(), mEtWifiPwd.getText()
                        .toString().trim(), true);
            } else {
                showApDialog(mDeviceType.getMainType());
            }
        } else if (ssid == null || !APHelper.isApState()) {
            //在sta模式下。
            Intent intent = new Intent(this, RecoveryDeviceActivity.class);
            ConfigModel model;
            // A null mDeviceType makes getMainType throw; the model then falls back to main type 0
            // with the same trimmed credentials.
            try {
                model = new ConfigModel(mEtWifiName.getText().toString().trim(), mEtWifiPwd.getText()
                        .toString().trim(), mDeviceType.getMainType());
            } catch (Exception e) {
                e.printStackTrace();
                model = new ConfigModel(mEtWifiName.getText().toString().trim(), mEtWifiPwd.getText()
                        .toString().trim(), 0);
            }
            intent.putExtra("VirtualDeviceType", mDeviceType);
            intent.putExtra("ConfigModel", model);
            // The next screen receives the device type, the credentials model and the current
            // config type; this screen stays open on this path.
            intent.putExtra("configType", mConfigType);
            startActivity(intent);
        } else {
            goAPConfigActivity(activity, mEtWifiName.getText().toString().trim(), mEtWifiPwd.getText()
                    .toString().trim(), true);
        }
    }


    /**
     * Launches the AP search screen with the credentials, the isToSTA flag, mOnlyAp and the device
     * type, then finishes this activity.
     */
    private void goAPConfigActivity(Activity activity, String ssid, String pwd, boolean isToSta) {
        Intent intent = new Intent(activity, DeviceApSearchNewActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("pwd", pwd);
        intent.putExtra("isToSTA", isToSta);
        intent.putExtra("onlyAp", mOnlyAp);
        intent.putExtra("VirtualDeviceType", mDeviceType);
        startActivity(intent);
        finish();
    }


    @Override
    protected void gotoWifiConnectActivity() {
        Intent intent;
        // API 11 and later use the public Wi-Fi settings action; older systems target the settings
        // component directly.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
        }
        startActivity(intent);
    }

    /**
     * Toggles the password between the two input types and swaps the eye icon, both chosen by
     * iswifishoweye before it is flipped.
     */
    private void switchPasswordShowType() {
        mEtWifiPwd.setTypeface(Typeface.DEFAULT);
        mBtnWifipasswordShowword.setBackgroundResource(iswifishoweye ? R.drawable.icon_eye_open_1
                : R.drawable.icon_eye_closed);
        mEtWifiPwd.setInputType(iswifishoweye ? 0x90 : 0x81);
        iswifishoweye = !iswifishoweye;
        //输入文字的时候 始终将访问位置保持在最后
        try {
            mEtWifiPwd.setSelection(mEtWifiPwd.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in init.
        unregisterReceiver(myReceiver);
    }

    /**
     * Receives EVENT_CHANGE_CONFIG_TYPE posts; it changes only the labels and does not add or
     * remove the UDP observer.
     */
    @Subscriber(tag = EVENT_CHANGE_CONFIG_TYPE)
    public void changeType(int type) {
        this.mConfigType = type;
        updateUi();
    }

    /**
     * An empty SSID is ignored; the try also absorbs a null model.
     */
    @Subscriber(tag = EVENT_WIFI_SSID)
    public void changeSSID(ConfigModel model) {
        try {
            if (!TextUtils.isEmpty(model.getSsid())) {
                mEtWifiName.setText(model.getSsid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches set the same title and top text. They differ in the SSID hint and in whether
     * the network-list button and the third hint are shown; the list button appears only when the
     * type is not 1.
     */
    private void updateUi() {
        if (mConfigType == 1) {
            mNavBar.setText(getString(R.string.Jianrong_config_choose_home_wifi));
            mEtWifiName.setHint("Wi-Fi");
            mTvHomeWifi.setText(R.string.WiFiChooseView_Top_Text3);
            mBtnWifiList.setVisibility(View.GONE);
            mTvHint3.setVisibility(View.GONE);
        } else {
            mNavBar.setText(getString(R.string.Jianrong_config_choose_home_wifi));
            mEtWifiName.setHint(R.string.WiFiChooseView_WiFi_Placeholder);
            mTvHomeWifi.setText(R.string.WiFiChooseView_Top_Text3);
            mBtnWifiList.setVisibility(View.VISIBLE);
            mTvHint3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the GPS provider is enabled. Otherwise it shows a dialog and returns
     * false at once, without waiting for it. Its confirm button opens location settings, and its
     * cancel button shows the SSID list anyway through doShow. An exception leaves the result
     * false.
     */
    private boolean initGPS() {
        boolean isOpen = false;
        try {
            LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
                dialog.setMessage(R.string.WiFiChooseView_gps_hint);
                dialog.setPositiveButton(R.string.Sure_Btn, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                });
                dialog.setNeutralButton(R.string.MsgView_SheetCancel_Action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        doShow();
                    }
                });
                dialog.show();
            } else {
                isOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }


    /**
     * On API 23 and later (SDK_INT above 22) the list waits for GPS to be on; older versions show
     * it directly.
     */
    public void showPupWindow() {
        if (Build.VERSION.SDK_INT > 22) {
            boolean isOpen = initGPS();
            if (isOpen) {
                doShow();
            } else {
                Log.e(TAG, "-------没打开gps--------");
            }
        } else {
            doShow();
        }
    }

    /**
     * Builds the popup rows. Row 0 is a fixed entry flagged true; then comes each scanned
     * non-empty SSID that contains none of the listed name fragments. The height counts raw scan
     * results, not filtered rows, clamped to 4..8 rows. With a row height of 150: 3 results give
     * 600, 6 give 900, and 12 give 1200.
     */
    private void doShow() {
        try {
            WifiUtils wifiUtils = new WifiUtils(activity);
            wifiUtils.initWithScan();
            List<ScanResult> list = wifiUtils.getWifiList();
            List<MyScanResult> data = new ArrayList<>();
            data.add(new MyScanResult(getString(R.string.APTipView_Title_Btn), true));
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).SSID) && !list.get(i).SSID.contains("see-time light") &&
                        !list.get(i).SSID.contains("STPlug") && !list.get(i).SSID.contains("FishFeed") && !list.get(i).SSID.contains("STlight")
                        && !list.get(i).SSID.contains("STPlugRe") && !list.get(i).SSID.contains("TAPlug") && !list.get(i).SSID.contains("TAswitch")
                        && !list.get(i).SSID.contains("TAFan") && !list.get(i).SSID.contains("SPLC")) {
                    data.add(new MyScanResult(list.get(i).SSID, false));
                }
            }
            int height;
            if (list.size() > 8) {
                height = mRlSsid.getHeight() * 8;
            } else if (list.size() > 4 && list.size() <= 8) {
                height = mRlSsid.getHeight() * list.size();
            } else {
                height = mRlSsid.getHeight() * 4;
            }
            int width = mRlSsid.getWidth();
            // Dismisses any earlier popup so that only one is on screen.
            if (popWindow != null) {
                popWindow.dismiss();
            }
            popWindow = new WifiSSIDPopupWindow(activity, mRlSsid, data, width, height);
            popWindow.setListener(listener);
            // The gravity overload of showAsDropDown exists only from API 19, so older versions
            // use the plain drop-down and make the popup focusable.
            if (Build.VERSION.SDK_INT < 19) {
                popWindow.setOutsideTouchable(true);
                popWindow.setFocusable(true);
                popWindow.showAsDropDown(mRlSsid);
            } else {
                popWindow.setOutsideTouchable(true);
                popWindow.showAsDropDown(mRlSsid, 0, 0, Gravity.LEFT | Gravity.TOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 is the fixed row. In AP state it opens AP search with empty credentials and
     * isToSTA false; otherwise it only shows a toast. Any other position copies that row's SSID,
     * read from the popup's own list, into the name field.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            popWindow.dismiss();
            if (position == 0) {
                if (APHelper.isApState()) {
                    goAPConfigActivity(activity, "", "", false);
                } else {
                    ToastUtils.show(getString(R.string.WiFiChooseView_NotDeviceWiFi_Tip));
                }
            } else {
                MyScanResult model = (MyScanResult) popWindow.getList().get(position);
                mEtWifiName.setText(model.SSID);
            }
        }
    };

    @Override
    public void receiver(byte[] data, String ip) {
        dealUDPData0x0002(data, ip);
    }

    @Override
    public boolean notifyAllTime() {
        return true;
    }

    /**
     * Looks up the stored model for the offline device ID and removes it from the discovered
     * public devices.
     */
    @Override
    public void localOffLine(int did) {
        OgeCommonDeviceModel deviceModel = OgeCommonDeviceModel.findByDid(did);
        removePublicDevice(deviceModel);
    }

    @Override
    public int filterDeviceType() {
        return 0;
    }

    //请求权限的代码
    private final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
            }
        }
    }

    //切换wifi会触发的广播
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        /**
         * When Wi-Fi is connected, refreshes the fields with isFromBroadcast true, so the SSID
         * updates but the password text is kept. Otherwise the SSID is cleared. Exceptions, for
         * example from a null network info, are only printed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetInfo.isConnected()) {
                    initEditTexts(true);
                } else {
                    WifiSSIDEnterActivity.this.mEtWifiName.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
