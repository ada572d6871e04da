/*
 * Holds one cooking record as ints and strings, and turns its timestamps into display text.
 * getHeatTime subtracts StartTime from EndTime and formats the gap as minutes or seconds.
 * getKeepTime subtracts EndTime from KeepWarmEndTime and returns whole minutes. Each returns an
 * empty string when a timestamp it checks is zero.
 */
package com.dalvevio.HttpResponse.cooker;

public class CookerRecord {

    private String CookerRecipeName;
    private String NickName;
    private int DID;
    private int CookerType;
    private int CookerSerial;
    private int Temperature;
    private int Duration;
    private int StartTime;
    private int EndTime;
    private int KeepWarmEndTime;
    /**
     * Neither time formatter reads this field; getKeepTime relies only on the two timestamps.
     */
    private int IsKeepWarm;
    private int CookerRecipeID;
    private String CreateBy;
    private int CookerState;
    private String Remark;

    public String getCookerRecipeName() {
        return CookerRecipeName;
    }

    public void setCookerRecipeName(String CookerRecipeName) {
        this.CookerRecipeName = CookerRecipeName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public int getCookerType() {
        return CookerType;
    }

    public void setCookerType(int CookerType) {
        this.CookerType = CookerType;
    }

    public int getCookerSerial() {
        return CookerSerial;
    }

    public void setCookerSerial(int CookerSerial) {
        this.CookerSerial = CookerSerial;
    }

    public int getTemperature() {
        return Temperature;
    }

    public void setTemperature(int Temperature) {
        this.Temperature = Temperature;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setStartTime(int StartTime) {
        this.StartTime = StartTime;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int EndTime) {
        this.EndTime = EndTime;
    }

    public int getKeepWarmEndTime() {
        return KeepWarmEndTime;
    }

    public void setKeepWarmEndTime(int KeepWarmEndTime) {
        this.KeepWarmEndTime = KeepWarmEndTime;
    }

    public int getIsKeepWarm() {
        return IsKeepWarm;
    }

    public void setIsKeepWarm(int IsKeepWarm) {
        this.IsKeepWarm = IsKeepWarm;
    }

    public int getCookerRecipeID() {
        return CookerRecipeID;
    }

    public void setCookerRecipeID(int CookerRecipeID) {
        this.CookerRecipeID = CookerRecipeID;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public int getCookerState() {
        return CookerState;
    }

    public void setCookerState(int CookerState) {
        this.CookerState = CookerState;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    /**
     * Gaps above 60 are divided by 60 with truncation and suffixed "分钟"; other gaps are shown in
     * "秒". StartTime 100 and EndTime 400 give 300, then "5分钟". A gap of 150 gives "2分钟", and a gap
     * of exactly 60 gives "60秒". A gap at or below zero also takes the seconds branch, e.g. "-5秒".
     */
    public String getHeatTime() {
        if (getStartTime() == 0 || getEndTime() == 0) {
            return "";
        }
        if (getEndTime() - getStartTime() > 60) {
            return String.valueOf((getEndTime() - getStartTime()) / 60 + "分钟");
        } else {
            return String.valueOf(getEndTime() - getStartTime()) + "秒";
        }
    }

    /**
     * Returns the keep-warm span in whole minutes with no unit. EndTime 1000 and KeepWarmEndTime
     * 1600 give "10", and a positive gap under 60 gives "0". A zero EndTime, or a KeepWarmEndTime
     * equal to or before EndTime (including zero), gives "".
     */
    public String getKeepTime() {
        if (getEndTime() == 0) {
            return "";
        }
        if (getKeepWarmEndTime() - getEndTime() > 0) {
            return String.valueOf((getKeepWarmEndTime() - getEndTime()) / 60);
        } else if (getKeepWarmEndTime() - getEndTime() < 0) {
            return "";
        }
        return "";
    }
}
