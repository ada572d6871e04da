/*
 * Holds an upload reply: errorCode and msg give the outcome. data is typed Object, so callers must
 * check its type and cast it before use.
 */
package com.dalvevio.data.bean;

/**
 * 上传布局数据/布局背景图片的返回结果
 */
public class UploadResponse {

    private int errorCode;
    private String msg;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
