/*
 * Immutable audio and video preset for one definition level; forLevel is the only way to create
 * one and chooses among three fixed presets, and PolyvRTMPView reads the getters to build the
 * camera, audio, packer and denoiser settings.
 */
package com.easefun.polyvsdk.rtmp.core.video;

class VideoDefinition {
    private final VideoResolution resolution;
    private final int fps;

    private final int videoBitrate;
    /**
     * Bounds around videoBitrate; the default preset sets all three to 300, which leaves no range.
     */
    private final int minVideoBitrate;
    private final int maxVideoBitrate;

    private final int audioSampleRate;

    private final int audioBitrate;
    private final int audioBufferSize;

    private VideoDefinition(VideoResolution resolution, int fps, int videoBitrate, int minVideoBitrate, int maxVideoBitrate, int audioSampleRate, int audioBitrate, int audioBufferSize) {
        this.resolution = resolution;
        this.fps = fps;
        this.videoBitrate = videoBitrate;
        this.minVideoBitrate = minVideoBitrate;
        this.maxVideoBitrate = maxVideoBitrate;
        this.audioSampleRate = audioSampleRate;
        this.audioBitrate = audioBitrate;
        this.audioBufferSize = audioBufferSize;
    }

    /**
     * Maps a level to a new preset; for example, CHAO_QING gives 1280x720 at 25 fps, a bitrate of
     * 900 within 700 to 1200, a 44100 Hz sample rate, and 64 for both audio bitrate and buffer
     * size.
     */
    static VideoDefinition forLevel(int level) {
        VideoDefinition videoDefinition;

        switch (level) {
            case PolyvRTMPDefinition.GAO_QING:
                videoDefinition = new VideoDefinition(new VideoResolution(960, 540), 25, 600, 400, 800, 44100, 32, 32);
                break;
            case PolyvRTMPDefinition.CHAO_QING:
                videoDefinition = new VideoDefinition(new VideoResolution(1280, 720), 25, 900, 700, 1200, 44100, 64, 64);
                break;
            // Any other level, including unknown values, gets 640x360 and a 16000 Hz sample rate.
            default:
                videoDefinition = new VideoDefinition(new VideoResolution(640, 360), 25, 300, 300, 300, 16000, 32, 32);
                break;
        }
        return videoDefinition;
    }

    VideoResolution getResolution() {
        return resolution;
    }

    int getFps() {
        return fps;
    }

    int getVideoBitrate() {
        return videoBitrate;
    }

    int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    int getMaxVideoBitrate() {
        return maxVideoBitrate;
    }

    int getAudioSampleRate() {
        return audioSampleRate;
    }

    int getAudioBitrate() {
        return audioBitrate;
    }

    int getAudioBufferSize() {
        return audioBufferSize;
    }

    /**
     * 各档都是单声道(降噪按单声道初始化)
     */
    int getAudioChannelCount() {
        return 1;
    }
}
