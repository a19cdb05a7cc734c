package com.easefun.polyvsdk.rtmp.core.video;

/**
 * 推流时视频传送渲染界面大小<br>
 */
public class PolyvRTMPRenderScreenSize {
    /**
     * 以视频原始大小显示 <br>
     */
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    /**
     * 以填充整个播放控件的方式显示<br>
     */
    public static final int AR_ASPECT_FILL_PARENT = 1;
    /**
     * 以原始比例显示<br>
     */
    public static final int AR_ASPECT_FIT_PARENT = 0;

}
