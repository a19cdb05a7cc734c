/*
 * Audio hook that returns a denoised copy of each captured buffer, produced by the view's audioAEC
 * object.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import com.easefun.polyvsdk.rtmp.sopcast.audio.AudioDataProcessor;

class AudioDenoiseCallback implements AudioDataProcessor {
    final PolyvRTMPView rtmpView;

    AudioDenoiseCallback(PolyvRTMPView view) {
        this.rtmpView = view;
    }

    @Override
    public byte[] process(byte[] buffer) {
        // The work is done on a fresh copy, so the caller's buffer is only read and never changed
        // here.
        byte[] data = new byte[buffer.length];
        System.arraycopy(buffer, 0, data, 0, data.length);
        rtmpView.audioAEC.AudioDeNose44KL(data);
        return data;
    }
}
