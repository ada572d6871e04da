/*
 * Base for water-heater control screens. It keeps the shared device model typed as
 * OgeWaterHeatingModel and refreshes it from device queries. Once the device service connects, a
 * query callback parses the reported name and status bytes into the model and saves it. It then
 * posts refreshWorkPanelStatus so each subclass redraws its panel. Subclasses must implement that
 * redraw and override didReceiveDeviceWorkStateChange.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.os.Bundle;

import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.service.DeviceTcpConnectService;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;

import java.util.Arrays;
import java.util.Map;

/**
 * 热水器控制基础界面
 */

public abstract class BaseWaterHeatingControlActivity extends BaseControlActivity {
    private static final String TAG = "BaseWaterHeatingControlActivity";
    protected OgeWaterHeatingModel ogeWaterHeatingModel;

    abstract protected void refreshWorkPanelStatus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The cast runs after super.onCreate, so it sees the device the base class holds. A device
        // of another model type would throw ClassCastException here.
        ogeWaterHeatingModel = (OgeWaterHeatingModel) mCommonDevice;
    }

    protected void initBindCallBack() {
        mServiceBindCallback = new ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                checkTimezone();
                mDeviceTcpConnectService.addQuerySuccessCallback(new DeviceTcpConnectService.IQuerySuccessCallback<Map<String, Object>>() {
                    @Override
                    public void success(Map<String, Object> result) {
                        // Reads the keys device_name and status. The model is saved under its own
                        // id before the screen is asked to redraw.
                        String deviceName = (String) result.get("device_name");
                        byte[] workStatus = (byte[]) result.get("status");
                        L.i(TAG, "0x0301 查询的工作状态:" + Arrays.toString(workStatus));
                        ogeWaterHeatingModel.setDeviceName(deviceName);
                        ogeWaterHeatingModel.parseWorkStatus(workStatus);
                        ogeWaterHeatingModel.update(ogeWaterHeatingModel.getId());
                        // The redraw is posted to handler instead of run inline, so view work
                        // happens on that handler's thread rather than inside the query callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshWorkPanelStatus();
                            }
                        });
                    }
                });
            }
            @Override
            public void onServiceDisconnected() {
            }
        };
    }

    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel dm) {
        // Reaching this base version throws, so any subclass that receives work-state changes must
        // override it.
        throw new IllegalStateException("子类需重写该方法");
    }

}
