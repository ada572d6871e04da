// Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp), not served by any registry: a small working replacement
// over okhttp3 with only the members this app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

/**
 * Common part of the request builders: the url and an optional tag attached to the okhttp request.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public abstract RequestCall build();
}
