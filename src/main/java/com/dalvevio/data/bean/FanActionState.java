/*
 * Holds a fan state as three top-level values plus a nested ContentBean whose only value is Level.
 * content is null until set, so getContent().getLevel() throws NullPointerException on an unfilled
 * object, while the int fields default to 0.
 */
package com.dalvevio.data.bean;

public class FanActionState {

    /**
     * An int rather than a boolean, so any value can be stored; nothing here limits it to 0 or 1.
     */
    private int isSmartDevice;
    private int deviceType;
    private ContentBean content;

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

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        private int Level;

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }
    }
}
