/*
 * Builds AudioConfiguration; rate and frequency can change, but channelCount is always 1.
 */
package com.easefun.polyvsdk.rtmp.sopcast.configuration;

/**
 * 默认 44100Hz 单声道 32~64kbps
 */
public class AudioConfigurationBuilder {
    private int minBps = 32;
    private int maxBps = 64;
    private int frequency = 44100;

    public AudioConfigurationBuilder setBps(int minBps, int maxBps) {
        this.minBps = minBps;
        this.maxBps = maxBps;
        return this;
    }

    public AudioConfigurationBuilder setFrequency(int frequency) {
        this.frequency = frequency;
        return this;
    }

    public AudioConfiguration build() {
        // Mono is fixed, so AudioUtil's buffer is 2048 bytes for any configuration built here.
        return new AudioConfiguration(minBps, maxBps, frequency, 1);
    }
}
