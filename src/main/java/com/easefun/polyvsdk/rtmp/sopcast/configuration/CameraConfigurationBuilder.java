/*
 * Collects camera settings through chained setters; build copies the current values, so one
 * builder can build several configurations.
 */
package com.easefun.polyvsdk.rtmp.sopcast.configuration;

/**
 * 默认 1280x720、15帧、后置摄像头、竖屏
 */
public class CameraConfigurationBuilder {
    private int width = 1280;
    private int height = 720;
    private int fps = 15;
    private CameraFacing facing = CameraFacing.BACK;
    private Orientation orientation = Orientation.PORTRAIT;

    /**
     * Pass a landscape size (width greater than height): CameraController matches it against
     * sensor sizes, so a swapped pair such as 720x1280 fits poorly.
     */
    public CameraConfigurationBuilder setPreview(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * CameraController picks a frame-rate range containing fps × 1000.
     */
    public CameraConfigurationBuilder setFps(int fps) {
        this.fps = fps;
        return this;
    }

    public CameraConfigurationBuilder setFacing(CameraFacing facing) {
        this.facing = facing;
        return this;
    }

    public CameraConfigurationBuilder setOrientation(Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public CameraConfiguration build() {
        return new CameraConfiguration(width, height, fps, facing, orientation);
    }
}
