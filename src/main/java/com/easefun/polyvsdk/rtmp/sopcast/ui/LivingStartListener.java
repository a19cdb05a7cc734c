package com.easefun.polyvsdk.rtmp.sopcast.ui;

/**
 * 编码与采集的启动结果
 */
public interface LivingStartListener {

    void onLivingStarted();

    /**
     * 1 视频编码器不可用，2 音频编码器不可用，3 视频参数缺失，4 音频参数缺失，6 录音不可用，8 系统版本过低
     */
    void onLivingStartFailed(int errorCode);
}
