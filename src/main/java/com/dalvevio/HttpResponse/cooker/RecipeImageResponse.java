package com.dalvevio.HttpResponse.cooker;

import java.util.List;

/**
 * 菜谱展示图片的地址列表
 */
public class RecipeImageResponse {
    private int errorCode;
    private String msg;
    private List<String> data;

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

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
