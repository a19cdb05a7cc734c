/*
 * Mutable frame settings for a stream: size, crop offsets, rotation and orientation flags, all
 * public fields, along with two mode constants.
 */
package com.easefun.polyvsdk.rtmp.sopcast.common;

public class StreamConfig {
    public static final int MODE_SIMPLE = 1;
    public static final int MODE_FULL = 2;

    public int width;
    public int height;
    public int cropX;
    public int cropY;
    public int rotation;
    public boolean flipped;
    public boolean landscape;
    public boolean fixedOrientation;

    /**
     * Crop offsets and rotation start at zero and all flags at false.
     */
    public StreamConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public StreamConfig(int width, int height, int cropX, int cropY) {
        this.width = width;
        this.height = height;
        this.cropX = cropX;
        this.cropY = cropY;
    }
}
