/*
 * Mutable holder for an action record: an appliance ID, a device type, an integer smart-device
 * flag and a content value of any type, each read and written through its own getter and setter.
 */
package com.dalvevio.superapp.DeviceModule.ir.bean;

public class ACActionJsonBean {

    private int isSmartDevice;
    private int deviceType;
    /**
     * Typed as Object and null until set, so callers must check the runtime type before casting.
     */
    private Object content;
    private int applianceID;

    public int getIsSmartDevice() {
        return isSmartDevice;
    }

    public void setIsSmartDevice(int isSmartDevice) {
        this.isSmartDevice = isSmartDevice;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public int getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(int applianceID) {
        this.applianceID = applianceID;
    }
}
