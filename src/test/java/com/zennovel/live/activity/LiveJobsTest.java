/*
 * Checks where the home screen's live tile leads, using a test server, the Polyv SDK's views and
 * Robolectric shadows for the media player, camera and codecs. tapLiveTile launches home, taps the
 * tile, waits for an intent to a Live screen and builds that screen from it. The guest test
 * registers fake media so that the channel's stream can prepare. The anchor test signs in, fakes a
 * back camera and audio and video encoders, and points the RTMP URL at a local acceptor to read
 * the commands the pusher sends. The property is cleared in finally so later tests don't get the
 * local URL.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.TextView;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;
import com.easefun.polyvsdk.rtmp.core.video.PolyvRTMPView;
import com.easefun.polyvsdk.rtmp.sopcast.common.CameraController;
import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp.RtmpAcceptor;
import com.easefun.polyvsdk.rtmp.sopcast.ui.CameraLivingView;
import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 1 and 2 of the live area: the home screen's live tile opens the viewer's or the anchor's room. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /** Taps the home screen's live tile and opens the screen that the reply starts. */
    private static ActivityController<? extends Activity> tapLiveTile() {
        Activity home = AppHost.launch();
        home.findViewById(R.id.rl_live).performClick();
        Intent[] next = new Intent[1];
        // Polls the application's queue for up to 15 s and skips intents that lack a component or
        // whose class name lacks ".Live". The server's reply decides which room screen is started.
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().contains(".Live"), 15000));
        // Any matching target whose name doesn't end in LivePushActivity is built as the viewer's
        // LiveActivity.
        Class<? extends Activity> screen = next[0].getComponent().getClassName().endsWith("LivePushActivity")
                ? LivePushActivity.class : LiveActivity.class;
        return Robolectric.buildActivity(screen, next[0]).setup();
    }

    @Test
    public void guestTapsLiveTileAndWatchesTheChannel() throws Exception {
        AppHost.startServer();
        // The shadow player can only prepare a URL it has been given. Here the channel 100001
        // stream gets a 60000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PolyvLiveVideoView.liveUrl("100001")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<? extends Activity> screen = tapLiveTile();
        Activity live = screen.get();
        assertEquals(LiveActivity.class, live.getClass());
        // The player reports that it is ready through its toast, which the test waits for for up
        // to 10 s.
        assertTrue(AppHost.waitFor(() -> "准备完毕，可以播放".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("清风法师", ((TextView) live.findViewById(R.id.tv_anchor_name)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void anchorTapsLiveTileAndBroadcastsFromTheCamera() throws Exception {
        AppHost.startServer();
        // The acceptor is closed when the block ends, whether the test passes or fails.
        try (RtmpAcceptor rtmp = new RtmpAcceptor("NetStream.Publish.Start")) {
            // Set before the tile is tapped so the push screen connects to the acceptor's port on
            // the local host.
            System.setProperty("polyv.rtmp.url", "rtmp://127.0.0.1:" + rtmp.port() + "/live/");
            // Signed in as this account, the tile leads to LivePushActivity.
            AppHost.signIn("13800000001");
            // The camera feature and one back-facing camera at id 0 let the camera view open a
            // camera.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(0, info);
            ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));
            // The video input buffer is 1280 * 720 * 3 / 2 = 1,382,400 bytes, one 1280x720 frame
            // at 12 bits per pixel. Each encode writes the same five bytes, while the audio
            // encoder copies its input through.
            ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1280 * 720 * 3 / 2, 64, (in, out) -> out.put(new byte[]{0, 0, 0, 1, 0x65})));
            ActivityController<? extends Activity> screen = tapLiveTile();
            Activity push = screen.get();
            assertEquals(LivePushActivity.class, push.getClass());
            CameraLivingView camera = (CameraLivingView) ((PolyvRTMPView) push.findViewById(R.id.polyv_rtmp_view)).getChildAt(0);
            // No real surface exists under Robolectric, so surfaceCreated is called by hand to
            // open the camera.
            camera.surfaceCreated(camera.getHolder());
            assertTrue(AppHost.waitFor(() -> "打开摄像机成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

            push.findViewById(R.id.bt_start_live).performClick();
            assertTrue(AppHost.waitFor(() -> "推流开始".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The acceptor hands back the pusher's commands in order: connect, createStream, then
            // one whose fourth value is the stream name 100001.
            assertEquals("connect", rtmp.next(20).values.get(0));
            assertEquals("createStream", rtmp.next(20).values.get(0));
            assertEquals("100001", rtmp.next(20).values.get(3));
            // the start button told the backend first: the room is live
            String token = PreferencesUtils.getString(push, "token");
            // Room state 1 from /live/interRoom shows that the start button marked the room live
            // on the server.
            assertEquals(1, new Gson().fromJson(AppHost.backend("/live/interRoom", "token", token), ResultForRoom.class).getResponse().getState());
            // leaving the screen lets the camera go
            screen.pause().stop().destroy();
            // Destroying the screen releases the camera held by the shared CameraController.
            assertNull(CameraController.getInstance().getCamera());
        } finally {
            System.clearProperty("polyv.rtmp.url");
        }
    }
}
