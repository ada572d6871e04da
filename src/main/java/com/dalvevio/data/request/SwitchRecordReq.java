/*
 * Request body for one page of a device's switch records within a time range. It holds the device
 * id, start and end seconds, and the page size and page number.
 */
package com.dalvevio.data.request;

import com.dalvevio.HttpRequest.BaseRequest;

/**
 * 获取开关记录（分页，开始、结束时间为 Unix 时间戳，秒）
 */
public class SwitchRecordReq extends BaseRequest {
    private int DID;
    private int StartTime;
    private int EndTime;
    /**
     * Both paging fields default to 0 when their setters are not called, and no range check is
     * made here.
     */
    private int PageSize;
    private int PageNumber;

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

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageNumber() {
        return PageNumber;
    }

    public void setPageNumber(int pageNumber) {
        PageNumber = pageNumber;
    }
}
