/*
 * Callbacks a sender uses to report publishing, failures and bandwidth; RtmpSender calls
 * onBitrateAdjustStart once when its send loop begins.
 */
package com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp;

/**
 * 推流状态，在推流线程调用
 */
public interface SenderListener {

    /**
     * 已连上服务器并开始发布
     */
    void onStreamStarted();

    /**
     * 推流过程中连接断开
     */
    void onLiveFailed();

    /**
     * 连接、握手或发布被拒绝
     */
    void onPublishFailed();

    /**
     * 发送顺畅，可提高码率
     */
    void onBandwidthGood();

    /**
     * 数据积压，应降低码率
     */
    void onBandwidthBad();

    void onBitrateAdjustStart();
}
