/*
 * Wraps one built OkHttp request and its id. execute enqueues it on the shared client and passes
 * the outcome to a StringCallback on the main looper. A non-2xx status or an unreadable body is
 * reported through the same onError path as a network failure.
 */
package com.zennovel.live.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute sends it off the main thread and reports to the callback on the
 * main thread, with the id the request was built with.
 */
public class RequestCall {

    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(Context context, boolean showDialog, boolean cancelable, final StringCallback callback) {
        // The callback gets this context before the request goes out. Executing one callback
        // object for several requests leaves it with the context of the latest call.
        callback.context = context;
        // OkHttp's enqueue callbacks run on a background thread, so both results are posted
        // through this handler to the main looper.
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx replies become failures; for example a 404 reaches onError as an
                        // IOException with the message "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    body = response.body().string();
                } catch (IOException e) {
                    // Reuses onFailure so the error is posted to the main thread like a network
                    // failure.
                    onFailure(call, e);
                    return;
                } finally {
                    // The response is always closed, even after a failure. The body has already
                    // been read into a string by then.
                    response.close();
                }
                // Reached only with a 2xx status and a fully read body.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body, id);
                    }
                });
            }
        });
    }
}
