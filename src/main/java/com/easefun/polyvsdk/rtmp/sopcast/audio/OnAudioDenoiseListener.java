package com.easefun.polyvsdk.rtmp.sopcast.audio;

import com.easefun.polyvsdk.rtmp.sopcast.codec.AudioProcessor;

/**
 * 采集到的PCM数据在编码前交给它降噪
 */
public interface OnAudioDenoiseListener extends AudioProcessor {
}
