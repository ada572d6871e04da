// Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp), not served by any registry: a small working replacement
// over okhttp3 with only the members this app calls.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, run asynchronously with {@link #execute(Callback)} or synchronously with {@link #execute()}.
 */
public class RequestCall {
    /** The app never numbers its requests, so every callback gets 0. */
    private static final int ID = 0;
    private static final OkHttpClient sClient = new OkHttpClient();

    private final Request request;
    private long connTimeOut;
    private long readTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Connect timeout in milliseconds for this request. */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /** Read timeout in milliseconds for this request. */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    /** Runs the request on the calling thread. */
    public Response execute() throws IOException {
        return newCall().execute();
    }

    /** Runs the request in the background; every callback method is delivered on the main thread. */
    public <T> void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, ID);
            }
        });
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(mainHandler, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(mainHandler, callback, call,
                                new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                            callback.onAfter(ID);
                        }
                    });
                } catch (Exception e) {
                    deliverError(mainHandler, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(Handler mainHandler, final Callback<?> callback, final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }

    private Call newCall() {
        OkHttpClient client = sClient;
        if (connTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder builder = sClient.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        return client.newCall(request);
    }
}
