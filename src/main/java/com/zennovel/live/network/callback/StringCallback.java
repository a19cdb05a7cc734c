package com.zennovel.live.network.callback;

import android.content.Context;

import okhttp3.Call;

/**
 * Receives a request's reply body, or its failure, on the main thread. id is the request's id.
 */
public abstract class StringCallback {

    /** The context the request was executed with. */
    public Context context;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
