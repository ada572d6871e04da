// Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp), not served by any registry: a small working replacement
// over okhttp3 with only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives the outcome of an asynchronous request. onBefore, onError/onResponse and onAfter are called on the
 * main thread; parseNetworkResponse is called on the network thread with a successful (2xx) response.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
