/*
 * Selects and builds the H.264 encoder used for streaming. getColorFormat scans the installed
 * codecs for a raw YUV layout that an encoder accepts. getVideoMediaCodec then configures a new
 * encoder with that layout and the video settings. The same color value has to be passed to both
 * methods and used when filling input buffers, because the encoder reads raw frames in exactly
 * that layout.
 */
package com.easefun.polyvsdk.rtmp.sopcast.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.easefun.polyvsdk.rtmp.sopcast.configuration.VideoConfiguration;

@TargetApi(18)
public class VideoMediaCodec {

    /**
     * 编码器接受的YUV格式：NV12(半平面)优先，否则I420(平面)；没有H.264编码器时为-1
     */
    public static int getColorFormat() {
        // The scan returns for the first encoder of the MIME type that lists either layout. A
        // later encoder is consulted only when the earlier ones list neither layout.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(VideoConfiguration.MIME)) {
                    int planar = -1;
                    for (int format : info.getCapabilitiesForType(type).colorFormats) {
                        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                            return format;
                        }
                        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                            planar = format;
                        }
                    }
                    if (planar != -1) {
                        return planar;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 按配置创建H.264编码器(未启动)，不可用时抛出IllegalStateException
     */
    public static MediaCodec getVideoMediaCodec(VideoConfiguration config, int colorFormat) {
        MediaFormat format = MediaFormat.createVideoFormat(VideoConfiguration.MIME, config.width, config.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        // defaultBps is scaled by 1024, so a value of 800 requests 819200 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.defaultBps * 1024);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.gop);
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(VideoConfiguration.MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return codec;
        } catch (Exception e) {
            // If configure fails, the codec that was already created is released before the
            // exception is wrapped, so the instance is not left allocated.
            if (codec != null) {
                codec.release();
            }
            throw new IllegalStateException("no H.264 encoder", e);
        }
    }
}
