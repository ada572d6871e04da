/*
 * Lets the user point a repeater switch at a router network by entering or picking an SSID and
 * password and sending them to the device. On each resume, readParams fetches the device's current
 * router SSID and password and fills the two fields. The Wi-Fi list button scans nearby networks,
 * after a GPS check on newer Android versions, and shows them in a popup; picking one writes that
 * SSID into the name field. The confirm button asks for confirmation when the password is empty,
 * then save validates the name, sends the settings through SeeTimeSmartSDK and closes the screen
 * on success. mCommonDevice and mOgeSwitchModel refer to the same object, so writes through either
 * one are shared.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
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

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.WifiUtils;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.MyScanResult;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.WifiSSIDPopupWindow;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 中继器路由器网络设置
 */
public class RepeatRouterSettingActivity extends BaseControlActivity {
    private final static String TAG = "RepeatRouterSettingActi";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_wifi_name)
    EditText mEtWifiName;
    @Bind(R.id.btn_wifi_list)
    TextView mBtnWifiList;
    @Bind(R.id.rl_ssid)
    RelativeLayout mRlSsid;
    @Bind(R.id.et_wifi_pwd)
    EditText mEtWifiPwd;
    @Bind(R.id.btn_wifipassword_showword)
    TextView mBtnWifipasswordShowword;
    @Bind(R.id.rl_pwd)
    RelativeLayout mRlPwd;
    @Bind(R.id.tv_help)
    TextView mTvHelp;
    @Bind(R.id.next_btn)
    Button mNextBtn;
    @Bind(R.id.tv_home_wifi)
    TextView mTvHomeWifi;
    /**
     * Holds the current SSID popup. It is dismissed before a new one is built, so only one popup
     * is shown at a time.
     */
    private WifiSSIDPopupWindow popWindow;
    /**
     * True means the password is currently hidden and the next tap reveals it. The flag flips
     * after each toggle.
     */
    private boolean iswifishoweye = true;
    /**
     * The same object as mCommonDevice, cast once in onCreate.
     */
    private OgeSwitchModel mOgeSwitchModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_repeat_router_setting);
        ButterKnife.bind(this);
        mOgeSwitchModel = ((OgeSwitchModel) mCommonDevice);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values read from the device can overwrite what onCreate put in
        // the fields, including the WIFI_NAME extra.
        readParams();
    }

    private void initViews() {
        String wifiName = getIntent().getStringExtra("WIFI_NAME");
        // If the WIFI_NAME extra is missing, trim throws; the catch leaves the name field empty
        // instead of crashing.
        try {
            mEtWifiName.setText(wifiName.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNavBar.setText(getString(R.string.Relay_Switch_Row3_title));
        mTvHelp.setVisibility(View.GONE);
        mBtnWifiList.setVisibility(View.VISIBLE);
        mEtWifiName.setHint(R.string.WiFiChooseView_WiFi_Placeholder);
        mTvHomeWifi.setText(R.string.WiFiChooseView_WiFi_SectionTitle);
        mNextBtn.setText(R.string.Confirm_Btn);
        setNavBarBackListener(mNavBar);
    }

    /**
     * Returns true only when the GPS provider is on. Otherwise it shows a dialog and returns
     * false. The dialog's positive button opens the location settings, and its neutral button
     * closes the dialog and shows the network list anyway. An exception yields whatever value was
     * set before it, which is false unless the check had already succeeded.
     */
    private boolean initGPS() {
        boolean gpsEnabled = false;
        try {
            // 获取手机自带的定位服务
            final LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!gpsEnabled) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(R.string.WiFiChooseView_gps_hint);
                dialog.setPositiveButton(R.string.Sure_Btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialogInterface, int i) {
                        // 转到手机设置界面，用户设置GPS
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                    }
                });
                dialog.setNeutralButton(R.string.MsgView_SheetCancel_Action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doShow();
                    }
                });
                dialog.show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gpsEnabled;
    }

    public void showPupWindow() {
        // On API 23 and later, the scan waits on the GPS check; older versions go straight to the
        // list.
        if (Build.VERSION.SDK_INT > 22) {
            if (initGPS()) {
                doShow();
            } else {
                Log.e(TAG, "-------没打开gps--------");
            }
        } else {
            doShow();
        }
    }

    private void doShow() {
        try {
            WifiUtils wifiUtils = new WifiUtils(activity);
            wifiUtils.initWithScan();
            List<ScanResult> itemArray = wifiUtils.getWifiList();
            // Builds one MyScanResult per scan entry, keeping only the SSID and an unselected
            // flag.
            List<MyScanResult> list = new ArrayList<MyScanResult>();
            for (int i = 0; i < itemArray.size(); i++) {
                list.add(new MyScanResult(itemArray.get(i).SSID, false));
            }

            int popupHeight;
            // The popup height is a multiple of the SSID row height. More than eight networks caps
            // it at eight rows, five to seven networks use one row each, and the remaining cases
            // use four rows. For example, 12 networks give 8 rows, 6 give 6, and 3 give 4.
            if (itemArray.size() > 8) {
                popupHeight = mRlSsid.getHeight() * 8;
            } else if (itemArray.size() > 4 && itemArray.size() < 8) {
                popupHeight = mRlSsid.getHeight() * itemArray.size();
            } else {
                popupHeight = mRlSsid.getHeight() * 4;
            }
            int popupWidth = mRlSsid.getWidth();
            if (popWindow != null) {
                popWindow.dismiss();
            }

            popWindow = new WifiSSIDPopupWindow(activity, mRlSsid, list, popupWidth, popupHeight);
            popWindow.setListener(listener);
            // The gravity overload of showAsDropDown needs API 19, so older devices use the plain
            // drop-down and set focusable explicitly.
            if (Build.VERSION.SDK_INT < 19) {
                popWindow.setOutsideTouchable(true);
                popWindow.setFocusable(true);
                popWindow.showAsDropDown(mRlSsid);
            } else {
                popWindow.setOutsideTouchable(true);
                popWindow.showAsDropDown(mRlSsid, 0, 0, Gravity.TOP | Gravity.LEFT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the popup and copies the tapped network's trimmed SSID into the name field. The
     * position indexes the popup's own list.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            popWindow.dismiss();
            MyScanResult logModel = (MyScanResult) popWindow.getList().get(position);
            try {
                mEtWifiName.setText(logModel.SSID.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @OnClick({R.id.btn_wifi_list, R.id.next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wifi_list:
                showPupWindow();
                break;
            case R.id.next_btn:
                // An empty or whitespace-only password goes through a confirmation dialog before
                // save; a non-empty password saves directly.
                if (mEtWifiPwd.getText().toString().trim().length() == 0) {
                    dialogWifiNoPassword();
                } else {
                    save();
                }
                break;
        }
    }

    /**
     * Applies the same name check as save. It then builds a confirmation dialog whose positive
     * button follows the same empty-password routing as the confirm button.
     */
    private void dialogContinue() {
        // The name must be non-empty after trimming and at most 32 characters as typed. For
        // example, a 33-character name shows the toast and stops here.
        if (mEtWifiName.getText().toString().trim().length() == 0 || mEtWifiName.getText().length() > 32) {
            Toast.makeText(activity, R.string.Wifi_Setting_Name_Too_Long, Toast.LENGTH_SHORT).show();
            return;
        }

        final CustomDialog dialog = new CustomDialog(this);
        dialog.setHintMessageVisible(false);
        dialog.setMessage(getString(R.string.WiFiChooseView_NoWiFiPwd_Tip));
        dialog.setPositiveButton
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismisss();
                        if (mEtWifiPwd.getText().toString().trim().length() == 0) {
                            dialogWifiNoPassword();
                        } else {
                            save();
                        }
                    }
                });
    }

    private void dialogWifiNoPassword() {
        // Confirming this prompt saves with an empty password.
        final CustomDialog dialogNopassword = new CustomDialog(this);
        dialogNopassword.setHintMessageVisible(false);
        dialogNopassword.setMessage(getString(R.string.WiFiChooseView_NoWiFiPwd_Tip));
        dialogNopassword.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNopassword.dismisss();
                save();
            }
        });
    }

    /**
     * The device object takes the trimmed SSID and password before the request is sent, so it
     * holds the new values even if the request fails.
     */
    private void save() {
        if (mEtWifiName.getText().toString().trim().length() == 0 || mEtWifiName.getText().length() > 32) {
            Toast.makeText(activity, R.string.Wifi_Setting_Name_Too_Long, Toast.LENGTH_SHORT).show();
            return;
        }

        mCommonDevice.setRouterSsid(mEtWifiName.getText().toString().trim());
        mCommonDevice.setRouterPwd(mEtWifiPwd.getText().toString().trim());
        // 设置中继器连接的路由器网络
        SeeTimeSmartSDK.setRepeaterRouterSetting((OgeSwitchModel) mCommonDevice, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                // A null result ends handling with no feedback. A true result closes the screen
                // and passes the device to notifyDeviceDeleted; false shows an error toast.
                if (response.getResult() == null) {
                    return;
                }
                boolean rs = (boolean) response.getResult();
                if (rs) {
                    finish();
                    SeeTimeSmartSDK.getInstance().notifyDeviceDeleted(mCommonDevice);
                } else {
                    ToastUtils.show(activity, R.string.Show_msg_op_error);
                }
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
                closeProgressLayer();
            }
        });
    }

    @OnClick(R.id.btn_wifipassword_showword)
    public void onViewClicked() {
        switchPasswordShowType();
    }

    private void switchPasswordShowType() {
        // When the flag is true, the eye icon opens and the input shows the password as visible
        // text. When it is false, the icon closes and the input returns to masked text. The flag
        // then flips so the next tap reverses the change.
        mBtnWifipasswordShowword.setBackgroundResource(iswifishoweye ? R.drawable.icon_eye_open_1 : R.drawable.icon_eye_closed);
        mEtWifiPwd.setInputType(iswifishoweye ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        iswifishoweye = !iswifishoweye;
        try {
            //将光标置于文本末尾
            mEtWifiPwd.setSelection(mEtWifiPwd.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取设备参数
     */
    public void readParams() {
        // The four ids are requested in one call, and the reply maps each id to its raw bytes.
        Integer[] ids = new Integer[]{2308, 2309, 1537, 1539};
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, Arrays.asList(ids), new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                // A missing entry or a result of the wrong type throws here; it is caught, which
                // skips the field update.
                try {
                    Map<Integer, byte[]> paramValues = (Map<Integer, byte[]>) response.getResult();
                    Set<Map.Entry<Integer, byte[]>> mEntries = paramValues.entrySet();
                    for (Map.Entry<Integer, byte[]> entry : mEntries) {
                        int pId = entry.getKey();
                        // Logs only each key in hex and the length of its value, not the content.
                        L.i(TAG, "Key=" + Integer.toHexString(pId) + " length=" + (entry.getValue() == null ? 0 : entry.getValue().length));
                    }
                    // The values under 2308 and 2309 are turned into strings, but only their
                    // lengths are logged. The values under 1537 and 1539 become the router SSID
                    // and password stored on the device.
                    String mAdminPwd = new String(paramValues.get(2308), AppConstant.DEFAULT_CODE_TYPE);
                    String mNormalPwd = new String(paramValues.get(2309), AppConstant.DEFAULT_CODE_TYPE);
                    L.e(TAG, "adminPwd length=" + mAdminPwd.length() + " normalPwd length=" + mNormalPwd.length());

                    String routerSsid = new String(paramValues.get(1537), AppConstant.DEFAULT_CODE_TYPE);
                    String routerPwd = new String(paramValues.get(1539), AppConstant.DEFAULT_CODE_TYPE);
                    mOgeSwitchModel.setRouterSsid(routerSsid);
                    //去除无效字符
                    mOgeSwitchModel.setRouterPwd(routerPwd.trim());
                    updateUIByDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, because it sits outside the try block.
                mCommonDevice.update(mCommonDevice.getId());
            }
        });
    }

    /***
     * 根据设备数据更新界面
     */
    private void updateUIByDevice() {
        // Fills both fields from the model, replacing any text the user had typed.
        mEtWifiName.setText(mOgeSwitchModel.getRouterSsid());
        mEtWifiPwd.setText(mOgeSwitchModel.getRouterPwd());
    }
}
