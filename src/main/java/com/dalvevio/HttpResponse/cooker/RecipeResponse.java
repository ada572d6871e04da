package com.dalvevio.HttpResponse.cooker;

/**
 * 菜谱详情
 */
public class RecipeResponse {
    private int errorCode;
    private String msg;
    private RecipeBean data;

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

    public RecipeBean getData() {
        return data;
    }

    public void setData(RecipeBean data) {
        this.data = data;
    }
}
