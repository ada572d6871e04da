/*
 * Holds the common reply of the infrared code library calls, with one generic type shared by data
 * and hot. Fields left unset keep Java defaults: msg, data and hot stay null and the ints stay 0.
 * An unfilled taskStatus therefore reads as 0 (invalid task), and an unfilled beingResult reads as
 * 0 (no result).
 */
package com.dalvevio.data.bean;

/**
 * 红外码库接口的返回结果
 *
 * @param <T> data 的类型
 */
public class BaseIRCodeResultBean<T> {
    private int errorCode;
    private String msg;
    private T data;
    /**
     * 热门品牌（获取热门品牌列表时返回）
     */
    private T hot;
    /**
     * 一键匹配任务状态 0:无效任务，1:预算中 2:决算中  3:执行完成 4：执行失败
     */
    private int taskStatus;
    /**
     * 一键匹配是否有结果，0 表示没有
     */
    private int beingResult;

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

    public T getHot() {
        return hot;
    }

    public void setHot(T hot) {
        this.hot = hot;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getBeingResult() {
        return beingResult;
    }

    public void setBeingResult(int beingResult) {
        this.beingResult = beingResult;
    }
}
