/*
 * Declares what a live-push camera view offers callers: choosing and switching cameras, setting
 * resolution, frame rate and render size, taking pictures, and releasing the view. It also lets
 * callers read back the current video width, height, frame rate, key-frame interval and bitrate.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.support.annotation.NonNull;
import android.view.View;

import com.easefun.polyvrtmp.PublishClient;

public interface IPolyvRTMPView {
    void setDefaultCamera(boolean backCamera);

    boolean isBackCamera();

    void setPlayerBufferingIndicator(@NonNull View indicator);

    void destroy();

    /**
     * 配置摄像头分辨率和帧率
     */
    void setConfiguration(int livingSolution, int orientation);

    void switchCamera();

    /**
     * 切换视频质量(切换开关摄像头、切换手电筒)
     */
    void switchEffect();

    /**
     * 切换开关摄像头
     */
    void toggleFrontBackCamera();

    /**
     * 销毁{@link PolyvRTMPView}
     */
    void dispose();

    void setRenderScreenSize(int renderScreenSize);

    /**
     * 拍照
     */
    void capture();

    /**
     * 拍照保存到指定路径
     */
    @Deprecated
    void capture(String filePath);

    /**
     * 设置直播客户端{@link PublishClient}
     */
    @Deprecated
    void setClient(PublishClient client);

    /**
     * 视频的宽度
     */
    @Deprecated
    void setVWIDTH(int w);

    /**
     * 视频的帧率
     */
    @Deprecated
    void setVFPS(int vfps);

    /**
     * 视频的关键帧间隔
     */
    @Deprecated
    void setVGOP(int vgop);

    /**
     * 视频码率 kbs
     */
    @Deprecated
    void setVbitrate_kbps(int vbitrate_kbps);

    /**
     * Unlike the setters above, these getters are not deprecated; height has a getter but no
     * setter in this interface.
     */
    int getVWIDTH();

    int getVHEIGHT();

    int getVFPS();

    int getVGOP();

    int getVbitrateKBPS();

    @Deprecated
    int getVbitrate_kbps();
}
