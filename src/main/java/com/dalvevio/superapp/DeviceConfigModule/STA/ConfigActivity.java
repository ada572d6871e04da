/*
 * Runs the Wi-Fi (STA) configuration step for a device. It reads the ConfigModel passed in the
 * intent, saves the Wi-Fi password in preferences keyed by SSID, and starts the SDK's
 * configuration with this activity registered as its listener. SDK callbacks drive the screen:
 * progress and the device's UDP reply update views through the handler, success broadcasts an
 * action and opens the success screen, and failure opens the failed screen. Registration happens
 * in onCreate and is undone in onDestroy, which also stops the configuration.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeSmartConfigListener;
import com.dalvevio.ble.ConfigModel;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.R;
import com.dalvevio.task.TimezonSyncTask;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.RoundProgressBar;

public class ConfigActivity extends BaseConfigActivity implements
        OgeSmartConfigListener {

    private static final String TAG = "ConfigActivity";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.roundProgressBar1)
    RoundProgressBar mRoundProgressBar1;
    @Bind(R.id.tv_search_hint)
    TextView mTvSearchHint;
    @Bind(R.id.tv_step_1)
    CheckBox mTvStep1;
    @Bind(R.id.tv_step_2)
    CheckBox mTvStep2;
    @Bind(R.id.tv_step_3)
    CheckBox mTvStep3;
    @Bind(R.id.btn_cancel)
    Button mBtnCancel;
    /**
     * Config taken from the intent extra; it supplies the SSID, password and main type, and is
     * handed on unchanged to the failure screen.
     */
    private ConfigModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_config_device);
        ButterKnife.bind(this);
        // Registered before initViews starts the configuration, so early callbacks reach this
        // activity; the same name is used to unregister in onDestroy.
        SeeTimeSmartSDK.getInstance().registerListener(
                "OgeSmartConfigListener", this);

        initViews();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
        model = (ConfigModel) getIntent().getSerializableExtra(
                "ConfigModel");
        mNavBar.setRightVisibility(View.GONE);
        L.e(TAG, "ConfigModel=" + model);
        // Without a model nothing is saved or started; the return is needed because finish does
        // not stop this method.
        if (model == null) {
            L.e(TAG, "警告---------MODEO 为空----------");
            finish();
            return;
        }

        // A non-empty password is stored AES-encoded under "wifi_pwd" plus the SSID, so SSID Home
        // gives the key wifi_pwdHome; an empty or null password is stored as is under the same
        // key.
        if (!TextUtils.isEmpty(model.getPassword())) {
            SPUtils.put(ConfigActivity.this, "wifi_pwd"
                    + model.getSsid(), AESPaddingUtils.encode(model
                    .getPassword()));
        } else {
            SPUtils.put(ConfigActivity.this, "wifi_pwd"
                    + model.getSsid(), model.getPassword());
        }

        // The main type is narrowed to a byte, keeping only its low eight bits, so 300 would be
        // sent as 44.
        SeeTimeSmartSDK.startSTAConfig(model.getSsid(), model.getPassword(),
                null, (byte) model.getMainType());
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SeeTimeSmartSDK.getInstance().unregisterListener(
                "OgeSmartConfigListener");
        // Also runs after success or failure, since both of those paths finish this activity.
        SeeTimeSmartSDK.stopSTAConfig();
    }

    private void gotoConfigFailedActivity() {
        Intent intent = new Intent(this, ConfigFailedActivity.class);
        intent.putExtra("VirtualDeviceType", mDeviceType);
        intent.putExtra("ConfigModel", model);
        startActivity(intent);
        finish();
    }

    private void gotoConfigSuccessActivity(final OgeCommonDeviceModel deviceModel) {


        Intent intent2 = new Intent();
        intent2.setAction("com.dalvevio.superapp.DeviceConfigModule.STA.SUCCESS");
        sendBroadcast(intent2);
        Intent intent = new Intent(this, ConfigSuccessActivity.class);
        intent.putExtra("OgeCommonDeviceModel",
                deviceModel);
        intent.putExtra("VirtualDeviceType", mDeviceType);
        startActivity(intent);
        // The activity finishes before the timezone check starts; that thread uses only
        // deviceModel, and any exception it throws is printed and ignored.
        finish();

        new Thread() {
            @Override
            public void run() {
                try {
                    TimezonSyncTask mTimezonSyncTask = new TimezonSyncTask();
                    mTimezonSyncTask.checkTimezone(deviceModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    public void didStartConfig(boolean start) {
        L.e(TAG, "是否成功开始配置---" + start);
    }

    @Override
    public void didConfigProgress(final int progress) {
        // Posted through the inherited handler, so the progress bar is updated on the handler's
        // thread rather than on the callback's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mRoundProgressBar1.setProgress(progress);
            }
        });

    }

    @Override
    public void didReceiveConfigUdpWithDevice(OgeCommonDeviceModel deviceModel) {
        // A UDP reply from the device ticks the second step; the other step boxes are not changed
        // here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTvStep2.setChecked(true);
            }
        });

    }

    @Override
    public void didConfigSuccessWithDevice(final OgeCommonDeviceModel deviceModel) {
        gotoConfigSuccessActivity(deviceModel);
    }

    @Override
    public void didConfigFailed() {
        gotoConfigFailedActivity();
    }
}
