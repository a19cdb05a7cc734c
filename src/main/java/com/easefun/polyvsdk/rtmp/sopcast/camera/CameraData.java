/*
 * Holds the opened camera's facing, preview size and sensor angle; CameraController creates it on
 * each successful open.
 */
package com.easefun.polyvsdk.rtmp.sopcast.camera;

/**
 * 已打开摄像头的信息，cameraWidth/cameraHeight 为预览大小(传感器方向，宽大于高)
 */
public class CameraData {
    /**
     * Not Android's constants (back 0, front 1); CameraController maps them when it opens a
     * camera.
     */
    public static final int FACING_FRONT = 1;
    public static final int FACING_BACK = 2;

    public int cameraFacing;
    public int cameraWidth;
    public int cameraHeight;
    /**
     * 传感器相对设备自然方向的顺时针角度
     */
    public int orientation;
}
