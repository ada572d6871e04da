/*
 * Request body for a device's power usage between two dates, given as the device id and start and
 * end date strings.
 */
package com.dalvevio.data.request;

import com.dalvevio.HttpRequest.BaseRequest;

/**
 * 用电量统计-按日期（开始、结束日期为 yyyy-MM-dd 字符串）
 */
public class PowerStatisByDateReq extends BaseRequest {
    private int DID;
    /**
     * Kept as plain strings. This class checks no format, so the caller must supply the expected
     * date text.
     */
    private String StartTime;
    private String EndTime;

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
