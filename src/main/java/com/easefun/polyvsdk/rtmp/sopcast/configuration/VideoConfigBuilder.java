/*
 * Collects H.264 settings through chained setters; gop is not settable and is always 2 seconds.
 */
package com.easefun.polyvsdk.rtmp.sopcast.configuration;

/**
 * 默认 1280x720、800kbps(400~1200)、15帧、关键帧间隔2秒
 */
public class VideoConfigBuilder {
    private int width = 1280;
    private int height = 720;
    private int defaultBps = 800;
    private int minBps = 400;
    private int maxBps = 1200;
    private int fps = 15;

    public VideoConfigBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Arguments go in the order default, minimum, maximum, and none are checked against each
     * other.
     */
    public VideoConfigBuilder setBps(int defaultBps, int minBps, int maxBps) {
        this.defaultBps = defaultBps;
        this.minBps = minBps;
        this.maxBps = maxBps;
        return this;
    }

    public VideoConfigBuilder setFps(int fps) {
        this.fps = fps;
        return this;
    }

    public VideoConfiguration build() {
        // build copies the current values, so the builder can be reused.
        return new VideoConfiguration(width, height, defaultBps, minBps, maxBps, fps, 2);
    }
}
