package com.easefun.polyvsdk.rtmp.core.video;

/**
 * 推流时的屏幕方向
 */
public class PolyvRTMPOrientation {
    /**
     * 竖屏
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    /**
     * 横屏
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

}
