/*
 * Writes each HTTP call to the log through L: the request URL before sending, the URL and
 * exception message on failure, and the raw body on success. Subclasses override these hooks and
 * can call super to keep the logging.
 */
package com.dalvevio.HttpResponse;

import com.dalvevio.common.L;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 字符串结果的HTTP回调基类：记录请求地址、错误及返回内容，子类在其上处理结果
 */
public class BaseStringCallback extends StringCallback {
    private static final String TAG = "BaseStringCallback";

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        L.v(TAG, "HTTP请求 id=" + id + " URL=" + request.url());
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A null call or exception is logged as an empty string instead of throwing.
        L.e(TAG, "HTTP请求失败 id=" + id + " URL=" + (call != null ? call.request().url() : "")
                + " error=" + (e != null ? e.getMessage() : ""));
    }

    @Override
    public void onResponse(String response, int id) {
        L.v(TAG, "HTTP返回 id=" + id + " response=" + response);
    }
}
