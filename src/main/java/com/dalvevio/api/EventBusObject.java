/*
 * Mutable holder posted on EventBus: an error code, an untyped data payload and a tag, each set
 * separately through setters. toString prints all three for logging, using the payload's own
 * toString.
 */
package com.dalvevio.api;

/**
 * 通过EventBus发送的设备应答结果，tag 即事件的标签
 */
public class EventBusObject {
    private int errorCode;
    private Object data;
    private String tag;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "EventBusObject{" +
                "errorCode=" + errorCode +
                ", data=" + data +
                ", tag='" + tag + '\'' +
                '}';
    }
}
