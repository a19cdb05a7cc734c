/*
 * Drives RtmpSender against RtmpAcceptor over a real socket and records listener callbacks as
 * event names. The first test checks the publish exchange and the packed audio and video the
 * sender forwards from RtmpPacker. It also checks that a dropped connection reports liveFailed.
 * The second test checks that a refused publish reports publishFailed and nothing else.
 */
package com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;

import com.easefun.polyvsdk.rtmp.sopcast.stream.packer.rtmp.RtmpPacker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RtmpSenderTest {

    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Only the start and failure callbacks are recorded; the bandwidth and bitrate ones are
     * ignored.
     */
    private final BitrateListener listener = new BitrateListener() {
        @Override
        public void onStreamStarted() {
            events.add("started");
        }

        @Override
        public void onLiveFailed() {
            events.add("liveFailed");
        }

        @Override
        public void onPublishFailed() {
            events.add("publishFailed");
        }

        @Override
        public void onBandwidthGood() {
        }

        @Override
        public void onBandwidthBad() {
        }

        @Override
        public void onBitrateAdjustStart() {
        }
    };

    private RtmpSender sender(int port) {
        RtmpSender sender = new RtmpSender();
        sender.setAudioParams(44100, 1, 16, false);
        sender.setVideoParams(1280, 720, 900, 25);
        sender.setSenderListener(listener);
        // The checks below expect this address to split into app live and stream name stream1.
        sender.setAddress("rtmp://127.0.0.1:" + port + "/live/stream1");
        return sender;
    }

    private static MediaCodec.BufferInfo info(int size, int flags) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0, the given size, presentation time 0 and the flags.
        info.set(0, size, 0, flags);
        return info;
    }

    @Test
    public void publishesAndSendsPackedAudioAndVideo() throws Exception {
        try (RtmpAcceptor acceptor = new RtmpAcceptor("NetStream.Publish.Start")) {
            RtmpSender sender = sender(acceptor.port());
            sender.connect();
            // connect returns only after the publish reply, so started is already recorded.
            assertEquals(Arrays.asList("started"), events);

            Map<?, ?> connect = (Map<?, ?>) acceptor.next(20).values.get(2);
            assertEquals("live", connect.get("app"));
            // tcUrl is the address up to the app, without the stream name.
            assertEquals("rtmp://127.0.0.1:" + acceptor.port() + "/live", connect.get("tcUrl"));
            assertEquals("createStream", acceptor.next(20).values.get(0));
            // publish carries transaction id 3, null, the stream name and the type live.
            assertEquals(Arrays.asList("publish", 3.0, null, "stream1", "live"), acceptor.next(20).values);
            List<Object> meta = acceptor.next(18).values;
            assertEquals("onMetaData", meta.get(1));
            // The width comes from setVideoParams.
            assertEquals(1280.0, ((Map<?, ?>) meta.get(2)).get("width"));

            RtmpPacker packer = new RtmpPacker();
            packer.initAudioParams(44100, 16, false);
            // Packets the packer builds go straight into the sender.
            packer.setPacketListener(sender::onData);
            packer.start();
            byte[] asc = {0x12, 0x08};
            // Codec-config buffers become the sequence headers that precede the frames.
            packer.onAudioData(ByteBuffer.wrap(asc), info(2, MediaCodec.BUFFER_FLAG_CODEC_CONFIG));
            byte[] spsPps = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1F, 0, 0, 0, 1, 0x68, (byte) 0xCE};
            packer.onVideoData(ByteBuffer.wrap(spsPps), info(spsPps.length, MediaCodec.BUFFER_FLAG_CODEC_CONFIG));
            byte[] idr = {0, 0, 0, 1, 0x65, 0x11, 0x22, 0, 0, 1, 0x65, 0x33};
            packer.onVideoData(ByteBuffer.wrap(idr), info(idr.length, 0));

            // These are the expected bodies of the audio config, the AVC config and the IDR frame,
            // in that order, each fetched by its RTMP type.
            assertArrayEquals(new byte[]{(byte) 0xAE, 0, 0x12, 0x08}, acceptor.next(8).body);
            assertArrayEquals(new byte[]{0x17, 0, 0, 0, 0, 1, 0x42, 0x00, 0x1F, (byte) 0xFF, (byte) 0xE1, 0, 4, 0x67, 0x42, 0x00, 0x1F,
                    1, 0, 2, 0x68, (byte) 0xCE}, acceptor.next(9).body);
            assertArrayEquals(new byte[]{0x17, 1, 0, 0, 0, 0, 0, 0, 3, 0x65, 0x11, 0x22, 0, 0, 0, 2, 0x65, 0x33}, acceptor.next(9).body);

            acceptor.disconnect();
            // The sender finds the drop only when it writes, so data is fed every 50 ms for up to
            // 5 s until liveFailed arrives.
            long end = System.currentTimeMillis() + 5000;
            while (!events.contains("liveFailed") && System.currentTimeMillis() < end) {
                sender.onData(new byte[]{8, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, (byte) 0xAE, 1});
                Thread.sleep(50);
            }
            // Exactly one liveFailed follows started, despite the repeated writes.
            assertEquals(Arrays.asList("started", "liveFailed"), events);
        }
    }

    @Test
    public void refusedPublishReportsPublishFailed() throws Exception {
        try (RtmpAcceptor acceptor = new RtmpAcceptor("NetStream.Publish.BadName")) {
            sender(acceptor.port()).connect();
            // Discards connect and createStream.
            acceptor.next(20);
            acceptor.next(20);
            assertEquals("publish", acceptor.next(20).values.get(0));
            // connect has already returned, so the refusal is recorded, and started never fires.
            assertEquals(Arrays.asList("publishFailed"), events);
        }
    }
}
