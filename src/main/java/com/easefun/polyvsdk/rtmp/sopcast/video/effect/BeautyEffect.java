/*
 * Builds a 256-entry lookup table once, then maps each luma byte of the frame through it and
 * leaves the chroma bytes after width*height untouched.
 */
package com.easefun.polyvsdk.rtmp.sopcast.video.effect;

import android.content.Context;

/**
 * 美白：按对数曲线提亮亮度，暗部提得多、亮部几乎不变
 */
public class BeautyEffect extends Effect {
    private final byte[] curve = new byte[256];

    public BeautyEffect(Context context) {
        double level = 3;
        for (int i = 0; i < 256; i++) {
            // The ends stay fixed (0 to 0, 255 to 255), and mid-grey 128 maps to 161.
            curve[i] = (byte) Math.round(255 * Math.log(i / 255.0 * (level - 1) + 1) / Math.log(level));
        }
    }

    @Override
    public void process(byte[] nv21, int width, int height) {
        for (int i = 0, n = width * height; i < n; i++) {
            nv21[i] = curve[nv21[i] & 0xFF];
        }
    }
}
