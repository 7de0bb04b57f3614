/*
 * Wraps one prepared request. execute turns it into a call on the shared OkHttp client and sends
 * every outcome to a Callback through the shared delivery executor, and the call is kept so cancel
 * can reach it.
 */
package com.rentevan.sendeducationhome.okhttp.request;

import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One request, run asynchronously by execute. The callback's parseNetworkResponse runs on the
 * OkHttp worker thread; onError/onResponse are delivered on the main thread.
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final int id = okHttpRequest.getId();
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        // Each execute builds a fresh call and overwrites the field, so cancel only reaches the
        // most recent one.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                delivery.execute(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // 非 2xx 当作失败
                    if (!response.isSuccessful()) {
                        // For a 404 the callback gets an IOException whose message ends in "404",
                        // and the early return skips parsing.
                        final IOException e = new IOException("request failed, response's code is : " + response.code());
                        delivery.execute(() -> callback.onError(call, e, id));
                        return;
                    }
                    // An exception from parseNetworkResponse lands in the catch below and becomes
                    // onError; exceptions thrown by onResponse happen later on the delivery
                    // executor and are not caught here.
                    final T result = callback.parseNetworkResponse(response, id);
                    delivery.execute(() -> callback.onResponse(result, id));
                } catch (final Exception e) {
                    delivery.execute(() -> callback.onError(call, e, id));
                } finally {
                    // The body is closed after every branch, so parseNetworkResponse must read all
                    // it needs before returning.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    //取消请求；未执行过时什么也不做
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
