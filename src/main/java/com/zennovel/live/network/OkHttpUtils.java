package com.zennovel.live.network;

import com.zennovel.live.network.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of the app's HTTP requests: one shared OkHttp client, builders for each request.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /** A POST whose params are sent as a form body. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder(false);
    }

    /** A GET whose params are sent in the query string. */
    public static PostStringBuilder get() {
        return new PostStringBuilder(true);
    }
}
