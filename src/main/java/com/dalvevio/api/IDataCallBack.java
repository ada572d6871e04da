/*
 * Callback contract: typed data on success, a code and message on error.
 */
package com.dalvevio.api;

/**
 * HTTP接口结果回调
 */
public interface IDataCallBack<T> {
    void onSuccess(T data);

    void onError(int errorCode, String message);
}
