/*
 * Bean with an int switch count and long Power and OpeningSecond fields.
 */
package com.dalvevio.HttpResponse;

public class PowerConsumeResultBean {

    private int SwitchCount;

    private long Power;

    private long OpeningSecond;

    public int getSwitchCount() {
        return SwitchCount;
    }

    public void setSwitchCount(int SwitchCount) {
        this.SwitchCount = SwitchCount;
    }

    public long getPower() {
        return Power;
    }

    /**
     * Takes an int that is widened into the long field, so values set through here are limited to
     * the int range.
     */
    public void setPower(int Power) {
        this.Power = Power;
    }

    public long getOpeningSecond() {
        return OpeningSecond;
    }

    /**
     * Likewise takes an int, widened to long.
     */
    public void setOpeningSecond(int OpeningSecond) {
        this.OpeningSecond = OpeningSecond;
    }
}
