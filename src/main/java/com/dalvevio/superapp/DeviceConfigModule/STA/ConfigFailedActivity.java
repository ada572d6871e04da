/*
 * Failure page after a smartconfig attempt, offering a retry and, for products that allow it, the
 * AP route. It reads the ConfigModel from its intent and forwards it, together with mDeviceType
 * from BaseConfigActivity, to whichever screen comes next, so the new attempt reuses the same
 * Wi-Fi parameters. It registers on the default EventBus in onCreate and unregisters in onDestroy,
 * and it closes itself when the change-config-type event arrives.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.ble.ConfigModel;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * smartconfig 配网失败：重试（ConfigActivity，同样的Wi-Fi参数），或改用AP方式（ConfigApConfirmActivity）
 */
public class ConfigFailedActivity extends BaseConfigActivity {
    private static final String TAG = "ConfigFailedActivity";

    private NavigationBar mNavBar;
    private TextView mTvFailTip;
    private Button mBtnRetry;
    private TextView mTvAnotherWay;

    private ConfigModel mConfigModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_config_failed);
        EventBus.getDefault().register(this);
        // Forwarded unchanged by both buttons; a missing extra is passed on as null.
        mConfigModel = (ConfigModel) getIntent().getSerializableExtra("ConfigModel");
        initViews();
    }

    private void initViews() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mTvFailTip = (TextView) findViewById(R.id.tv_fail_tip);
        mBtnRetry = (Button) findViewById(R.id.btn_retry);
        mTvAnotherWay = (TextView) findViewById(R.id.tv_another_way);

        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        mNavBar.setText(getString(R.string.ConfigFaile_TopTip_Text));
        mTvFailTip.setText(R.string.ConfigFaile_Reason_Text);

        mBtnRetry.setText(R.string.APConfigFaile_Retry_Text);
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ConfigActivity.class);
                intent.putExtra(VirtualDeviceType.PASS_KEY, mDeviceType);
                intent.putExtra("ConfigModel", mConfigModel);
                startActivity(intent);
                // Retry replaces this page with a new ConfigActivity, whereas the AP link below
                // leaves it open until the change-type event closes it.
                finish();
            }
        });

        // Uses RecoveryDeviceActivity's rule, so a null type or an empty config way also shows the
        // link.
        mTvAnotherWay.setVisibility(RecoveryDeviceActivity.isSupportAp(mDeviceType) ? View.VISIBLE : View.GONE);
        mTvAnotherWay.setText(R.string.RecoveryView_AnotherWay_Text);
        mTvAnotherWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ConfigApConfirmActivity.class);
                intent.putExtra(VirtualDeviceType.PASS_KEY, mDeviceType);
                intent.putExtra("ConfigModel", mConfigModel);
                // false marks AP as an alternative route here, not as the product's only way.
                intent.putExtra(ConfigAnotherWayActivity.ONLY_AP, false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 改用AP方式配网（手机已连接设备热点），回到输入Wi-Fi的页面继续
     */
    @Subscriber(tag = WifiSSIDEnterActivity.EVENT_CHANGE_CONFIG_TYPE)
    public void changeType(int type) {
        // The event's type value is ignored; any post on this tag closes the page.
        finish();
    }
}
