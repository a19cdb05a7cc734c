/*
 * Sits between the encoders and the sender: after start(), encoded video and audio buffers go in,
 * and each complete FLV tag comes out through the listener until stop().
 */
package com.easefun.polyvsdk.rtmp.sopcast.stream.packer;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * 把编码器输出的H.264/AAC数据打包成FLV标签
 */
public interface Packer {

    interface OnPacketListener {
        /**
         * @param flvTag 完整的FLV标签(11字节标签头+数据，不含PreviousTagSize)
         */
        void onPacket(byte[] flvTag);
    }

    void setPacketListener(OnPacketListener listener);

    /**
     * 时间戳从此刻算起
     */
    void start();

    void onVideoData(ByteBuffer data, MediaCodec.BufferInfo info);

    void onAudioData(ByteBuffer data, MediaCodec.BufferInfo info);

    void stop();
}
