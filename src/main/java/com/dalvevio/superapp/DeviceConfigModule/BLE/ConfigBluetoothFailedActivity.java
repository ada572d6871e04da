/*
 * Shows why Bluetooth pairing was blocked, choosing the tip from the config type passed in the
 * intent under SearchBluetoothDeviceActivity.TAG. The connect-only type gets the connect tip, and
 * any other value gets the Wi-Fi config tip. The confirm button just finishes the activity.
 */
package com.dalvevio.superapp.DeviceConfigModule.BLE;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.BaseConfigActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * 蓝牙配网被设备拦截（"TAG_BLE_CONFIG_INTERCEPT" 8）：按配网类型（3 仅蓝牙连接，4 蓝牙配Wi-Fi）提示原因
 */
public class ConfigBluetoothFailedActivity extends BaseCompatActivity {

    private NavigationBar mNavBar;
    private TextView mTvFailTip;
    private Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_config_bluetooth_failed);
        // A missing extra defaults to CONFIG_TYPE_BLUETOOTH_CONNECT, so a caller that omits it
        // gets the connect tip.
        int configType = getIntent().getIntExtra(SearchBluetoothDeviceActivity.TAG,
                BaseConfigActivity.CONFIG_TYPE_BLUETOOTH_CONNECT);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mTvFailTip = (TextView) findViewById(R.id.tv_fail_tip);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        mNavBar.setText(getString(R.string.ConfigFaile_TopTip_Text));
        if (configType == BaseConfigActivity.CONFIG_TYPE_BLUETOOTH_CONNECT) {
            mTvFailTip.setText(R.string.BLE_ConfigView_Connect_Intercept_Tip);
        } else {
            mTvFailTip.setText(R.string.BLE_ConfigView_Config_Intercept_Tip);
        }
        mBtnConfirm.setText(R.string.Confirm_Btn);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
