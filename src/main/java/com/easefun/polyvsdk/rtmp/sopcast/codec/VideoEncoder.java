/*
 * Wraps a MediaCodec from AudioMediaCodec: start builds and starts the codec, encode feeds one
 * chunk and drains every output ready, and release stops it. encode and release are synchronized,
 * so the codec is never released during an encode.
 */
package com.easefun.polyvsdk.rtmp.sopcast.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;

import com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfiguration;
import com.easefun.polyvsdk.rtmp.sopcast.mediacodec.AudioMediaCodec;

import java.nio.ByteBuffer;

@TargetApi(18)
public class VideoEncoder {

    private MediaCodec codec;
    private OnAudioEncodeListener listener;
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private AudioConfiguration config;

    public VideoEncoder(AudioConfiguration config) {
        this.config = config;
    }

    /**
     * Must run before encode; until then the codec is null and encode returns at once.
     */
    void start() {
        codec = AudioMediaCodec.getAudioMediaCodec(config);
        codec.start();
    }

    public void setListener(OnAudioEncodeListener listener) {
        this.listener = listener;
    }

    synchronized void encode(byte[] data) {
        if (codec == null) {
            return;
        }
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        // Waits up to 12000 microseconds for a free input buffer; if none comes, this chunk is
        // dropped, but output is still drained. The chunk must fit in the input buffer.
        int inputBufferIndex = codec.dequeueInputBuffer(12000);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(data);
            // The presentation time and flags are both passed as zero.
            codec.queueInputBuffer(inputBufferIndex, 0, data.length, 0, 0);
        }
        // The first output wait is 12000 microseconds; later waits are zero, so the loop drains
        // what is ready without blocking.
        int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 12000);
        while (outputBufferIndex >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
            if (listener != null) {
                // The listener gets the codec's own buffer, which is released right after, so it
                // must use the data before returning.
                listener.onAudioEncode(outputBuffer, bufferInfo);
            }
            codec.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    /**
     * After the first call the codec is null, so further calls do nothing.
     */
    public synchronized void release() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }

}
