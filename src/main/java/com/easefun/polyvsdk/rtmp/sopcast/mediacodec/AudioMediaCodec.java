/*
 * Builds a configured but not started AAC-LC encoder from an AudioConfiguration. If the encoder
 * cannot be created or configured, the partly made codec is released and an IllegalStateException
 * with the cause is thrown.
 */
package com.easefun.polyvsdk.rtmp.sopcast.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.easefun.polyvsdk.rtmp.sopcast.codec.AudioUtil;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfiguration;

@TargetApi(18)
public class AudioMediaCodec {

    /**
     * 按配置创建AAC-LC编码器(未启动)，不可用时抛出IllegalStateException
     */
    public static MediaCodec getAudioMediaCodec(AudioConfiguration config) {
        MediaFormat format = MediaFormat.createAudioFormat(AudioConfiguration.MIME, config.frequency, config.channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // Scales kbps by 1024, so 64 gives 65536 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.maxBps * 1024);
        // Matches the read buffer, 2048 bytes for mono, so one frame of PCM fills one input
        // buffer.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AudioUtil.getRecordBufferSize(config));
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(AudioConfiguration.MIME);
            // The caller must start the codec and release it later.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return codec;
        } catch (Exception e) {
            // Freed here, because the caller never gets a reference to a codec that failed.
            if (codec != null) {
                codec.release();
            }
            throw new IllegalStateException("no AAC encoder", e);
        }
    }
}
