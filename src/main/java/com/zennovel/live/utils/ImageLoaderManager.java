package com.zennovel.live.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

/**
 * Loads web images into ImageViews through Glide.
 */
public class ImageLoaderManager {
    private final Context mContext;

    private ImageLoaderManager(Context context) {
        mContext = context;
    }

    public static ImageLoaderManager newInstance(Context context) {
        return new ImageLoaderManager(context);
    }

    /**
     * Shows url in view, decoded at width x height where both are known (above 0), else at the
     * view's own size.
     */
    public void showImage(String url, ImageView view, int width, int height) {
        DrawableRequestBuilder<String> request = Glide.with(mContext).load(url);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(view);
    }
}
