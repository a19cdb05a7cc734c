/*
 * Receives each encoded AAC buffer together with its codec metadata.
 */
package com.easefun.polyvsdk.rtmp.sopcast.codec;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * AAC编码输出；调用返回后缓冲区即还给编码器
 */
public interface OnAudioEncodeListener {

    void onAudioEncode(ByteBuffer data, MediaCodec.BufferInfo info);
}
