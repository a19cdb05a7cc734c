/*
 * Joins BitrateAdjustCallback's handling to the BitrateListener type that the sender expects,
 * bound to one PolyvRTMPView.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp.BitrateListener;

/**
 * 推流器的回调：开播、断开、发布失败和按带宽调整码率，由{@link BitrateAdjustCallback}处理
 */
class SenderCallback extends BitrateAdjustCallback implements BitrateListener {

    SenderCallback(PolyvRTMPView view) {
        super(view);
    }
}
