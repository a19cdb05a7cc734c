/*
 * Turns encoder output into FLV tags and hands each one to the listener as soon as it is built.
 * onVideoData splits the Annex B buffer at start codes and keeps the latest SPS and PPS. Once both
 * are known, it emits one sequence header per start() ahead of any frame tag; frames seen before
 * that are discarded. Every tag passes through the synchronized emit, which stamps it from a
 * single clock set by start().
 */
package com.easefun.polyvsdk.rtmp.sopcast.stream.packer.rtmp;

import android.media.MediaCodec;
import android.os.SystemClock;

import com.easefun.polyvsdk.rtmp.sopcast.stream.packer.Packer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * 按RTMP推流的需要打包FLV标签：AAC先发AudioSpecificConfig，H.264先发由SPS/PPS组成的AVC序列头，
 * 之后每帧一个标签(NALU改为4字节长度前缀)。时间戳为start()后经过的毫秒数。
 */
public class RtmpPacker implements Packer {
    public static final int AUDIO = 8;
    public static final int VIDEO = 9;

    private OnPacketListener listener;
    /**
     * 0xAE is used until initAudioParams runs; it is the value that method builds for 44100 Hz,
     * 16-bit, mono.
     */
    private int audioHeader = 0xAE;
    private byte[] sps;
    private byte[] pps;
    private boolean videoHeaderSent;
    private long startTime;
    private volatile boolean started;

    /**
     * FLV音频标签头：AAC，采样率档位，采样位数，声道
     */
    public void initAudioParams(int sampleRate, int sampleSize, boolean isStereo) {
        // Example: 44100 Hz, 16-bit, stereo gives rate 3 and a header of 0xA0|0x0C|2|1 = 0xAF.
        // Rates below 11025 map to 0.
        int rate = sampleRate >= 44100 ? 3 : sampleRate >= 22050 ? 2 : sampleRate >= 11025 ? 1 : 0;
        audioHeader = 0xA0 | rate << 2 | (sampleSize == 16 ? 2 : 0) | (isStereo ? 1 : 0);
    }

    @Override
    public void setPacketListener(OnPacketListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        sps = null;
        pps = null;
        videoHeaderSent = false;
        startTime = SystemClock.elapsedRealtime();
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void onAudioData(ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!started || info.size <= 0) {
            return;
        }
        byte[] aac = copy(data, info);
        byte[] body = new byte[aac.length + 2];
        body[0] = (byte) audioHeader;
        // A second byte of 0 marks the AudioSpecificConfig carried by a codec-config buffer; 1
        // marks a raw AAC frame.
        body[1] = (byte) ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 ? 0 : 1);
        System.arraycopy(aac, 0, body, 2, aac.length);
        emit(AUDIO, body);
    }

    @Override
    public void onVideoData(ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!started || info.size <= 0) {
            return;
        }
        byte[] annexB = copy(data, info);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        boolean keyFrame = false;
        int start = -1;
        // The loop runs one step past the end, so i == length closes the last unit. Each start
        // code closes the previous unit, and the next unit begins 3 bytes later. Bytes before the
        // first start code are ignored.
        for (int i = 0; i <= annexB.length; i++) {
            boolean startCode = i + 2 < annexB.length && annexB[i] == 0 && annexB[i + 1] == 0 && annexB[i + 2] == 1;
            if (!startCode && i < annexB.length) {
                continue;
            }
            int end = i;
            // Zero bytes just before a start code are trimmed from the previous unit, which
            // removes the extra leading zero of a 4-byte 00 00 00 01 code. At the end of the
            // buffer nothing is trimmed.
            while (start >= 0 && end > start && i < annexB.length && annexB[end - 1] == 0) {
                end--;
            }
            if (start >= 0 && end > start) {
                int type = annexB[start] & 0x1F;
                if (type == 7) {
                    sps = copyOfRange(annexB, start, end);
                } else if (type == 8) {
                    pps = copyOfRange(annexB, start, end);
                } else if (type != 9) {
                    keyFrame |= type == 5;
                    int len = end - start;
                    frame.write(len >>> 24);
                    frame.write(len >>> 16);
                    frame.write(len >>> 8);
                    frame.write(len);
                    frame.write(annexB, start, len);
                }
            }
            start = i + 3;
            i += 2;
        }
        if (!videoHeaderSent && sps != null && pps != null) {
            emit(VIDEO, avcSequenceHeader());
            videoHeaderSent = true;
        }
        // Frames that arrive before the first sequence header are dropped rather than sent ahead
        // of the decoder configuration.
        if (frame.size() > 0 && videoHeaderSent) {
            byte[] body = new byte[frame.size() + 5];
            // 0x17 means keyframe plus AVC, 0x27 means inter frame plus AVC. Byte 1 = 1 marks NAL
            // units, and bytes 2-4 stay 0 as the composition time.
            body[0] = (byte) (keyFrame ? 0x17 : 0x27);
            body[1] = 1;
            System.arraycopy(frame.toByteArray(), 0, body, 5, frame.size());
            emit(VIDEO, body);
        }
    }

    private byte[] avcSequenceHeader() {
        // The body is a 5-byte header with packet type 0, then the decoder configuration record:
        // version 1; profile, compatibility and level from SPS bytes 1-3; 0xFF for 4-byte lengths;
        // 0xE1 for one SPS with its 2-byte length and bytes; a PPS count of 1, then the PPS length
        // and bytes. That is 16 bytes of overhead in total.
        byte[] body = new byte[16 + sps.length + pps.length];
        body[0] = 0x17;
        body[5] = 1;
        body[6] = sps[1];
        body[7] = sps[2];
        body[8] = sps[3];
        body[9] = (byte) 0xFF;
        body[10] = (byte) 0xE1;
        body[11] = (byte) (sps.length >> 8);
        body[12] = (byte) sps.length;
        System.arraycopy(sps, 0, body, 13, sps.length);
        int p = 13 + sps.length;
        body[p] = 1;
        body[p + 1] = (byte) (pps.length >> 8);
        body[p + 2] = (byte) pps.length;
        System.arraycopy(pps, 0, body, p + 3, pps.length);
        return body;
    }

    private synchronized void emit(int type, byte[] body) {
        // The timestamp is milliseconds since start(). The low 24 bits go in bytes 4-6 and the
        // high 8 bits in byte 7; bytes 8-10 stay 0 as the stream id.
        int ts = (int) (SystemClock.elapsedRealtime() - startTime);
        byte[] tag = new byte[11 + body.length];
        tag[0] = (byte) type;
        tag[1] = (byte) (body.length >> 16);
        tag[2] = (byte) (body.length >> 8);
        tag[3] = (byte) body.length;
        tag[4] = (byte) (ts >> 16);
        tag[5] = (byte) (ts >> 8);
        tag[6] = (byte) ts;
        tag[7] = (byte) (ts >> 24);
        System.arraycopy(body, 0, tag, 11, body.length);
        if (listener != null) {
            listener.onPacket(tag);
        }
    }

    private static byte[] copy(ByteBuffer data, MediaCodec.BufferInfo info) {
        byte[] bytes = new byte[info.size];
        // Sets the codec buffer's limit and position to the valid region and reads it, so the
        // buffer is left consumed.
        data.limit(info.offset + info.size);
        data.position(info.offset);
        data.get(bytes);
        return bytes;
    }

    private static byte[] copyOfRange(byte[] bytes, int from, int to) {
        byte[] range = new byte[to - from];
        System.arraycopy(bytes, from, range, 0, range.length);
        return range;
    }
}
