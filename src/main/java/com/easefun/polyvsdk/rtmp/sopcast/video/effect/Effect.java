package com.easefun.polyvsdk.rtmp.sopcast.video.effect;

/**
 * 推流画面的滤镜，在编码前处理每一帧
 */
public abstract class Effect {

    /**
     * @param nv21 摄像头的NV21帧，原地修改
     */
    public abstract void process(byte[] nv21, int width, int height);
}
