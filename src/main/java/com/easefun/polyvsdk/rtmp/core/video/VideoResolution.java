/*
 * An immutable pair of pixel width and height, readable only within its package.
 */
package com.easefun.polyvsdk.rtmp.core.video;

/**
 * 视频分辨率(像素)
 */
class VideoResolution {
    private final int width;
    private final int height;

    VideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
