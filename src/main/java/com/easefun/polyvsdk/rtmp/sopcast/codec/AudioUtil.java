/*
 * Sizes the audio read buffer for one AAC frame of 16-bit samples across all channels.
 */
package com.easefun.polyvsdk.rtmp.sopcast.codec;

import com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfiguration;

public class AudioUtil {

    /**
     * 每次读取的字节数：一个AAC帧(1024个16位采样)
     */
    public static int getRecordBufferSize(AudioConfiguration config) {
        // Mono: 1024 × 1 × 2 = 2048 bytes; stereo doubles this to 4096.
        return 1024 * config.channelCount * 2;
    }
}
