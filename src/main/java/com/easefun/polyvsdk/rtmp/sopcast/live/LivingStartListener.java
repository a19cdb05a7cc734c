package com.easefun.polyvsdk.rtmp.sopcast.live;

/**
 * 开播结果
 */
public interface LivingStartListener extends com.easefun.polyvsdk.rtmp.sopcast.ui.LivingStartListener {
}
