/*
 * Reply wrapper for a plug's operating records: an error code, a message and a record page typed
 * as ControlRecordResponse.ResultBean.
 */
package com.dalvevio.data.response;

import com.dalvevio.data.bean.ControlRecordResponse;

/**
 * 插座开关记录（PAPIMDS getOperatingRecord）的返回结果
 */
public class OperatingRecordResponse {
    private int errorCode;
    private String msg;
    /**
     * Typed as ControlRecordResponse's nested ResultBean, so this reply parses into the same shape
     * that class uses.
     */
    private ControlRecordResponse.ResultBean data;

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

    public ControlRecordResponse.ResultBean getData() {
        return data;
    }

    public void setData(ControlRecordResponse.ResultBean data) {
        this.data = data;
    }
}
