/*
 * One function-key task stored through LitePal, carrying line, action, delay, switch, address,
 * brightness, temperature and scene values. Brightness and temperature are kept on a 0 to 255
 * scale, and the T and W accessors convert them to and from a 0 to 100 percentage.
 */
package com.dalvevio.data.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class OgeFunctionKeyTaskModel extends DataSupport implements Serializable {
    public static final String PASS_KEY = "OgeFunctionKeyTaskModel";
    private int lineNo;//line
    private int actType;//action
    private int delayMinutes;//delay
    private int switchStatus;//switch
    private int address;
    private int bright;//brightness 0~255
    private int temperature;//temperature 0~255
    private int scenesNuber;

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public int getDelayMinutes() {
        return delayMinutes;
    }

    public void setDelayMinutes(int delayMinutes) {
        this.delayMinutes = delayMinutes;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getBright() {
        return bright;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getScenesNuber() {
        return scenesNuber;
    }

    public void setScenesNuber(int scenesNuber) {
        this.scenesNuber = scenesNuber;
    }

    public void setT(int t) {
        // Integer math truncates: setT(50) stores 50*255/100 = 127, and getT then returns
        // 127*100/255 = 49, so a round trip can lose a point; values outside 0 to 100 are not
        // clamped.
        this.temperature = t * 255 / 100;
    }

    public int getT() {
        return temperature * 100 / 255;
    }

    public void setW(int w) {
        // Same scaling for brightness: setW(100) stores 255, and getW returns 100.
        this.bright = w * 255 / 100;
    }

    public int getW() {
        return bright * 100 / 255;
    }
}
