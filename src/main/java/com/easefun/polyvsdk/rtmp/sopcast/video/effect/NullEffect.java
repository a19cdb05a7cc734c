/*
 * Pass-through effect: process returns at once, so frames reach the encoder exactly as captured.
 */
package com.easefun.polyvsdk.rtmp.sopcast.video.effect;

import android.content.Context;

/**
 * 原画
 */
public class NullEffect extends Effect {

    public NullEffect(Context context) {
    }

    @Override
    public void process(byte[] nv21, int width, int height) {
    }
}
