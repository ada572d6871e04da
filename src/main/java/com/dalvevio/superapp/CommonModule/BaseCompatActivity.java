/*
 * Base activity that the app's screens extend, combining lifecycle wiring with shared helpers.
 * onCreate applies the stored app language, creates the main-thread handler and vibrator, and
 * registers a logout receiver and a Bluetooth adapter state receiver; onDestroy clears pending
 * handler work and unregisters both receivers. Between them it offers helpers for progress
 * dialogs, toasts, the soft keyboard, network and Wi-Fi checks, input validation, status bar
 * styling, device-model syncing, and icon lookups for air-conditioner state and scenes. Dialog
 * helpers share the single mProgressDialog slot, and the handler-based helpers depend on onCreate
 * having run first, because the handler is created there.
 */
package com.dalvevio.superapp.CommonModule;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvevio.HttpResponse.LanguageArea;
import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeBLESDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.NetworkUtil;
import com.dalvevio.common.RegexUtils;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.AppConfigModule.AppConfig;
import com.dalvevio.superapp.QMUI.QMUIDisplayHelper;
import com.dalvevio.superapp.QMUI.QMUIStatusBarHelper;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.accontrol.ACState;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * Activity基类
 */
public class BaseCompatActivity extends AutoLayoutActivity {
    private static final String TAG = "BaseCompatActivity";
    public static String LOG_TAG = "";
    /**
     * Public and static, so every activity reads and writes the same value.
     */
    public static int COUNTRY_CODE = 86;
    protected static String logFilePath;
    /**
     * Created in onCreate on the main thread; showLoading, closeLoading and showToast post through
     * it so they can be called from worker threads.
     */
    protected Handler handler;
    /**
     * The single progress dialog slot: every showProgressLayer variant closes the current dialog
     * before storing a new one, so at most one is tracked at a time.
     */
    protected ProgressDialog mProgressDialog;

    /**
     * Filled from the SDK's device list in disconnectBluetooth, which then clears the Bluetooth
     * fields on each entry.
     */
    private List<OgeCommonDeviceModel> mDevices = new ArrayList<OgeCommonDeviceModel>();

    /**
     * json解析
     */
    protected Gson mGson = new Gson();


    /**
     * Set to this in onCreate; used where a callback or helper needs the activity rather than an
     * anonymous inner instance.
     */
    protected Activity activity;

    /**
     * True between onResume and onPause, so subclasses can tell whether the screen is in the
     * foreground.
     */
    protected boolean mVisiable;
    protected AlertDialog debugDialog;
    /**
     * Created and registered in registerMyReceiver during onCreate and unregistered in onDestroy;
     * the two calls must stay paired.
     */
    protected LogoutReceiver mLogoutReceiver;

