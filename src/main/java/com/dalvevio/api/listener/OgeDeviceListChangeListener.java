/*
 * Declares a listener with one no-argument callback signalling that the device list changed, plus
 * a fixed string constant KEY.
 */
package com.dalvevio.api.listener;

/**
 * 设备列表变化监听,例如：添加新设备，删除设备，设备名称修改等在设备列表页面可直观看到变化。
 * 不包括设备在线状态和设备工作状态变化，设备的工作状态和在线状态请参看{@link OgeDeviceStateChangeListener}。
 *
 */
public interface OgeDeviceListChangeListener extends OgeCommonListener {

    public static final String KEY = "OgeDeviceListChangeList";

    void didReceiveDeviceListChange();
}
