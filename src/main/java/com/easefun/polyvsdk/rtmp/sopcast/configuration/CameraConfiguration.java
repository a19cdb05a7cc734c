/*
 * Immutable camera settings, built only through CameraConfigurationBuilder.
 */
package com.easefun.polyvsdk.rtmp.sopcast.configuration;

/**
 * 摄像头参数：期望的预览大小(横向的宽高)、帧率、朝向和推流方向
 */
public final class CameraConfiguration {
    public final int width;
    public final int height;
    public final int fps;
    public final CameraFacing facing;
    public final Orientation orientation;

    /**
     * No validation happens here; CameraController compares width and height directly with the
     * sensor's sizes.
     */
    CameraConfiguration(int width, int height, int fps, CameraFacing facing, Orientation orientation) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.facing = facing;
        this.orientation = orientation;
    }
}
