/*
 * Blurs each decoded image in place by running Fresco's box blur three times at the given radius.
 */
package com.zennovel.live.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs an image as Fresco decodes it: three box blurs of the given radius in pixels.
 */
public class BlurPostprocessor extends BasePostprocessor {
    private static final int ITERATIONS = 3;
    private final int mRadius;

    public BlurPostprocessor(Context context, int radius) {
        mRadius = radius;
    }

    @Override
    public void process(Bitmap bitmap) {
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, ITERATIONS, mRadius);
    }

    @Override
    public String getName() {
        return "BlurPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Radius and iteration count are part of the key, so images blurred at other radii are
        // cached apart.
        return new SimpleCacheKey("blur;" + ITERATIONS + ";" + mRadius);
    }
}
