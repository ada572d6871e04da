/*
 * Guides the user to join the device's own access-point Wi-Fi by hand and moves on once the phone
 * is on it. The AP name prefix and hints come from the device type. The current SSID is refreshed
 * in onResume and whenever a connectivity broadcast reports Wi-Fi connected. When APHelper reports
 * AP state, gotoWifiEnterActivity does one of two things: in only-AP mode it opens
 * WifiSSIDEnterActivity, and otherwise it posts a config-type change event. In both cases it
 * forwards the SSID model if one exists and then finishes. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.ble.ConfigModel;
import com.dalvevio.common.APHelper;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;

public class ConfigAnotherWayActivity extends BaseConfigActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_desp1)
    TextView mTvDesp1;
    @Bind(R.id.tv_current_ssid)
    TextView mTvCurrentSsid;
    @Bind(R.id.tv_jinggao)
    TextView mTvJinggao;
    @Bind(R.id.btn_goto_connect_wifi)
    Button mBtnGotoConnectWifi;
    @Bind(R.id.tv_ap_name)
    TextView mTvApName;
    @Bind(R.id.tv_desp2)
    TextView mTvDesp2;
    private ConfigModel mConfigModel;
    /**
     * Extra key for the only-AP flag, read here and by ConfigApConfirmActivity and passed on to
     * WifiSSIDEnterActivity.
     */
    public static final String ONLY_AP = "onlyAp";
    private ConnectionChangeReceiver myReceiver;
    /**
     * Set once the user taps the connect button; from then on, returning to this screen without AP
     * state shows the warning.
     */
    boolean clickConnectBtn = false;
    /**
     * Set before leaving, so onResume does not move on a second time.
     */
    private volatile boolean mConnectDeviceWifiSuccess = false;
    private boolean mOnlyAp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_config_another_way);
        ButterKnife.bind(this);

        registerReceiver();
        mConfigModel = (ConfigModel) getIntent().getSerializableExtra("ConfigModel");
        mOnlyAp = getIntent().getBooleanExtra(ONLY_AP, false);
        initViews();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        try {

            String apName = mDeviceType.getDespBeanFromMultilingualDescribes().getAPPrefix();
            // The prefix gets a placeholder suffix, so prefix ABC is shown as ABC_xxxx; any
            // exception in this block is printed and the layout's own text remains.
            mTvApName.setText(apName + "_xxxx");
            mTvDesp1.setText(String.format(getString(R.string.WiFiChooseView_OtherWay_Tip_ConnectWifi), apName));

                if (mOnlyAp) {
                    mTvDesp2.setVisibility(View.VISIBLE);
                    mTvDesp2.setText(mDeviceType.getDespBeanFromMultilingualDescribes().getAPConfigDesp2());
                } else {
                    mTvDesp2.setVisibility(View.GONE);
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTvCurrentSsid.setText(getString(R.string.WiFiChooseView_OtherWay_Tip_CurrentWifi_label) + currentSSID());
        // Three cases: in AP state and not yet moved on, continue; not in AP state after a tap on
        // connect, show the warning and relabel the button to reconnect; otherwise leave the
        // screen as is.
        if (APHelper.isApState() && !mConnectDeviceWifiSuccess) {
            gotoWifiEnterActivity();
        } else if (!APHelper.isApState() && clickConnectBtn) {
            mTvJinggao.setVisibility(View.VISIBLE);
            mBtnGotoConnectWifi.setText(R.string.WiFiChooseView_OtherWay_Tip_ReConnect);
        }
    }

    private void gotoWifiEnterActivity() {
        mConnectDeviceWifiSuccess = true;
        if (mOnlyAp) {
            Intent intent = new Intent(activity, WifiSSIDEnterActivity.class);
            intent.putExtra("VirtualDeviceType", mDeviceType);
            try {
                // If building the model throws, the intent goes out without it.
                intent.putExtra("ConfigModel", new ConfigModel(mDeviceType.getDevTypeValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("configType", 2);
            intent.putExtra(ONLY_AP, true);
            startActivity(intent);
        } else {
            // ConfigApConfirmActivity subscribes to this tag and finishes when it arrives.
            EventBus.getDefault().post(2, "EVENT_CHANGE_CONFIG_TYPE");
        }
        // The SSID model is forwarded only when one was passed in with a non-empty SSID.
        if (mConfigModel != null && !TextUtils.isEmpty(mConfigModel.getSsid())) {
            EventBus.getDefault().post(mConfigModel, "EVENT_WIFI_SSID");
        }
        finish();
    }

    @OnClick(R.id.btn_goto_connect_wifi)
    public void onViewClicked() {
        clickConnectBtn = true;
        // The flag is set first, so that onResume knows a connection attempt was made when the
        // user comes back.
        gotoWifiConnectActivity();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo wifiNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only a Wi-Fi connect updates the label, and the screen moves on only while
                // visible; this path does not check mConnectDeviceWifiSuccess. A failure in the
                // lookup is printed and ignored.
                if (wifiNetInfo.isConnected()) {
                    mTvCurrentSsid.setText(getString(R.string.WiFiChooseView_OtherWay_Tip_CurrentWifi_label) + currentSSID());
                    if (APHelper.isApState() && mVisiable) {
                        gotoWifiEnterActivity();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}
