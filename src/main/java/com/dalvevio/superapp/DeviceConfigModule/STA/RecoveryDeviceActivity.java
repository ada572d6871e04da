/*
 * Reset guide shown before pairing. It fills the guide text and image from mDeviceType's
 * multilingual description, then routes the next step by mConfigType and the product's supported
 * ways. The ConfigModel and device type received in the intent are passed unchanged to whichever
 * screen follows. isSupportAp is shared with ConfigFailedActivity to decide whether the AP link is
 * shown. The page stays registered on the default EventBus for its lifetime and closes when the
 * change-config-type event arrives.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.ble.ConfigModel;
import com.dalvevio.superapp.DeviceConfigModule.BLE.SearchBluetoothDeviceActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 重置设备引导（STA配网）：显示产品的重置图示和说明，确认后开始配网。
 * 支持蓝牙配网的产品 -> SearchBluetoothDeviceActivity，其他 -> ConfigActivity（smartconfig）；
 * 支持AP配网的产品可改用AP方式 -> ConfigApConfirmActivity。
 */
public class RecoveryDeviceActivity extends BaseConfigActivity {
    private static final String TAG = "RecoveryDeviceActivity";

    private NavigationBar mNavBar;
    private ImageView mIvDeviceRecovery;
    private TextView mTvRecoveryGuide;
    private Button mBtnNext;
    private TextView mTvAnotherWay;

    private ConfigModel mConfigModel;
    private int mConfigType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_recovery_device);
        EventBus.getDefault().register(this);
        mConfigModel = (ConfigModel) getIntent().getSerializableExtra("ConfigModel");
        // Defaults to CONFIG_TYPE_STA; only CONFIG_TYPE_AP changes what the next button does.
        mConfigType = getIntent().getIntExtra(CONFIG_TYPE, CONFIG_TYPE_STA);
        initViews();
    }

    private void initViews() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mIvDeviceRecovery = (ImageView) findViewById(R.id.iv_device_recovery);
        mTvRecoveryGuide = (TextView) findViewById(R.id.tv_recovery_guide);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mTvAnotherWay = (TextView) findViewById(R.id.tv_another_way);

        setNavBarBackListener(mNavBar);
        mNavBar.setRightVisibility(View.GONE);
        mNavBar.setText(getString(R.string.RecoveryView_Title));

        if (mDeviceType != null) {
            // The try covers a missing description bean as well as Glide failures; on any
            // exception, the guide and image keep whatever was set before the throw.
            try {
                VirtualDeviceType.MultilingualDescribesBean.DespBean desp = mDeviceType.getDespBeanFromMultilingualDescribes();
                // Example: a desp of "A" and a desp2 of "B" give "A\nB"; a null first part with
                // desp2 "B" gives "\nB"; an empty desp2 adds nothing.
                String guide = desp.getSTAConfigDesp() == null ? "" : desp.getSTAConfigDesp();
                if (!TextUtils.isEmpty(desp.getSTAConfigDesp2())) {
                    guide = guide + "\n" + desp.getSTAConfigDesp2();
                }
                mTvRecoveryGuide.setText(guide);
                Glide.with(this).load(mDeviceType.getSTARecoverResource()).into(mIvDeviceRecovery);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mTvAnotherWay.setVisibility(isSupportAp(mDeviceType) ? View.VISIBLE : View.GONE);
        mTvAnotherWay.setText(R.string.RecoveryView_AnotherWay_Text);
        mTvAnotherWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoApConfig();
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConfig();
            }
        });
    }

    private void startConfig() {
        // AP mode skips both the Bluetooth and smartconfig routes and behaves like the another-way
        // link.
        if (mConfigType == CONFIG_TYPE_AP) {
            gotoApConfig();
            return;
        }
        Intent intent;
        // Bluetooth search is told to configure Wi-Fi over Bluetooth; smartconfig is used when the
        // type is null or lacks Bluetooth.
        if (mDeviceType != null && isSupportBlueTooth(mDeviceType)) {
            intent = new Intent(activity, SearchBluetoothDeviceActivity.class);
            intent.putExtra(CONFIG_TYPE, CONFIG_TYPE_BLUETOOTH_CONFIG);
        } else {
            intent = new Intent(activity, ConfigActivity.class);
        }
        intent.putExtra(VirtualDeviceType.PASS_KEY, mDeviceType);
        intent.putExtra("ConfigModel", mConfigModel);
        // This page stays open after starting the next step; it closes through the change-type
        // event or back navigation.
        startActivity(intent);
    }

    private void gotoApConfig() {
        Intent intent = new Intent(activity, ConfigApConfirmActivity.class);
        intent.putExtra(VirtualDeviceType.PASS_KEY, mDeviceType);
        intent.putExtra("ConfigModel", mConfigModel);
        // false: AP is offered here as an alternative, not as the product's only way.
        intent.putExtra(ConfigAnotherWayActivity.ONLY_AP, false);
        startActivity(intent);
    }

    /**
     * 产品的配网方式包含AP（没有产品信息时也按支持处理）
     */
    static boolean isSupportAp(VirtualDeviceType type) {
        // A null type or an empty config way counts as AP-capable. Otherwise the config way is
        // upper-cased and searched for the AP constant, so the test ignores case and position.
        return type == null || TextUtils.isEmpty(type.getDevConfigWay())
                || type.getDevConfigWay().toUpperCase().contains(AP);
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
        // The parameter is ignored; any event on this tag closes the page.
        finish();
    }
}
