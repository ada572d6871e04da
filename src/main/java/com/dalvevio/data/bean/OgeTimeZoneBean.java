/*
 * Holds one serializable time-zone list entry: index, city name, first letter, a checked flag, an
 * offset string such as "GMT-12:00", and stored offset numbers. Three getters parse the offset
 * string again on every call. Those parsed values are separate from the stored TimeZoneMinute,
 * timeHour and timeMinute fields, which change only through their own setters.
 */
package com.dalvevio.data.bean;

import java.io.Serializable;

public class OgeTimeZoneBean implements Serializable {

    private int index;
    /**
     * GMT-12:00
     */
    private String GMTTimeZone;
    private String firstLetter;
    private String cityName;
    private boolean checked;
    /**
     * Is not derived from GMTTimeZone, so it can differ from getTimeZoneToMinute().
     */
    private int TimeZoneMinute;
    private int timeHour;
    private int timeMinute;

    /**
     * Returns the signed offset in minutes, or 0 when GMTTimeZone is null. For example,
     * "GMT+05:30" gives 5*60+30=330 and "GMT-05:30" gives -5*60-30=-330. A string with no colon
     * makes split[1] throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    public int getTimeZoneToMinute() {
        int timeZoneMinute = 0;
        if (GMTTimeZone != null) {
            String s = GMTTimeZone.replace("GMT", "");
            String[] split = s.split(":");
            int h = Integer.parseInt(split[0].replace("+", ""));
            int m = Integer.parseInt(split[1].replace("+", ""));

            // The sign is read from the text, not from h, so "GMT-00:30" still gives 0-30=-30 even
            // though h is 0.
            timeZoneMinute = split[0].startsWith("-") ? h * 60 - m : h * 60 + m;
        }

        return timeZoneMinute;
    }

    /**
     * Returns the signed hour part, so "GMT-05:30" gives -5, or 0 when GMTTimeZone is null.
     */
    public int getTimeZoneH() {
        int timeZoneH = 0;
        if (GMTTimeZone != null) {
            String s = GMTTimeZone.replace("GMT", "");
            String[] split = s.split(":");
            int h = Integer.parseInt(split[0].replace("+", ""));
            timeZoneH = h;
        }
        return timeZoneH;
    }

    /**
     * Returns the minute part without a sign, so "GMT-05:30" gives 30. Callers must take the sign
     * from getTimeZoneH() or the string.
     */
    public int getTimeZoneM() {
        int timeZoneM = 0;
        if (GMTTimeZone != null) {
            String s = GMTTimeZone.replace("GMT", "");
            String[] split = s.split(":");
            int m = Integer.parseInt(split[1].replace("+", ""));
            timeZoneM = m;
        }

        return timeZoneM;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getGMTTimeZone() {
        return GMTTimeZone;
    }

    public void setGMTTimeZone(String GMTTimeZone) {
        this.GMTTimeZone = GMTTimeZone;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getTimeZoneMinute() {
        return TimeZoneMinute;
    }

    public void setTimeZoneMinute(int timeZoneMinute) {
        TimeZoneMinute = timeZoneMinute;
    }

    public int getTimeHour() {
        return timeHour;
    }

    public void setTimeHour(int timeHour) {
        this.timeHour = timeHour;
    }

    public int getTimeMinute() {
        return timeMinute;
    }

    public void setTimeMinute(int timeMinute) {
        this.timeMinute = timeMinute;
    }

    @Override
    public String toString() {
        return "TimeZoneBean{" +
                "index=" + index +
                ", GMTTimeZone='" + GMTTimeZone + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", cityName='" + cityName + '\'' +
                ", checked=" + checked +
                ", TimeZoneMinute=" + TimeZoneMinute +
                ", timeHour=" + timeHour +
                ", timeMinute=" + timeMinute +
                '}';
    }
}
