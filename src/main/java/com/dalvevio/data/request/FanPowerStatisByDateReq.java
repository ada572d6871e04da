/*
 * Request body for a fan's power usage over a time range. It carries the device id and the start
 * and end times as int seconds.
 */
package com.dalvevio.data.request;

import com.dalvevio.HttpRequest.BaseRequest;

/**
 * 风扇用电量统计-按日期（开始、结束时间为 Unix 时间戳，秒）
 */
public class FanPowerStatisByDateReq extends BaseRequest {
    private int DID;
    /**
     * These are ints, unlike the string dates that PowerStatisByDateReq uses.
     */
    private int StartTime;
    private int EndTime;

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setStartTime(int startTime) {
        StartTime = startTime;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }
}
