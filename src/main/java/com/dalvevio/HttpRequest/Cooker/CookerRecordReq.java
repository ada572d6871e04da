/*
 * Request parameters for one page of a cooker's control records: a device ID, a page number and a
 * page size, held as int fields that stay 0 until their setters are called.
 */
package com.dalvevio.HttpRequest.Cooker;

import com.dalvevio.HttpRequest.BaseRequest;

/**
 * 获取电饭煲的控制记录（分页）
 */
public class CookerRecordReq extends BaseRequest {
    private int DID;
    private int PageNumber;
    private int PageSize;

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public int getPageNumber() {
        return PageNumber;
    }

    public void setPageNumber(int pageNumber) {
        PageNumber = pageNumber;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
