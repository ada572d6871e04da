/*
 * Reply wrapper for the latest-firmware query: an error code, a message and the firmware details
 * as data.
 */
package com.dalvevio.data.response;

import com.dalvevio.data.request.FirmwareReq;

/**
 * 最新固件版本（PAPIMDS getFirmwareVersion）的返回结果；data 与查询参数同形：version, firmKey, firmType, status
 */
public class FirmwareResponse {
    private int errorCode;
    private String msg;
    /**
     * data reuses FirmwareReq as its type, so the reply's fields are mapped onto the same field
     * set as the query parameters.
     */
    private FirmwareReq data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public FirmwareReq getData() {
        return data;
    }

    public void setData(FirmwareReq data) {
        this.data = data;
    }
}
