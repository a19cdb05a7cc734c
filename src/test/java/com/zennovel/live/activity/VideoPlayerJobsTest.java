/*
 * Exercises VideoPlayerActivity under Robolectric: album playback behind the mobile-data prompt,
 * full screen and back, the saved play record, and comments, likes and collecting. It also covers
 * an episode id the server lacks, tap-to-pause on Wi-Fi, and gift sending. Each test resets the
 * bus, starts the server and makes ShadowMediaPlayer report every source as 3000 ms long. That
 * length is the sunTime later read from the play record. lastRecord fetches user 2's history
 * through AppHost.backend, and open builds the player straight from an episode and album id.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennovel.live.AppHost;
import com.zennovel.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** Jobs 2-6 on the video player screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobsTest {

    @Before
    public void server() throws Exception {
        AppHost.freshBus();
        AppHost.startServer();
        // MediaInfo(3000, 0) gives every source a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void bus() throws Exception {
        AppHost.freshBus();
    }

    /** The user 2's newest play record of a type ("0" audio, "1" video), or null. */
    static JsonObject lastRecord(String type) {
        try {
            // The answer is a JSON object whose "response" array holds the records. Index 0 is
            // taken, and an empty array gives null.
            JsonArray list = new JsonParser().parse(AppHost.backend("/record/getPlayRecord", "userId", "2", "type", type))
                    .getAsJsonObject().getAsJsonArray("response");
            return list.size() > 0 ? list.get(0).getAsJsonObject() : null;
        } catch (java.io.IOException e) {
            // Turning the IOException into an AssertionError lets the method run inside waitFor
            // lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void episodeOfTheAlbumPlaysFullScreenAndIsRecordedWhereItStopped() throws Exception {
        AppHost.signIn("13800000002");
        Activity album = Robolectric.buildActivity(AlbumActivity.class, new Intent()
                .putExtra("bcId", "201").putExtra("className", "法师讲经").putExtra("isVideo", 1)).setup().get();
        RecyclerView rows = MusicPlayerJobsTest.albumRows(album);
        // Tapping the row's lower area starts the player and finishes the album screen. The 50 ms
        // pause lets that happen before the queue is read.
        rows.getChildAt(0).findViewById(R.id.ll_item_down).performClick();
        AppHost.waitFor(() -> false, 50);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertTrue(album.isFinishing());
        // Kept as a controller so the test can later feed a configuration change and run pause,
        // stop and destroy.
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup();
        VideoPlayerActivity screen = c.get();
        PolyvVideoView video = screen.findViewById(R.id.polyv_video_view);
        // On mobile data the screen asks before it plays.
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.ll_label).getVisibility() == View.VISIBLE, 10000));
        // Confirming the prompt starts playback.
        screen.findViewById(R.id.bt_play_start).performClick();
        assertTrue(AppHost.waitFor(video::isPlaying, 10000));
        View panel = screen.findViewById(R.id.fl_content);
        assertTrue(AppHost.texts(panel).contains("清风法师讲经视频。"));
        // Advancing the main looper by 1200 ms of playback sets the lower bound asserted for
        // playTime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        // Full screen requests landscape, shows ib_down and hides the details fragment tagged
        // "videoPlayer".
        screen.findViewById(R.id.ib_big_screen).performClick();
        AppHost.waitFor(() -> true, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ib_down).getVisibility());
        assertFalse(screen.getSupportFragmentManager().findFragmentByTag("videoPlayer").isVisible());
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The controller must still hold the same instance after the landscape change, so the
        // screen handles the change without being recreated.
        c.configurationChange(landscape);
        assertEquals(screen, c.get());
        screen.findViewById(R.id.iv_back).performClick();
        AppHost.waitFor(() -> true, 0);
        // Back restores portrait and shows the details fragment again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("videoPlayer").isVisible());

        // The record is polled for only after the screen is paused, stopped and destroyed.
        c.pause().stop().destroy();
        // The history keeps where it stopped, in ms as the history list reads it.
        JsonObject[] record = new JsonObject[1];
        // The one-element array lets the lambda hand the fetched record out to the asserts. Type
        // "1" selects video records.
        assertTrue(AppHost.waitFor(() -> (record[0] = lastRecord("1")) != null, 10000));
        assertEquals(3000, record[0].get("sunTime").getAsInt());
        // The record must show the 3000 ms source length and at least the 1200 ms played.
        assertTrue(record[0].get("playTime").getAsInt() >= 1200);
    }

    /**
     * Passes position -1 along with the album name. Nothing from an album screen is involved.
     */
    private static VideoPlayerActivity open(String aId, String albumId) {
        return Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("aId", aId)
                .putExtra("albumId", albumId).putExtra("albumName", "法师讲经").putExtra("position", -1)).setup().get();
    }

    @Test
    public void detailsTakeACommentALikeAndACollect() {
        AppHost.signIn("13800000002");
        VideoPlayerActivity screen = open("2011", "201");
        // The details fragment appears only after the episode has loaded, so its view is fetched
        // after waiting.
        assertTrue(AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("videoPlayer") != null, 10000));
        View panel = screen.getSupportFragmentManager().findFragmentByTag("videoPlayer").getView();
        RecyclerView comments = panel.findViewById(R.id.rv_list);
        EditText input = panel.findViewById(R.id.et_send_message);
        input.setText("随喜");
        // The IME send action posts the comment. The list then shows one item, the header reads
        // one comment and the input is cleared.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppHost.waitFor(() -> comments.getAdapter().getItemCount() == 1, 10000));
        assertEquals("评论(1)", ((TextView) panel.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("", input.getText().toString());

        panel.findViewById(R.id.ll_zan).performClick();
        // The like count and the collect label change only after the server answers, so both are
        // polled.
        assertTrue(AppHost.waitFor(() -> ((TextView) panel.findViewById(R.id.tv_zan)).getText().toString().equals("1人"), 10000));
        TextView collect = panel.findViewById(R.id.tv_collect);
        collect.performClick();
        assertTrue(AppHost.waitFor(() -> collect.getText().toString().equals("已收藏"), 10000));
        assertEquals("1次", ((TextView) panel.findViewById(R.id.tv_collect_num)).getText().toString());
        // Liking and collecting leave the comment list at one item.
        assertEquals(1, comments.getAdapter().getItemCount());
    }

    @Test
    public void anEpisodeTheServerNoLongerHasStillGoesFullScreenAndBack() {
        // Episode 2099 is opened without signing in. Full screen and back must still end in
        // portrait.
        VideoPlayerActivity screen = open("2099", "201");
        AppHost.waitFor(() -> false, 500);
        screen.findViewById(R.id.ib_big_screen).performClick();
        screen.findViewById(R.id.iv_back).performClick();
        AppHost.waitFor(() -> true, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    @Test
    public void onWifiTheEpisodePlaysAtOnceAndEachTapPausesOrGoesOn() {
        // A connected Wi-Fi network lets playback start without the prompt.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        VideoPlayerActivity screen = open("2011", "201");
        PolyvVideoView video = screen.findViewById(R.id.polyv_video_view);
        assertTrue(AppHost.waitFor(video::isPlaying, 10000));
        // Each tap on the video toggles pause and play, and the state is read at once after the
        // tap.
        video.performClick();
        assertFalse(video.isPlaying());
        video.performClick();
        assertTrue(video.isPlaying());
    }

    @Test
    public void giftGoesOutOnlyOnceOneIsChosen() {
        AppHost.signIn("13800000002");
        VideoPlayerActivity screen = open("2011", "201");
        AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("videoPlayer") != null, 10000);
        screen.findViewById(R.id.ll_gift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending before a gift is chosen leaves the dialog open.
        dialog.findViewById(R.id.bt_send_money).performClick();
        assertTrue(dialog.isShowing());
        RecyclerView gifts = dialog.findViewById(R.id.rv_list);
        // The dialog's list is measured and laid out by hand so that its first child exists to be
        // tapped.
        gifts.measure(0, 0);
        gifts.layout(0, 0, 600, 400);
        gifts.getChildAt(0).performClick();
        AppHost.waitFor(() -> true, 0);
        dialog.findViewById(R.id.bt_send_money).performClick();
        // After the first gift is chosen and sent, the stored money balance must reach 490.
        assertTrue(AppHost.waitFor(() -> PreferencesUtils.getLong(screen, "money") == 490, 10000));
    }
}
