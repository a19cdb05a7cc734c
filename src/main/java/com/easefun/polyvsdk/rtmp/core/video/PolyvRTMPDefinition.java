package com.easefun.polyvsdk.rtmp.core.video;

/**
 * 推流视频清晰度
 */
public class PolyvRTMPDefinition {
    /**
     * 流畅
     */
    public static final int LIU_CHANGE = 1;
    /**
     * 高清
     */
    public static final int GAO_QING = 2;
    /**
     * 超清
     */
    public static final int CHAO_QING = 3;

}
