/*
 * Base class for light interaction pages. It holds the light the page was opened for and the list
 * of lights taking part. setColor sends each light a modified copy carrying the new color. On
 * success it calls the subclass's receiverControlDevice with the original light and a command code
 * parsed from the request tag. Virtual lights are never sent a command, so no callback follows for
 * them.
 */
package com.dalvevio.superapp.ControlModule.light.hd;

import android.os.Bundle;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯的互动（游戏）页面基类：把颜色发送给参与互动的灯，成功后由子类更新灯的状态
 */
public abstract class BaseHDActivity extends BaseControlActivity {
    private static final String TAG = "BaseHDActivity";

    /**
     * 进入互动的灯
     */
    protected OgeLightModel mDevice;
    /**
     * 参与互动的灯
     */
    protected List<OgeLightModel> deviceList = new ArrayList<>();

    /**
     * These hold the last values sent. newW, newT and newStyle start at -1, and only newW is
     * changed here, by setColor.
     */
    protected int newR;
    protected int newG;
    protected int newB;
    protected int newW = -1;
    protected int newT = -1;
    protected int newStyle = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDevice is added only when non-null, so deviceList can be empty and setColor then sends
        // nothing.
        mDevice = (OgeLightModel) mCommonDevice;
        if (mDevice != null) {
            deviceList.add(mDevice);
        }
    }

    /**
     * 灯执行了控制命令（detailCMD: 1 颜色, 2 白光, 3 色温, 4 特效）
     */
    public abstract void receiverControlDevice(OgeLightModel device, int detailCMD);

    /**
     * 把参与互动的灯设置为颜色RGB
     */
    protected void setColor(int R, int G, int B) {
        newR = R;
        newG = G;
        newB = B;
        for (int i = 0; i < deviceList.size(); i++) {
            OgeLightModel device = deviceList.get(i);
            // Changes go on a copy, so the original light keeps its state until the subclass
            // handles success.
            OgeLightModel deviceOfCopy = device.copy();
            deviceOfCopy.setRGB(R, G, B);
            deviceOfCopy.setSwitchState(true);
            // Light type 5 skips the white-channel step. For other lights, newW holds the value
            // from the last light processed, and a result of 0 leaves the copy's W unset.
            if (device.getLightType() != 5) {
                newW = deviceOfCopy.getBestWByRGB();
                if (newW != 0) {
                    deviceOfCopy.setW(newW);
                }
            }
            // SpecialWay values 1, 2 and 7 are reset to 0 on the copy; any other value is sent
            // unchanged.
            if (device.getSpecialWay() == 1 || device.getSpecialWay() == 2 || device.getSpecialWay() == 7) {
                deviceOfCopy.setSpecialWay(0);
            }
            // The command type is 1, which matches the "color" code listed for
            // receiverControlDevice.
            controlDevice(1, device, deviceOfCopy);
        }
    }

    private void controlDevice(int type, final OgeLightModel device, OgeLightModel deviceOfCopy) {
        // A virtual light returns early with only a log line, so receiverControlDevice is never
        // called for it.
        if (deviceOfCopy.isVirtualDevice()) {
            L.i(TAG, "虚拟设备控制,不发送指令");
            return;
        }
        SeeTimeSmartSDK.setLight(deviceOfCopy, type, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                clearReceiversTimes();
                // The request tag must be a string holding an integer, or parseInt throws
                // NumberFormatException.
                receiverControlDevice(device, Integer.parseInt(request.getTag().toString()));
            }
        });
    }
}
