package com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp;

/**
 * {@link RtmpSender}的监听器：推流状态和按带宽调整码率
 */
public interface BitrateListener extends SenderListener {
}
