/*
 * Drives AlbumActivity against the replacement server's seeded albums. Each test opens an album by
 * its bcId and isVideo extras and waits for the episode list. It then clicks views and checks the
 * texts shown, the intents the screen starts and the preferences written. Every helper reads the
 * album field, so each openAlbum call moves them to the newest screen. Sign-in goes through
 * AppHost.signIn, and the download test runs QueueService, which the @After method tears down.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.bean.event.ControlEvent;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.system.service.QueueService;
import com.zennovel.live.utils.QueueUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The album screen (AlbumActivity with its AlbumListFragment) and the album details. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds the most recently opened album screen; text, started and firstAfterSort all read this
     * field.
     */
    private AlbumActivity album;
    private ServiceController<QueueService> queue;

    @Before
    public void setUp() throws Exception {
        // The bus is cleared before the server reset, so screens from an earlier test no longer
        // get events. The reset also drops the collections and sign-ins that earlier tests stored
        // on the server.
        AppHost.freshBus();
        AppHost.startServer();
    }

    @After
    public void stopQueue() {
        if (queue != null) {
            // The EXIT control event goes out over EventBus before the service is destroyed. Then
            // the QueueUtil singleton is emptied, so the next test starts with no queued entries.
            EventBus.getDefault().post(new ControlEvent(ControlEvent.EXIT, 0, "", 0));
            queue.destroy();
            QueueUtil.getInstance().clear();
        }
    }

    private RecyclerView openAlbum(String bcId, int isVideo, int episodes) {
        Intent intent = new Intent(app, AlbumActivity.class).putExtra("bcId", bcId).putExtra("isVideo", isVideo);
        album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        // Fails the test unless the adapter reaches exactly the expected episode count within 10
        // s. The extra 100 ms lets the rows bind.
        assertTrue(AppHost.waitFor(() -> (list[0] = album.findViewById(R.id.rv_list)) != null
                && list[0].getAdapter().getItemCount() == episodes, 10000));
        AppHost.waitFor(() -> false, 100);
        return list[0];
    }

    private String text(int id) {
        return ((TextView) album.findViewById(id)).getText().toString();
    }

    private Intent started() {
        Intent[] next = new Intent[1];
        // Robolectric's shadow hands out each started intent once, so consecutive calls return
        // consecutive screens. The result is null if nothing starts within 5 s.
        AppHost.waitFor(() -> (next[0] = shadowOf(album).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /** The first view under root whose text is text. */
    private static View withText(View root, String text) {
        // A depth-first, exact text match. Unlike AppHost.texts it also looks inside hidden views.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row showing title, scrolled into view. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling each position into view makes the RecyclerView bind a holder for it. The
            // 20 ms looper run lets that layout happen before the holder is read.
            list.scrollToPosition(i);
            AppHost.waitFor(() -> false, 20);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (withText(row, title) != null) {
                return row;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    @Test
    public void albumShowsItsHeaderAndCollectNeedsSignInThenToggles() {
        // In the seed, album 101 is the audio album with 3 episodes. Before sign-in, download
        // opens DownActivity with its name and count, while collecting sends the user to
        // LoginActivity.
        openAlbum("101", 0, 3);
        assertEquals("心经讲解", text(R.id.tv_title));
        assertEquals("播放:120次", text(R.id.tv_play_num));
        assertEquals("简介:逐句讲解《般若波罗蜜多心经》。", text(R.id.tv_introduce));
        assertEquals("共3集", text(R.id.tv_collect_num));
        album.findViewById(R.id.ll_down).performClick();
        Intent down = started();
        assertEquals(DownActivity.class.getName(), down.getComponent().getClassName());
        assertEquals("心经讲解", down.getStringExtra("albumName"));
        assertEquals(3, down.getIntExtra("count", -1));
        album.findViewById(R.id.ll_collection).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        AppHost.signIn("13800000002");
        // A fresh screen is built after sign-in. The collection state then flips between 收藏 and
        // 已收藏 on each tap.
        openAlbum("101", 0, 3);
        assertEquals("收藏", text(R.id.tv_collect));
        album.findViewById(R.id.ll_collection).performClick();
        assertTrue(AppHost.waitFor(() -> text(R.id.tv_collect).equals("已收藏"), 5000));
        // The server keeps it: the album opens collected, and a second tap cancels.
        openAlbum("101", 0, 3);
        assertEquals("已收藏", text(R.id.tv_collect));
        album.findViewById(R.id.ll_collection).performClick();
        assertTrue(AppHost.waitFor(() -> text(R.id.tv_collect).equals("收藏"), 5000));
    }

    @Test
    public void episodeRowsOpenThePlayers() {
        RecyclerView list = openAlbum("101", 0, 3);
        // The third row, 第3讲, maps to zero-based position 2 and episode id 1013. Its stored play
        // URL points at 1013.wav in the media bucket.
        row(list, "心经讲解 第3讲").findViewById(R.id.ll_item_down).performClick();
        Intent player = started();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1013", player.getStringExtra("aId"));
        assertEquals("101", player.getStringExtra("albumId"));
        assertEquals(2, player.getIntExtra("position", -1));
        assertTrue(PreferencesUtils.getString(app, "audioPlayingUrl").endsWith("/media-bucket/1013.wav"));
        // Played on there (the player service holds the episode, paused), the play counts in the
        // album's header.
        PreferencesUtils.putString(app, "aId", "1013");
        PreferencesUtils.putInt(app, "state", PlayerStateEvent.PAUSE);
        Robolectric.buildActivity(MusicPlayerActivity.class, player).setup().get().findViewById(R.id.iv_play).performClick();
        assertEquals("播放:121次", text(R.id.tv_play_num));

        // Video album 201 has 2 episodes. Its row 下 opens VideoPlayerActivity for vid v2012 as
        // 第2集, and the album screen finishes.
        list = openAlbum("201", 1, 2);
        row(list, "法师讲经 下").findViewById(R.id.ll_item_down).performClick();
        player = started();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v2012", player.getStringExtra("vid"));
        assertEquals("第2集", player.getStringExtra("episodeName"));
        assertTrue(PreferencesUtils.getString(app, "videoPlayingUrl").endsWith("/media-bucket/v2012.mp4"));
        assertTrue(album.isFinishing());
    }

    /** The title of the first row, after a tap on 排序. */
    private String firstAfterSort(RecyclerView list) {
        album.findViewById(R.id.ll_sort).performClick();
        AppHost.waitFor(() -> false, 100);
        // getChildAt(0) is the topmost laid-out row, so the result is the first title only while
        // the list is scrolled to the top.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void pickingARangeListsThoseEpisodesReadyToPlay() {
        RecyclerView all = openAlbum("104", 0, 7);
        // 排序 turns the list round, each tap.
        assertEquals("金刚经 第7品", firstAfterSort(all));
        assertEquals("金刚经 第1品", firstAfterSort(all));
        album.findViewById(R.id.ll_select_album).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View[] range = new View[1];
        // For 7 episodes the picker offers 1～5集 and 6～7集. Choosing 6～7集 closes the dialog and
        // reloads the list with 2 episodes.
        assertTrue(AppHost.waitFor(() -> (range[0] = withText(picker.getWindow().getDecorView(), "6～7集")) != null, 2000));
        assertTrue(AppHost.texts(picker.getWindow().getDecorView()).contains("1～5集"));
        range[0].performClick();
        AppHost.waitFor(() -> false, 100);
        assertFalse(picker.isShowing());
        RecyclerView list = album.findViewById(R.id.rv_list);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        AppHost.waitFor(() -> false, 100);
        assertEquals("共2集", text(R.id.tv_collect_num));
        // After the range pick, one sort tap puts 第7品 on top. Its row plays episode 1047.
        assertEquals("金刚经 第7品", firstAfterSort(list));
        row(list, "金刚经 第7品").findViewById(R.id.ll_item_down).performClick();
        Intent player = started();
        assertEquals("1047", player.getStringExtra("aId"));
        assertTrue(PreferencesUtils.getString(app, "audioPlayingUrl").endsWith("/media-bucket/1047.wav"));
    }

    @Test
    public void downloadNeedsSignInThenFetchesTheEpisode() {
        RecyclerView list = openAlbum("101", 0, 3);
        // Downloading a row asks for sign-in first, just as collecting does.
        row(list, "心经讲解 第2讲").findViewById(R.id.ll_down).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        AppHost.signIn("13800000002");
        // HomeActivity runs the download queue while the app is open.
        queue = Robolectric.buildService(QueueService.class).create().startCommand(0, 1);
        RecyclerView signedIn = openAlbum("101", 0, 3);
        row(signedIn, "心经讲解 第2讲").findViewById(R.id.ll_down).performClick();
        // The row is found again on every poll because row() scrolls and rebinds it. The wait ends
        // once the finished layout of 第2讲 is visible, with a 20 s limit.
        assertTrue(AppHost.waitFor(() -> row(signedIn, "心经讲解 第2讲").findViewById(R.id.ll_down_finish_layout)
                .getVisibility() == View.VISIBLE, 20000));
        // Opened again, the album still shows it downloaded.
        RecyclerView again = openAlbum("101", 0, 3);
        // A newly built screen shows 第2讲 as downloaded, and 第1讲's row shows its iv_down_label.
        assertEquals(View.VISIBLE, row(again, "心经讲解 第2讲").findViewById(R.id.ll_down_finish_layout).getVisibility());
        assertEquals(View.VISIBLE, row(again, "心经讲解 第1讲").findViewById(R.id.iv_down_label).getVisibility());
    }

    @Test
    public void anEpisodeWaitingInTheDownloadQueueShowsSoWhenTheAlbumOpens() {
        AppHost.signIn("13800000002");
        // A waiting queue entry for episode 1013 of album 101 is written straight into the
        // database, with no service running. The album, opened afterwards, marks the 第3讲 row with
        // 等待下载.
        ContentValues queued = new ContentValues();
        queued.put(QueueDbHelper.COLUMN_DOWN_ID, "1013");
        queued.put(QueueDbHelper.COLUMN_ALBUM_ID, "101");
        queued.put(QueueDbHelper.COLUMN_IS_VIDEO, 0);
        queued.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_WAITING);
        new QueueDbHelper(app).insert(queued);
        RecyclerView list = openAlbum("101", 0, 3);
        TextView wait = row(list, "心经讲解 第3讲").findViewById(R.id.tv_wait);
        assertEquals(View.VISIBLE, wait.getVisibility());
        assertEquals("等待下载", wait.getText().toString());
    }

    @Test
    public void batchDownloadOfAnAlbumTheServerNoLongerHasOpensNothing() {
        // Album 999 is not in the seed, so its list never fills and openAlbum's count wait cannot
        // be used; a fixed 1 s of looper runs replaces it.
        album = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class).putExtra("bcId", "999")).setup().get();
        AppHost.waitFor(() -> false, 1000);
        album.llDown.performClick();
        // A zero timeout with a true condition idles the main looper exactly once before the
        // check.
        AppHost.waitFor(() -> true, 0);
        assertEquals(null, shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void detailsShowTheAlbumsNameAndIntroduction() {
        // Album 102 has 2 episodes. The details screen is built from the very intent the album
        // started, and it shows the name and the introduction.
        openAlbum("102", 0, 2);
        album.findViewById(R.id.ll_detail).performClick();
        Intent intent = started();
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        List<String> texts = AppHost.texts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("大悲咒唱诵"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("大悲咒梵音唱诵。")));
    }
}
