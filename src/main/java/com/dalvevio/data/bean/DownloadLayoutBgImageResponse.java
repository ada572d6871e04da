/*
 * Plain holder for a background image download reply: errorCode and msg report the outcome, and
 * data holds the image as text to be decoded into bytes before use.
 */
package com.dalvevio.data.bean;

/**
 * 下载布局背景图片的返回结果，data 为图片内容的 Base64 字符串
 */
public class DownloadLayoutBgImageResponse {

    private int errorCode;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
