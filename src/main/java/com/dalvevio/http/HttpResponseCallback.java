/*
 * Callback interface through which an HTTP task hands its fetched result to the caller.
 */
package com.dalvevio.http;

/**
 * HTTP任务取得数据后的回调
 */
public interface HttpResponseCallback<T> {
    void onSuccess(T t);
}
