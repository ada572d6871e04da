/*
 * Generic envelope shared by the response classes, each of which fixes T to its own nested
 * ResultBean; it only holds the three values and does no checking of errorCode itself.
 */
package com.dalvevio.HttpResponse;

/**
 * 接口返回的通用结构：{"errorCode":0,"msg":"","data":...}，errorCode 为 0 表示成功
 *
 * @param <T> data 的类型
 */
public class BaseResponse<T> {
    private int errorCode;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
