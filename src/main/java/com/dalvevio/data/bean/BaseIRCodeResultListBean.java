/*
 * Paged reply: data carries only the current page, while total counts every item. The page count
 * is total divided by page size, rounded up; for example, total 45 at 20 per page gives 3 pages.
 */
package com.dalvevio.data.bean;

/**
 * 红外码库接口的分页返回结果
 *
 * @param <T> data 的类型（当前页的数据）
 */
public class BaseIRCodeResultListBean<T> {
    private int errorCode;
    private String msg;
    /**
     * 总条数
     */
    private int total;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