    protected LoadingDialogFragment mDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before anything else, so resources loaded later in this or a
        // subclass's onCreate use the chosen locale.
        activity = this;
        switchLanguage();
        handler = new Handler();
        vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
        registerMyReceiver();
        // The stateChangeReceiver registered here is unregistered in onDestroy; if this
        // registration moved, that unregister call would throw.
        IntentFilter connectedFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateChangeReceiver, connectedFilter);
    }

    protected Vibrator vibrator;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hands the SDK the foreground activity, so the SDK always holds the most
        // recently resumed screen.
        SeeTimeSmartSDK.getInstance().setActivity(this);
        mVisiable = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVisiable = false;
    }

    /**
     * The three TYPE_ values pick which branch of checkParams validates the EditText; any other
     * value makes it return false.
     */
    public static final int TYPE_USERNAME = 0;

    public static final int TYPE_PWD = 1;

    public static final int TYPE_CODE = 2;

    /**
     * Posted rather than shown directly, so it is safe to call off the main thread; the empty
     * title still counts as non-null, so showProgressLayer sets the "hold on" message.
     */
    public void showLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgressLayer("", getString(R.string.Show_msg_hold_on));
            }
        });
    }

    /**
     * Posted to the same handler as showLoading, so a show followed by a close from one thread run
     * in that order.
     */
    public void closeLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeProgressLayer();
            }
        });

    }

    /**
     * Cancels and forgets the current dialog; a null slot is a no-op, so it may be called
     * repeatedly, and exceptions from cancelling are printed and swallowed.
     */
    public void closeProgressLayer() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
                mProgressDialog = null;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Each activity instance registers its own copy, so one logout broadcast finishes every open
     * screen built on this class.
     */
    public class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e(LOG_TAG, "-------------收到登录广播------------");
            BaseCompatActivity.this.finish();
        }
    }


    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Integer.MIN_VALUE is the fallback for a missing extra and matches no case, so such
            // broadcasts are ignored.
            int action = intent.getIntExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
            switch (action) {
                case BluetoothAdapter.STATE_OFF:
                    L.i(TAG, "STATE_OFF 手机蓝牙关闭");
                    disconnectBluetooth();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    L.i(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_ON:
                    L.i(TAG, "STATE_ON 手机蓝牙开启");
                    // Once the adapter is back on, the SDK restarts its service binding and
                    // scanning; STATE_TURNING_OFF and STATE_TURNING_ON only log or do nothing.
                    SeeTimeBLESDK.getInstance().startBindServiceAndScan();
                    break;
            }
        }
    };

    /**
     * Tears down the GATT connection, posts the integer 6 on the given EventBus tag for its
     * subscribers, then marks each SDK device model as having no Bluetooth name and being offline.
     */
    protected void disconnectBluetooth() {
        SeeTimeBLESDK.getInstance().disconnectGATTService();
        EventBus.getDefault().post(Integer.valueOf(6), "TAG_BLE_CONFIG_SCAN_DEVICE_STEP");
        mDevices = SeeTimeSmartSDK.getInstance().getDeviceModels();
        // A null or empty list from the SDK skips the reset loop.
        if (mDevices != null && mDevices.size() > 0) {
            for (int i = 0; i < mDevices.size(); i++) {
                mDevices.get(i).setBLEName("");
                mDevices.get(i).setBleOnLine(false);
            }
        }
    }

    /**
     * Returns the connected Wi-Fi IPv4 address as the int that WifiInfo packs it into; turns Wi-Fi
     * on as a side effect if it is off.
     */
    protected int getIpInt() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getIpAddress();
    }


    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.mProgressDialog = progressDialog;
    }

    /**
     * The message is set only when both title and content are non-null; the title itself is never
     * shown, and a null in either argument leaves a spinner with no text.
     */
    public void showProgressLayer(String tipTitle, String tipContent) {
        closeProgressLayer();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (tipTitle == null || tipContent == null) {
        } else {
            mProgressDialog.setMessage(tipContent);
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Like showProgressLayer, but the given listener runs when the user cancels with back or an
     * outside tap.
     */
    public void showLoadingProgressLayer(String tipContent, final DialogInterface.OnCancelListener cancelListener) {
        closeProgressLayer();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (tipContent != null) {
            mProgressDialog.setMessage(tipContent);
        }
        mProgressDialog.setOnCancelListener(cancelListener);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void showProgressLayer(@StringRes int tipContent) {
        showProgressLayer(tipContent, true);
    }

    /**
     * A resource id of 0 means no message; cancle controls whether back or an outside tap can
     * dismiss the dialog.
     */
    public void showProgressLayer(@StringRes final int tipContent, boolean cancle) {
        closeProgressLayer();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (tipContent != 0) {
            mProgressDialog.setMessage(getString(tipContent));
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(cancle);
        mProgressDialog.show();
    }

    public void showToast(@StringRes final int contentResId) {
        // An id of 0 is ignored; otherwise the toast is posted to the main thread, and a missing
        // resource is printed rather than thrown.
        if (contentResId == 0) {
            return;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(activity, contentResId, Toast.LENGTH_SHORT).show();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Not cancelable by back or outside tap; the only exit is the negative button, whose cancel()
     * call fires cancelListener when one is given.
     */
    public void showProgressLayer(String tipContent, final DialogInterface.OnCancelListener cancelListener) {
        closeProgressLayer();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (tipContent != null) {
            mProgressDialog.setMessage(tipContent);
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.MsgView_SheetCancel_Action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        if (cancelListener != null) {
            mProgressDialog.setOnCancelListener(cancelListener);
        }
        mProgressDialog.show();
    }


    @Override
    protected void onDestroy() {
        if (debugDialog != null) {
            debugDialog.dismiss();
            debugDialog = null;
        }
        // Drops any loading, closing or toast runnables still queued, so none run against the
        // activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(mLogoutReceiver);
        unregisterReceiver(stateChangeReceiver);
        super.onDestroy();
    }

    /**
     * Looks a resource up by name in this app's package; getIdentifier returns 0 when no such
     * resource exists.
     */
    public int getResource(String resType, String resName) {
        return this.getResources().getIdentifier(resName, resType, this.getPackageName());
    }

    /**
     * Hides the keyboard using the given view's window token; failures are printed and swallowed.
     */
    public void closeInputMethod(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the decor view's token, so it works when no particular focused view is at hand.
     */
    public void closeInputMethodNoTarget() {
        try {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the whole file through 1000-byte chunks into memory; a missing file or read error
     * returns null instead of throwing.
     */
    protected byte[] getBytes(File file) {
        FileInputStream fin;
        byte[] b = null;
        try {
            fin = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1000);
            byte[] b1 = new byte[1000];
            int n;
            while ((n = fin.read(b1)) != -1) {
                outputStream.write(b1, 0, n);
            }
            fin.close();
            outputStream.close();
            b = outputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 跳转到WiFi链接界面
     */
    protected void gotoWifiConnectActivity() {
        Intent intent;
        // API levels above 10 open the system Wi-Fi settings action; older ones target the
        // settings app's wireless screen by explicit class name.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
        }
        startActivity(intent);
    }


    /**
     * Wifi是否已连接或正在连接
     */
    protected boolean wifiIsOpen() {
        boolean isOpen = false;
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // CONNECTING counts as open too, so a connection still being set up already returns true.
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Left-pads a single character to two with a zero, for example "7" becomes "07"; "12" and the
     * empty string come back unchanged.
     */
    protected String concat(String src) {
        String dest = "";
        if (src.length() == 1) {
            dest = "0" + src;
        } else {
            dest = src;
        }
        return dest;
    }

    /**
     * The back arrow hides the keyboard before finishing, so it does not stay up over the previous
     * screen.
     */
    protected void setNavBarBackListener(NavigationBar nb) {
        nb.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                closeInputMethodNoTarget();
                finish();
            }
        });
    }

    /**
     * Copies runtime state from a newly found device onto the stored one, only when equals reports
     * them as the same device; the stored object keeps its identity and gains the new values.
     */
    protected void copyDeviceOfFind(OgeCommonDeviceModel oldDevice, OgeCommonDeviceModel newDevice) {
        if (oldDevice.equals(newDevice)) {
            // For light models the switch state, RGBWT value, name and special mode are copied as
            // well as the shared fields below.
            if (oldDevice instanceof OgeLightModel) {
                ((OgeLightModel) oldDevice).setSwitchState(((OgeLightModel) newDevice).isSwitchState());
                ((OgeLightModel) oldDevice).setRGBWT(((OgeLightModel) newDevice).getRGBWT());
                ((OgeLightModel) oldDevice).setDeviceName(((OgeLightModel) newDevice).getDeviceName());
                ((OgeLightModel) oldDevice).setSpecialWay(((OgeLightModel) newDevice).getSpecialWay());
            } else if (oldDevice instanceof OgeFeedFishModel) {
            } else if (oldDevice instanceof OgeSwitchModel) {
            }
            oldDevice.setOnLineState(newDevice.getOnLineState());
            oldDevice.setDeviceIp(newDevice.getDeviceIp());
            oldDevice.setResetVersion(newDevice.getResetVersion());
            oldDevice.setProductAttribute(newDevice.getProductAttribute());
            oldDevice.setFirmwareVersion(newDevice.getFirmwareVersion());
            oldDevice.setWifiPower(newDevice.getWifiPower());
        }
    }

    protected void startActivity(Class activityCls) {
        Intent intent = new Intent(this, activityCls);
        this.startActivity(intent);
    }

    protected boolean checkNetwork() {
        boolean isNetworkOK = false;
        if (!NetworkUtil.isNetAvailable(this)) {
            Toast.makeText(this, R.string.Phone_NotNetWork, Toast.LENGTH_SHORT)
                    .show();
        } else {
            isNetworkOK = true;
        }
        return isNetworkOK;
    }

    /**
     * Shows the problem itself (an EditText error for empty input, a toast otherwise) and returns
     * true only when the trimmed text passes every check for the chosen type.
     */
    protected boolean checkParams(int type, EditText editText) {
        boolean isParamsOK = false;
        switch (type) {
            case TYPE_USERNAME:
                String account = editText.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {//账号是否为空
                    editText.setError(getString(R.string.Show_msg_et_not_null));
                } else {
                    byte[] accountBytes = null;
                    try {
                        // Length is measured in bytes of AppConfig.DEFAULT_CODE_TYPE, not in
                        // characters, so multi-byte text hits the 32 limit sooner; if encoding
                        // fails the bytes stay null and the check below fails.
                        accountBytes = account.trim().getBytes(AppConfig.DEFAULT_CODE_TYPE);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // When the app's package name equals this fixed string, the account must be an
                    // email address; other builds also accept a phone number.
                    if (this.getApplicationInfo().packageName.equals("com.tata.super")) {
                        if (!account.contains("@")) {
                            Toast.makeText(
                                    this,
                                    R.string.PersonView_EmailFormatError_Tip,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (!RegexUtils.checkEmail(account.trim())) {//验证邮箱格式
                                Toast.makeText(
                                        this,
                                        R.string.PersonView_EmailFormatError_Tip,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (accountBytes != null
                                        && accountBytes.length <= 32) {
                                    isParamsOK = true;
                                } else {
                                    Toast.makeText(this,
                                            R.string.Show_msg_not_more_than_32,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        boolean result = false;
                        // An "@" decides the route: with it the text must pass the email check,
                        // without it the mobile number check, and either way the bytes must be at
                        // most 32.
                        if (account.contains("@")) {
                            result = RegexUtils.checkEmail(account.trim());
                            if (!result) {
                                Toast.makeText(this,
                                        R.string.PersonView_EmailFormatError_Tip,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (accountBytes != null
                                        && accountBytes.length <= 32) {
                                    isParamsOK = true;
                                } else {
                                    Toast.makeText(this,
                                            R.string.Show_msg_not_more_than_32,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            result = RegexUtils.isMobileNO(account.trim());
                            if (!result) {
                                Toast.makeText(
                                        this,
                                        R.string.PersonView_PhoneFormatError_Tip,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (accountBytes != null
                                        && accountBytes.length <= 32) {
                                    isParamsOK = true;
                                } else {
                                    Toast.makeText(this,
                                            R.string.Show_msg_not_more_than_32,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
            case TYPE_PWD:
                String pwd = editText.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {//密码是否为空
                    editText.setError(getString(R.string.Show_msg_et_not_null));
                } else {

                    byte[] passwordBytes = null;
                    try {
                        passwordBytes = pwd.getBytes(AppConfig.DEFAULT_CODE_TYPE);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Only an upper bound is checked here; any non-empty password of at most 32
                    // encoded bytes passes.
                    if (passwordBytes != null
                            && passwordBytes.length <= 32) {
                        isParamsOK = true;
                    } else {
                        Toast.makeText(this,
                                R.string.LoginView_PwdFull_Tip,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case TYPE_CODE:
                String code = editText.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {//验证码是否为空
                    editText.setError(getString(R.string.Show_msg_et_not_null));
                } else {
                    // More than 6 characters is rejected, so "1234567" shows the code error and
                    // "123456" passes.
                    if (editText.getText().toString().trim().length() > 6) {
                        Toast.makeText(
                                this,
                                R.string.RegisterView_CodeError_Tip,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        isParamsOK = true;
                    }
                }
                break;
            default:
                break;
        }
        return isParamsOK;
    }

    /**
     * Shows a LoadingDialogFragment tagged "loading"; the reference is kept so closeDialgFragment
     * can dismiss it.
     */
    public void showDialogFragment(int resId) {

        mDialogFragment = LoadingDialogFragment.newInstance(getString(resId));
        mDialogFragment.show(getSupportFragmentManager(), "loading");
    }

    public void closeDialgFragment() {
        // The isAdded check skips the dismiss when the fragment was never shown or is already
        // gone.
        if (mDialogFragment != null && mDialogFragment.isAdded()) {
            mDialogFragment.dismiss();
        }
    }

    /**
     * Listens for the app's LOGOUT action; the receiver is owned by this activity and released in
     * onDestroy.
     */
    private void registerMyReceiver() {
        mLogoutReceiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalvevio.superapp.LOGOUT");
        registerReceiver(mLogoutReceiver, filter);
    }


    /***
     * 验证名称的有效性，名称无效时返回true
     */
    public static boolean validHostName(Context context, EditText changename) {
        // Starts as invalid and only becomes false, meaning valid, when the trimmed name is
        // between 1 and 32 encoded bytes.
        boolean b = true;
        byte[] nameBytes = getBytes(changename);
        if (nameBytes.length > 32) {
            Toast.makeText(context, R.string.ReviseNameView_NameBeyond_Tip,
                    Toast.LENGTH_SHORT).show();
        } else if (nameBytes.length == 0) {
            Toast.makeText(context, R.string.Show_msg_name_is_null,
                    Toast.LENGTH_SHORT).show();
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Shared by the three name validators; returns null if the encoding is not supported.
     */
    private static byte[] getBytes(EditText changename) {
        byte[] nameBytes = null;
        try {
            nameBytes = changename.getText().toString().trim()
                    .getBytes(AppConfig.DEFAULT_CODE_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nameBytes;
    }

    /**
     * Same rules as validHostName with brand-specific messages: true means rejected, for more than
     * 32 bytes or none.
     */
    public static boolean validBrandName(Context context, EditText changename) {
        boolean b = true;
        byte[] nameBytes = getBytes(changename);
        if (nameBytes.length > 32) {
            Toast.makeText(context, R.string.Show_msg_brand_name_too_length, Toast.LENGTH_SHORT).show();
        } else if (nameBytes.length == 0) {
            Toast.makeText(context, R.string.Show_msg_brand_name_none, Toast.LENGTH_SHORT).show();
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Unlike the other validators, an empty model passes; it returns true only when the text
     * exceeds 32 bytes.
     */
    public static boolean validModel(Context context, EditText changename) {
        boolean b = false;
        byte[] nameBytes = getBytes(changename);
        if (nameBytes.length > 32) {
            Toast.makeText(context, R.string.Show_msg_mode_name_too_length, Toast.LENGTH_SHORT).show();
            b = true;
        }
        return b;
    }


    @DrawableRes
    public int getACModeIcon(ACState acState) {
        int ACModeIconRes;
        // The default label sits on case 2, so any mode other than 1, 3, 4 or 5 shows the cool
        // icon.
        switch (acState.getMode()) {
            default:
            case 2:
                ACModeIconRes = R.drawable.ac_s_icon_cool;
                break;
            case 1:
                ACModeIconRes = R.drawable.ac_s_icon_auto;
                break;
            case 5:
                ACModeIconRes = R.drawable.ac_s_icon_fan;
                break;
            case 4:
                ACModeIconRes = R.drawable.ac_s_icon_dry;
                break;
            case 3:
                ACModeIconRes = R.drawable.ac_s_icon_hoot;
                break;
        }

        return ACModeIconRes;
    }

    @DrawableRes
    public int getACFanSpeedIcon(ACState acState) {
        int ACFanSpeedIconRes = 0;
        // Fan speeds outside 0 to 3 leave the result at 0, meaning no icon.
        switch (acState.getFanSpeed()) {
            case 0:
                ACFanSpeedIconRes = R.drawable.icon_fan_0;
                break;
            case 1:
                ACFanSpeedIconRes = R.drawable.icon_fan_1;
                break;
            case 2:
                ACFanSpeedIconRes = R.drawable.icon_fan_2;
                break;
            case 3:
                ACFanSpeedIconRes = R.drawable.icon_fan_3;
                break;
        }
        return ACFanSpeedIconRes;
    }

    @DrawableRes
    public int getACSwingIcon(ACState acState) {
        int ACSwingIconRes = 0;
        // Values 1 and 3 give the up-down icon; 0, 2 and anything else give 0.
        switch (acState.getSwing()) {
            case 0:
                ACSwingIconRes = 0;
                break;
            case 1:
                ACSwingIconRes = R.drawable.icon_up_down_swing;
                break;
            case 2:
                ACSwingIconRes = 0;
                break;
            case 3:
                ACSwingIconRes = R.drawable.icon_up_down_swing;
                break;
        }
        return ACSwingIconRes;
    }

    @DrawableRes
    public int getACSwingIcon2(ACState acState) {
        int ACSwingIconRes = 0;
        // Mirror of getACSwingIcon: 2 and 3 give the left-right icon, so swing value 3 shows both
        // icons.
        switch (acState.getSwing()) {
            case 0:
                ACSwingIconRes = 0;
                break;
            case 1:
                ACSwingIconRes = 0;
                break;
            case 2:
                ACSwingIconRes = R.drawable.icon_left_right_swing;
                break;
            case 3:
                ACSwingIconRes = R.drawable.icon_left_right_swing;
                break;
        }
        return ACSwingIconRes;
    }

    @DrawableRes
    public int getSceneIcon(int modelType) {
        int iconLink;
        // 4, 1 and 2 map to the sleep, go-home and leave-home icons; every other type uses the
        // custom scene icon.
        switch (modelType) {
            case 4:
                iconLink = R.drawable.s_sence_go_sleep;
                break;
            case 1:
                iconLink = R.drawable.s_sence_go_home;
                break;
            case 2:
                iconLink = R.drawable.s_sence_leave_home;
                break;
            default:
                iconLink = R.drawable.s_sence_custom;
                break;
        }

        return iconLink;
    }

    /**
     * Static launcher for any activity class, passing the given bundle as extras.
     */
    public static void start(Context context, Class clazz, Bundle extras) {
        Intent starter = new Intent(context, clazz);
        starter.putExtras(extras);
        context.startActivity(starter);
    }

    public void vibrator() {
        try {
            // In the pattern the first entry is a delay and the second a vibration, so it waits 50
            // ms, vibrates 100 ms, and -1 means no repeat.
            vibrator.vibrate(new long[]{50, 100}, -1);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Reads the stored language tag, such as "en-US", splits it on "-" and applies Locale("en",
     * "US") to this activity's resources; when the language area code is CN the language part is
     * forced to "zh".
     */
    public void switchLanguage() {
        try {

            String cL = MyApplication.getInstance().getCurrentLang();
            LanguageArea curLanguage = MyApplication.getInstance().getLanguageArea();
            if (!TextUtils.isEmpty(cL)) {
                String[] languageList = cL.split("-");
                if (curLanguage.getLanguageCode().equalsIgnoreCase("CN")) {
                    languageList[0] = "zh";
                }
                // A tag without "-" has no second part; the resulting exception is caught below
                // and the locale stays as it was.
                Locale locale = new Locale(languageList[0], languageList[1]);
                Resources resources = this.getResources();
                Configuration config = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                config.locale = locale;
                resources.updateConfiguration(config, dm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(21)
    public void clearGreyTop() {
        // Above KitKat the content is laid out behind a transparent status bar; on N and later,
        // reflection also clears a private DecorView tint, and any failure there is ignored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    decorViewClazz.getDeclaredFields();
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 内容区域下移状态栏高度并设置背景色；低于5.0的版本额外添加一个状态栏颜色的View
     *
     * @param activity
     * @param color 状态栏及背景颜色
     */
    protected void setPadding(Activity activity, int color) {

        // activity 的根 content 也是一个 ViewGroup
        ViewGroup contentViewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentViewGroup.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(activity), 0, 0);
        contentViewGroup.setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        } else {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.getStatusBarHeight(activity));
            statusBarView.setBackgroundColor(color);
            decorView.addView(statusBarView, layoutParams);
        }
    }

    /**
     * 状态栏浅色模式，状态栏字体及图标为深色
     */
    protected void setStatusBarTranslucent() {
        // Above KitKat it draws a white bar under the content padding with dark icons; on KitKat
        // only the light icon mode is set, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            clearGreyTop();
            setPadding(this, Color.WHITE);
            QMUIStatusBarHelper.setStatusBarLightMode(activity);

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setStatusBarLightMode(activity);
        }
    }

    /**
     * No version check here, and dark mode is used, giving light icons over the given colour.
     */
    protected void setStatusBarTranslucent(int backgroundColor) {
        clearGreyTop();
        setPadding(this, backgroundColor);
        QMUIStatusBarHelper.setStatusBarDarkMode(activity);
    }


    /**
     * 判断设备只支持AP配网
     */
    protected boolean isOnlySupportAp(VirtualDeviceType productAttribute) {
        // True when the config-way text, upper-cased, contains "AP" but not "WIFI": "ap,ble" gives
        // true, "WIFI,AP" gives false, and empty or null text gives false.
        boolean isOnlySupportAp = false;
        try {
            if (!TextUtils.isEmpty(productAttribute.getDevConfigWay())) {
                if (productAttribute.getDevConfigWay().toUpperCase().contains(AP)
                        &&
                        !productAttribute.getDevConfigWay().toUpperCase().contains(WIFI)) {
                    isOnlySupportAp = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isOnlySupportAp;
    }

    // 是否支持蓝牙配置
    protected boolean isSupportBlueTooth(VirtualDeviceType productAttribute) {
        // Case-insensitive substring check for "BLUETOOTH"; a null attribute or config way throws
        // inside the try and the method returns false.
        boolean isSupportBlueTooth = false;
        try {
            if (productAttribute.getDevConfigWay().toUpperCase().contains(BLUETOOTH)) {
                isSupportBlueTooth = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isSupportBlueTooth;
    }

    /**
     * Upper-case tokens matched against the upper-cased config-way text in isOnlySupportAp and
     * isSupportBlueTooth.
     */
    public static final String WIFI = "WIFI";
    public static final String BLUETOOTH = "BLUETOOTH";
    public static final String AP = "AP";


}
