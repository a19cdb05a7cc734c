package com.easefun.polyvsdk.rtmp.sopcast.audio;

/**
 * 编码前的PCM处理
 */
public interface AudioDataProcessor extends OnAudioDenoiseListener {
}
