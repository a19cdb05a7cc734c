/*
 * Runs a full publish through PolyvRTMPView, using a local HTTP server for login, a shadowed
 * camera, shadowed encoders and RtmpAcceptor as the RTMP server. Listener callbacks are recorded
 * as strings in events, and waitFor idles the main looper until the expected one appears. Capture
 * comes only after both the login and the camera opening have succeeded. The test then reads the
 * RTMP commands, the metadata and the first audio and video messages the view sends.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.easefun.polyvsdk.rtmp.core.login.IPolyvRTMPLoginListener;
import com.easefun.polyvsdk.rtmp.core.login.PolyvRTMPLoginErrorReason;
import com.easefun.polyvsdk.rtmp.core.login.PolyvRTMPLoginVerify;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnErrorListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnLivingStartSuccessListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnOpenCameraSuccessListener;
import com.easefun.polyvsdk.rtmp.sopcast.common.CameraController;
import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp.RtmpAcceptor;
import com.easefun.polyvsdk.rtmp.sopcast.ui.CameraLivingView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PolyvRTMPViewTest {

    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Polls up to 100 times at 50 ms, about 5 s, running main-looper tasks each round so posted
     * callbacks fire, then fails if the event never came.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(events.contains(event));
    }

    @Test
    public void captureAfterLoginPublishesTheChannelStream() throws Exception {
        HttpServer login = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try (RtmpAcceptor rtmp = new RtmpAcceptor("NetStream.Publish.Start")) {
            // With isNgbEnabled N the push address comes from url, which points at the acceptor's
            // port.
            String reply = "{\"status\":\"ok\",\"stream\":\"s100001\",\"isNgbEnabled\":\"N\",\"url\":\"rtmp://127.0.0.1:" + rtmp.port()
                    + "/live/\",\"preview\":\"p\",\"nickname\":\"anchor\",\"avatar\":\"//a.png\"}";
            login.createContext("/api/v2/teacher_login.json", exchange -> {
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            login.start();
            System.setProperty("polyv.login.url", "http://127.0.0.1:" + login.getAddress().getPort() + "/api/v2/teacher_login.json");

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PolyvRTMPLoginVerify.verify("100001", "zen2018", new IPolyvRTMPLoginListener() {
                @Override
                public void onSuccess(String[] info) {
                    events.add("login " + String.join(",", info));
                }

                @Override
                public void onError(PolyvRTMPLoginErrorReason errorReason) {
                    events.add("loginError " + errorReason.getType());
                }
            }, activity);
            // The success info lists preview, nickname and avatar, and the protocol-relative
            // //a.png comes back with http: in front.
            waitFor("login p,anchor,http://a.png");

            // Robolectric is told the device has a camera, with one back-facing camera at
            // orientation 90, so the view can open it.
            shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(0, info);
            // the device's encoders: AAC passes PCM through, H.264 turns each frame into an SPS, a PPS and an IDR
            ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));
            // The video input size is one 1280×720 frame at 3/2 bytes per pixel, 1,382,400 bytes;
            // the encoder consumes all input and writes the same 20 bytes every time.
            ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1280 * 720 * 3 / 2, 64, (in, out) -> {
                in.position(in.limit());
                out.put(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1F, 0, 0, 0, 1, 0x68, (byte) 0xCE, 0, 0, 0, 1, 0x65, (byte) 0x88});
            }));
            PolyvRTMPView view = new PolyvRTMPView(activity);
            activity.setContentView(view);
            view.setOnOpenCameraSuccessListener(new IPolyvRTMPOnOpenCameraSuccessListener() {
                @Override
                public void onSuccess() {
                    events.add("camera");
                }
            });
            view.setOnLivingStartSuccessListener(new IPolyvRTMPOnLivingStartSuccessListener() {
                @Override
                public void onSuccess() {
                    events.add("living");
                }
            });
            view.setOnErrorListener(new IPolyvRTMPOnErrorListener() {
                @Override
                public void onError(PolyvRTMPErrorReason errorReason) {
                    events.add("error " + errorReason.getType());
                }
            });
            view.setConfiguration(3, 0);
            CameraLivingView camera = (CameraLivingView) view.getChildAt(0);
            // The surface callback is fired by hand; the camera opens from it and reports to the
            // listener.
            camera.surfaceCreated(camera.getHolder());
            waitFor("camera");

            view.capture();
            // connect and createStream arrive as AMF0 command messages of type 20, whose first
            // value is the command name.
            assertEquals("connect", rtmp.next(20).values.get(0));
            assertEquals("createStream", rtmp.next(20).values.get(0));
            // In publish, the stream name follows the command name, the transaction id and null,
            // at index 3, and matches the login reply's stream.
            assertEquals("s100001", rtmp.next(20).values.get(3));
            // Type 18 is the data message, whose third value is the metadata object carrying
            // videodatarate 900.
            Map<?, ?> meta = (Map<?, ?>) rtmp.next(18).values.get(2);
            assertEquals(900.0, meta.get("videodatarate"));
            waitFor("living");
            // One preview frame of width × height × 3/2 bytes, sized from the metadata, makes the
            // encoder run once.
            shadowOf(CameraController.getInstance().getCamera()).invokePreviewCallback(new byte[((Number) meta.get("width")).intValue() * ((Number) meta.get("height")).intValue() * 3 / 2]);
            // Type 9 is video, and a first byte of 0x17 marks an AVC keyframe in the FLV tag
            // layout, built from the IDR the encoder emits.
            assertEquals(0x17, rtmp.next(9).body[0]);
            // Type 8 is audio; any such message within 5 s passes.
            assertNotNull(rtmp.next(8));
            view.destroy();
        } finally {
            // try-with-resources closes the acceptor, while the login server and the property are
            // cleaned up here.
            login.stop(0);
            System.clearProperty("polyv.login.url");
        }
    }
}
