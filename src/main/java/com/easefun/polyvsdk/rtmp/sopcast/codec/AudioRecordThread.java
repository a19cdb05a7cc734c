/*
 * Background thread that reads raw audio from an AudioRecord into one reused buffer and passes
 * each read to the encoder it creates itself. Before encoding, each buffer is zeroed when muted or
 * else passed through the optional processor. stopRecord ends the loop and releases the encoder.
 * Pause, mute and stop flags are volatile so other threads can change them.
 */
package com.easefun.polyvsdk.rtmp.sopcast.codec;

import android.media.AudioRecord;

import com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfiguration;

import java.util.Arrays;

public class AudioRecordThread extends Thread {

    private AudioRecord audioRecord;

    private byte[] buffer;
    private int bufferSize;
    private volatile boolean stopped;
    private VideoEncoder encoder;
    private AudioProcessor processor;
    private volatile boolean paused;
    private volatile boolean muted;

    /**
     * The buffer size comes from the audio configuration; the encoder is built and started here,
     * before the thread runs.
     */
    public AudioRecordThread(AudioRecord audioRecord, AudioConfiguration config, AudioProcessor processor) {
        bufferSize = AudioUtil.getRecordBufferSize(config);
        buffer = new byte[bufferSize];
        this.audioRecord = audioRecord;
        this.processor = processor;
        encoder = new VideoEncoder(config);
        encoder.start();
    }

    /**
     * Sets the stop flag first, then releases the encoder and clears the field; the loop ends
     * after its current read.
     */
    public void stopRecord() {
        stopped = true;
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    /**
     * Must be called before stopRecord, because it uses the encoder field without a null check.
     */
    public void setListener(OnAudioEncodeListener listener) {
        encoder.setListener(listener);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void run() {
        while (!stopped) {
            // While paused, the thread checks every second; the stop flag is not checked until
            // pausing ends.
            while (paused) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            int len = audioRecord.read(buffer, 0, bufferSize);
            if (len > 0) {
                // for audio mute
                if (muted) {
                    // The whole buffer is zeroed and still encoded, so silence is sent instead of
                    // a gap.
                    Arrays.fill(buffer, (byte) 0);
                    // A local copy is taken because stopRecord may set the field to null from
                    // another thread between the check and the call.
                    VideoEncoder current = encoder;
                    if (current != null) {
                        current.encode(buffer);
                    }
                } else {
                    // 数据处理
                    byte[] pending = null;
                    if (processor != null) {
                        // A null result from the processor means the raw buffer is encoded
                        // unchanged.
                        pending = processor.process(buffer);
                    }
                    VideoEncoder current = encoder;
                    if (current != null) {
                        if (pending == null) {
                            current.encode(buffer);
                        } else {
                            current.encode(pending);
                        }
                    }
                }
            }
        }
    }
}
