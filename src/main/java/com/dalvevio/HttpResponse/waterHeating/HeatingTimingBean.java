/*
 * Holds one heating-schedule setting as a serializable value object: an int control mode (its
 * comment gives 0 for timed, 1 for constant temperature) and three byte arrays preset to 8, 4 and
 * 4 bytes, with getters and setters that check nothing.
 */
package com.dalvevio.HttpResponse.waterHeating;

import java.io.Serializable;

public class HeatingTimingBean implements Serializable {
    //是否使用温度控制策略 0 定时（默认） 1 恒温
    private int controlType;
    //预约加热设置
    private byte[] timing = new byte[8];
    //恒室温设置
    private byte[] timingRoomTemperature = new byte[4];
    //恒梯度设置
    private byte[] timingWaterTemperature = new byte[4];

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    /**
     * Getters return the stored array itself and setters keep the given reference, so a caller's
     * edits change this bean, and a setter may leave any length or null.
     */
    public byte[] getTiming() {
        return timing;
    }

    public void setTiming(byte[] timing) {
        this.timing = timing;
    }

    public byte[] getTimingRoomTemperature() {
        return timingRoomTemperature;
    }

    public void setTimingRoomTemperature(byte[] timingRoomTemperature) {
        this.timingRoomTemperature = timingRoomTemperature;
    }

    public byte[] getTimingWaterTemperature() {
        return timingWaterTemperature;
    }

    public void setTimingWaterTemperature(byte[] timingWaterTemperature) {
        this.timingWaterTemperature = timingWaterTemperature;
    }
}
