/*
 * Settings screen for a single plug device. onCreate builds the screen and reads the device passed
 * in the intent, and onClick routes taps by view id to the device info screen, the protection
 * screen, or a delete request. The two navigation targets receive this screen's device object
 * under the same key. Deletion works on mCommonDevice, which comes from BaseControlActivity.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.light.LightDeviceInformationActvity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;

public class PlugSettingActitity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_plug)
    TextView mTvPlug;
    @Bind(R.id.iv_sec)
    ImageView mIvSec;
    /**
     * Holds the device read from the intent extra; it is null if the extra is missing.
     */
    private OgeSwitchModel device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(com.dalvevio.superapp.R.layout.activity_plug_device_setting);
        EventBus.getDefault().register(this);
        // bind must follow setContentView so the views exist, and must precede
        // setNavBarBackListener, which receives mNavBar.
        ButterKnife.bind(this);
        // The cast throws ClassCastException if the extra holds a different serializable type.
        device = (OgeSwitchModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        setNavBarBackListener(mNavBar);
    }

    @OnClick({R.id.rl_name, R.id.rl_recovery, R.id
            .rl_device_info, R.id.rl_user_list, R.id.rl_protected, R.id.iv_sec, R.id.rl_sec, R.id.rl_delete_device, R.id
            .start})
    public void onClick(View view) {

        switch (view.getId()) {
            // 设备信息
            case R.id.rl_device_info:
                gotoDeviceInfo();
                break;
            // 设备名称
            case R.id.rl_name:
                gotoModifyName();
                break;
            case R.id.rl_protected:
                gotoProtected();

                break;
            case R.id.rl_delete_device:
                SeeTimeSmartSDK.deleteDevice(mCommonDevice, new DefaultResponseCallback() {
                    @Override
                    public void timeout(IRequest request) {
                        // On timeout only a toast is shown; the device stays in place and the
                        // screen stays open.
                        Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(IRequest request, IResponse response) {
                        // The connection service may be absent, so the device is marked offline
                        // only when one exists.
                        if (mDeviceTcpConnectService != null) {
                            mDeviceTcpConnectService.markDeviceOffLine();
                        }
                        // Cleanup runs in this order: remove the device from the SDK's in-memory
                        // list, delete its stored record by device id, notify deletion listeners,
                        // then close this screen.
                        SeeTimeSmartSDK.getInstance().getDeviceModels().remove(mCommonDevice);
                        OgeCommonDeviceModel.deleteByDid(mCommonDevice.getDeviceID());
                        SeeTimeSmartSDK.getInstance().notifyDeviceDeleted(mCommonDevice);
                        finish();
                    }
                });
                break;
        }
    }

    private void gotoProtected() {
        Intent intent = new Intent(this, PlugProtectedActivity.class);
        // The device is passed on under the same key this screen reads it from.
        intent.putExtra("OgeCommonDeviceModel", device);
        startActivity(intent);
    }

    private void gotoModifyName() {

    }

    private void gotoDeviceInfo() {
        Intent intent = new Intent(this, LightDeviceInformationActvity.class);
        intent.putExtra("OgeCommonDeviceModel", device);
        startActivity(intent);
    }

}
