/*
 * Declares a listener for the smart-config flow: a start flag, an int progress value, a device
 * model on the UDP reply and on success, and a no-argument failure callback. It also holds a fixed
 * string KEY.
 */
package com.dalvevio.api.listener;

import com.dalvevio.data.model.OgeCommonDeviceModel;

/**
 * 智能配网监听器（配网过程中监听）
 */
public interface OgeSmartConfigListener extends OgeCommonListener {

    public static final String KEY = "OgeSmartConfigListener";

    /**
     * 开始smartconfig配网
     *
     * @param isSuscess
     */
    void didStartConfig(boolean isSuscess);

    /**
     * smartconfig配网过程中进度
     *
     * @param progress
     */
    void didConfigProgress(int progress);

    /**
     * SmartConfig配网过程中设备返回UDP消息，此时设备已经连接上设备，但未连接公网
     */
    void didReceiveConfigUdpWithDevice(OgeCommonDeviceModel deviceModel);

    /**
     * smartConfig配网成功
     *
     * @param deviceModel
     */
    void didConfigSuccessWithDevice(OgeCommonDeviceModel deviceModel);

    /**
     * Failure carries no device model or reason, unlike the success callback.
     */
    void didConfigFailed();
}
