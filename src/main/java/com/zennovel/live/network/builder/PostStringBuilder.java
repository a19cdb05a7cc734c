/*
 * Collects a URL, params and an id, then build turns them into a RequestCall. The boolean given to
 * the constructor picks the shape: a GET with the params in the query string, or a POST with them
 * as a form body.
 */
package com.zennovel.live.network.builder;

import com.zennovel.live.network.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * Builds one request: url, params and an id that is handed back to the callback.
 */
public class PostStringBuilder {

    private final boolean get;
    private String url;
    /**
     * A LinkedHashMap keeps params in insertion order. A repeated key keeps its first position but
     * takes the latest value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private int id;

    public PostStringBuilder(boolean get) {
        this.get = get;
    }

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** The body is always a form, application/x-www-form-urlencoded, the one type the app sends. */
    public PostStringBuilder mediaType(MediaType mediaType) {
        // The argument is ignored; the POST body built below is always a FormBody.
        return this;
    }

    public PostStringBuilder content(Map<String, String> content) {
        // Entries are copied in, so later changes to the caller's map do not reach the request.
        params.putAll(content);
        return this;
    }

    public PostStringBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostStringBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder();
        if (get) {
            // HttpUrl.get throws IllegalArgumentException when url is not a valid http or https
            // URL.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // OkHttp encodes each pair; a null value adds the key without any value.
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(urlBuilder.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are left out of the form entirely, so {token=null} sends an empty
                // body.
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            builder.url(url).post(form.build());
        }
        return new RequestCall(builder.build(), id);
    }
}
