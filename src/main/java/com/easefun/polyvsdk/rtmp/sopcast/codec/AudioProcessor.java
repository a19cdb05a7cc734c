package com.easefun.polyvsdk.rtmp.sopcast.codec;

/**
 * 编码前处理一段PCM数据
 */
public interface AudioProcessor {

    /**
     * @return 处理后的数据，null 表示使用原数据
     */
    byte[] process(byte[] data);
}
