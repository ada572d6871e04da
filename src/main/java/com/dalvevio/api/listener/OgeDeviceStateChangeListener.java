/*
 * Declares a listener for events about one device: an online or offline flag, a work-state update
 * carrying a device model, a new name string, and deletion carrying the model. Each event has its
 * own method, and KEY holds a fixed string constant for this listener type.
 */
package com.dalvevio.api.listener;

import com.dalvevio.data.model.OgeCommonDeviceModel;

/**
 * 设备状态变化监听器：设备在线状态，设备工作状态
 */
public interface OgeDeviceStateChangeListener extends OgeCommonListener {

    public static final String KEY = "OgeDeviceStateChangeListener";

    /**
     * 收到了设备上下线通知
     *
     * @param isOnLine
     */
    void didReceiveDeviceOnLineStateChange(boolean isOnLine);

    /**
     * 收到了设备的工作状态变化通知：通断电变化，温度变化，颜色变化等
     *
     * @param deviceModel
     */
    void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel deviceModel);

    /**
     * 设备名称发生变化
     *
     * @param deviceName
     */
    void didReceiverDeviceNameChanged(String deviceName);

    /**
     * 用户删除了该设备
     *
     * @param deviceModel
     */
    void didReceiverDeviceDeleted(OgeCommonDeviceModel deviceModel);
}
