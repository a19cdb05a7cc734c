/*
 * Immutable H.264 settings, built only through VideoConfigBuilder.
 */
package com.easefun.polyvsdk.rtmp.sopcast.configuration;

/**
 * H.264编码参数：推流的宽高、码率(kbps)、帧率和关键帧间隔(秒)
 */
public final class VideoConfiguration {
    public static final String MIME = "video/avc";

    public final int width;
    public final int height;
    public final int defaultBps;
    public final int minBps;
    public final int maxBps;
    public final int fps;
    /**
     * In seconds: at 15 fps and gop 2, a key frame comes every 30 frames.
     */
    public final int gop;

    VideoConfiguration(int width, int height, int defaultBps, int minBps, int maxBps, int fps, int gop) {
        this.width = width;
        this.height = height;
        this.defaultBps = defaultBps;
        this.minBps = minBps;
        this.maxBps = maxBps;
        this.fps = fps;
        this.gop = gop;
    }
}
