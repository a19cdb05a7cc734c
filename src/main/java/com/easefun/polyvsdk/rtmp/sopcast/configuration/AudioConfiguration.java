/*
 * Fixed AAC-LC encoder settings made by AudioConfigurationBuilder; the package-private constructor
 * keeps creation inside this package.
 */
package com.easefun.polyvsdk.rtmp.sopcast.configuration;

/**
 * 音频采集与AAC编码参数，码率单位kbps，采样为16位PCM
 */
public final class AudioConfiguration {
    public static final String MIME = "audio/mp4a-latm";

    public final int minBps;
    public final int maxBps;
    public final int frequency;
    public final int channelCount;

    /**
     * Takes values as given, without range checks.
     */
    AudioConfiguration(int minBps, int maxBps, int frequency, int channelCount) {
        this.minBps = minBps;
        this.maxBps = maxBps;
        this.frequency = frequency;
        this.channelCount = channelCount;
    }
}
