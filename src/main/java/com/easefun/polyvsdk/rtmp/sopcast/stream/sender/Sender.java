/*
 * Receives finished FLV tags to send; stop() ends the session.
 */
package com.easefun.polyvsdk.rtmp.sopcast.stream.sender;

/**
 * 发送打包好的FLV标签
 */
public interface Sender {

    void onData(byte[] flvTag);

    /**
     * 断开并丢弃未发送的数据
     */
    void stop();
}
