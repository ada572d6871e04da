/*
 * Mutable data holder for one air conditioner's state. The outer class carries the appliance's ID,
 * device type and smart-device flag, and the nested ContentBean carries the operating settings.
 * Each field has a plain getter and setter with no validation, so unset fields keep Java's
 * defaults of 0 or false.
 */
package com.dalvevio.superapp.DeviceModule.automation;

public class ACStateJson {

    private ContentBean content;
    private int applianceID;
    private int deviceType;
    /**
     * Kept as an int rather than a boolean, so any integer value is stored as given.
     */
    private int isSmartDevice;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public int getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(int applianceID) {
        this.applianceID = applianceID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getIsSmartDevice() {
        return isSmartDevice;
    }

    public void setIsSmartDevice(int isSmartDevice) {
        this.isSmartDevice = isSmartDevice;
    }

    /**
     * Static nested class, so it can be created and filled without an outer ACStateJson instance
     * and then attached through setContent.
     */
    public static class ContentBean {

        private int fanSpeed;
        private boolean containsStar;
        private boolean isCompress;
        private boolean isOnlyOn;
        private int mode;
        private int power;
        private int swing;
        /**
         * Stored without any range check; any int is accepted.
         */
        private int temperature;
        private int timer;

        public int getFanSpeed() {
            return fanSpeed;
        }

        public void setFanSpeed(int fanSpeed) {
            this.fanSpeed = fanSpeed;
        }

        public boolean isContainsStar() {
            return containsStar;
        }

        public void setContainsStar(boolean containsStar) {
            this.containsStar = containsStar;
        }

        /**
         * The field name already starts with "is", so the JavaBeans boolean accessor becomes
         * isIsCompress and bean introspection sees a property named isCompress.
         */
        public boolean isIsCompress() {
            return isCompress;
        }

        public void setIsCompress(boolean isCompress) {
            this.isCompress = isCompress;
        }

        public boolean isIsOnlyOn() {
            return isOnlyOn;
        }

        public void setIsOnlyOn(boolean isOnlyOn) {
            this.isOnlyOn = isOnlyOn;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public int getSwing() {
            return swing;
        }

        public void setSwing(int swing) {
            this.swing = swing;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public int getTimer() {
            return timer;
        }

        public void setTimer(int timer) {
            this.timer = timer;
        }
    }
}
