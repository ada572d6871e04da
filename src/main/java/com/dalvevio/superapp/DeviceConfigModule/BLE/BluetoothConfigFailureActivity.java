/*
 * Shows a fixed Bluetooth pairing failure page. The navigation bar carries the failure title with
 * its right button hidden, the tip text explains the failure, and the confirm button simply
 * finishes the activity, returning to the screen that started it.
 */
package com.dalvevio.superapp.DeviceConfigModule.BLE;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * 蓝牙配网失败（超时、设备返回失败或获取密码失败）：提示检查后重新添加
 */
public class BluetoothConfigFailureActivity extends BaseCompatActivity {

    private NavigationBar mNavBar;
    private TextView mTvFailTip;
    private Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_bluetooth_config_failure);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mTvFailTip = (TextView) findViewById(R.id.tv_fail_tip);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        mNavBar.setText(getString(R.string.ConfigFaile_TopTip_Text));
        mTvFailTip.setText(R.string.BLE_ConfigView_Failure_Tip);
        mBtnConfirm.setText(R.string.Confirm_Btn);
        // Confirm only closes this screen; it starts no retry and passes no result back.
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
