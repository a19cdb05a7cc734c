package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.bean.event.ControlEvent;
import com.zennovel.live.database.MusicDownloadSQLiteHelper;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.database.SourceDbHelper;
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

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Jobs 9, 11 and 12: queueing, managing and using downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<QueueService> queue;

    @Before
    public void server() throws Exception {
        AppHost.freshBus();
        AppHost.startServer();
        QueueUtil.getInstance().clear();
    }

    @After
    public void stop() throws Exception {
        if (queue != null) {
            EventBus.getDefault().post(new ControlEvent(ControlEvent.EXIT, 0, "", 0));
            queue.destroy();
        }
        AppHost.freshBus();
        QueueUtil.getInstance().clear();
    }

    /** Runs the download service that sign-in started, as the system does. */
    private void runQueue() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(QueueService.class.getName())) {
                if (queue == null) {
                    queue = Robolectric.buildService(QueueService.class, i).create();
                }
                queue.withIntent(i).startCommand(0, 1);
            }
        }
    }

    @Test
    public void checkedEpisodesOfTheAlbumAreDownloadedInTheBackground() {
        AppHost.signIn("13800000002");
        runQueue();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent()
                .putExtra("bcId", "101").putExtra("className", "心经讲解").putExtra("isVideo", 0)).setup().get();
        assertEquals(3, MusicPlayerJobsTest.albumRows(album).getAdapter().getItemCount());
        album.llDown.performClick();
        Activity down = MusicPlayerJobsTest.next(album, DownActivity.class);
        RecyclerView rows = down.findViewById(R.id.rv_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The range picker reloads the list with that range from the server.
        down.findViewById(R.id.ll_select_album).performClick();
        RecyclerView ranges = list(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list));
        ranges.getChildAt(0).findViewById(R.id.tv_content).performClick();
        AppHost.waitFor(() -> true, 0);
        assertEquals("(1～3集)", ((TextView) down.findViewById(R.id.tv_collect_num)).getText().toString());
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 3, 10000));
        down.findViewById(R.id.ll_select_all).performClick();
        Button start = down.findViewById(R.id.bt_down_all);
        start.performClick();
        assertEquals("正在下载...", start.getText().toString());
        assertFalse(start.isEnabled());

        SourceDbHelper source = new SourceDbHelper(app);
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("101").size() == 3, 30000));
        AppHost.waitFor(() -> start.isEnabled(), 5000);
        assertEquals("立即下载", start.getText().toString());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, rows.getChildAt(i).findViewById(R.id.ll_down_finish_layout).getVisibility());
        }
    }

    /** A finished download as the queue leaves it: a SOURCE row and its file. */
    private File downloaded(String albumId, String albumName, String aId, String name) throws Exception {
        File file = new File(app.getFilesDir(), aId + ".wav");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ContentValues row = new ContentValues();
        row.put(SourceDbHelper.COLUMN_SOURCE, "http://127.0.0.1/media-bucket/" + aId + ".wav");
        row.put(SourceDbHelper.COLUMN_FILE_PATH, file.getPath());
        row.put(SourceDbHelper.COLUMN_ALBUM_NAME, albumName);
        row.put(SourceDbHelper.COLUMN_ALBUM_ID, albumId);
        row.put(SourceDbHelper.COLUMN_EPISODE_NAME, name);
        row.put(SourceDbHelper.COLUMN_EPISODE_ID, aId);
        row.put(SourceDbHelper.COLUMN_EPISODE_NUMBER, "1");
        row.put(SourceDbHelper.COLUMN_IMAGE_PATH, "http://127.0.0.1/oss/album" + albumId + ".png");
        row.put(SourceDbHelper.COLUMN_IS_VIDEO, 0);
        row.put(SourceDbHelper.COLUMN_PLAY_NUM, "40");
        row.put(SourceDbHelper.COLUMN_PLAY_FREQUENCY, "40");
        row.put(SourceDbHelper.COLUMN_TIME_LONG, "3");
        new SourceDbHelper(app).insert(row);
        return file;
    }

    private static RecyclerView list(View root) {
        RecyclerView list = (RecyclerView) root;
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void downloadedAlbumsOpenPlayAndAreDeletedWithTheirFiles() throws Exception {
        AppHost.signIn("13800000002");
        File first = downloaded("101", "心经讲解", "1011", "心经讲解 第1讲");
        downloaded("101", "心经讲解", "1012", "心经讲解 第2讲");
        File other = downloaded("103", "禅修入门", "1031", "禅修入门 第1讲");
        MyDownActivity mine = Robolectric.buildActivity(MyDownActivity.class).setup().get();
        RecyclerView albums = list(mine.TAB_FRAGMENTS[0].getView());
        assertEquals(2, albums.getChildCount());
        assertTrue(AppHost.texts(albums.getChildAt(0)).containsAll(List.of("心经讲解", "已下载2集")));

        albums.getChildAt(0).findViewById(R.id.ll_item_detail).performClick();
        Activity downed = MusicPlayerJobsTest.next(mine, DownedActivity.class);
        RecyclerView episodes = list(downed.findViewById(R.id.rv_list));
        assertEquals(2, episodes.getChildCount());
        episodes.getChildAt(0).findViewById(R.id.ll_item).performClick();
        AppHost.waitFor(() -> true, 0);
        Intent play = shadowOf(downed).getNextStartedActivity();
        assertEquals("1011", play.getStringExtra("aId"));
        assertEquals(first.getPath(), PreferencesUtils.getString(app, "audioPlayingUrl"));
        episodes.getChildAt(1).findViewById(R.id.ll_delete).performClick();
        AppHost.waitFor(() -> true, 0);
        assertEquals(1, new SourceDbHelper(app).selectItemByAlbumId("101").size());

        // Each album's delete asks first, then removes the album's rows and files.
        for (File file : new File[]{first, other}) {
            list(albums).getChildAt(0).findViewById(R.id.rl_delete).performClick();
            AppHost.waitFor(() -> true, 0);
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_cancel_layout).performClick();
            assertFalse(file.getName(), file.exists());
        }
        assertEquals(0, new SourceDbHelper(app).selectAlbumAll().size());
    }

    /** A download that a closed app left paused: its MUSIC_TEMP and QUEUE_TEMP rows. */
    private void paused(String aId) throws Exception {
        String url = System.getProperty("zennovel.oss.endpoint") + "/media-bucket/" + aId + ".wav";
        ContentValues music = new ContentValues();
        music.put(MusicDownloadSQLiteHelper.COLUMN_SOURCE, url);
        music.put(MusicDownloadSQLiteHelper.COLUMN_ALBUM_NAME, "心经讲解");
        music.put(MusicDownloadSQLiteHelper.COLUMN_ALBUM_ID, "101");
        music.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NAME, "第" + aId);
        music.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_ID, aId);
        music.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NUMBER, "1");
        music.put(MusicDownloadSQLiteHelper.COLUMN_IMAGE_PATH, "http://127.0.0.1/oss/album101.png");
        music.put(MusicDownloadSQLiteHelper.COLUMN_LOCAL_FILE_PATH, new File(app.getFilesDir(), aId + ".wav").getPath());
        music.put(MusicDownloadSQLiteHelper.COLUMN_TOTAL_FILE_SIZE, String.valueOf(new java.net.URL(url).openConnection().getContentLengthLong()));
        new MusicDownloadSQLiteHelper(app).insert(music);
        ContentValues row = new ContentValues();
        row.put(QueueDbHelper.COLUMN_DOWN_ID, aId);
        row.put(QueueDbHelper.COLUMN_ALBUM_ID, "101");
        row.put(QueueDbHelper.COLUMN_IS_VIDEO, 0);
        row.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_PAUSE);
        new QueueDbHelper(app).insert(row);
    }

    @Test
    public void pausedDownloadsGoOnOrAreDeletedFromTheDownloadingTab() throws Exception {
        paused("1012");
        paused("1013");
        AppHost.signIn("13800000002");
        runQueue();
        // Leaving from the first tab while downloads are queued.
        Robolectric.buildActivity(MyDownActivity.class).setup().pause().stop().destroy();
        AppHost.waitFor(() -> false, 500);
        MyDownActivity mine = Robolectric.buildActivity(MyDownActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_pager)).setCurrentItem(2);
        AppHost.waitFor(() -> true, 0);
        RecyclerView rows = list(mine.TAB_FRAGMENTS[2].getView());
        assertEquals(List.of("第1012", "心经讲解", "已暂停", "0.02M", "删除", "第1013", "心经讲解", "已暂停", "0.02M", "删除"), AppHost.texts(rows));
        rows.getChildAt(1).findViewById(R.id.ll_delete).performClick();
        AppHost.waitFor(() -> true, 0);
        assertEquals(1, new QueueDbHelper(app).getCount());
        assertTrue(new MusicDownloadSQLiteHelper(app).selectItemByDownId("1013").isEmpty());
        // Going on: the row and the queue table say so, and the restored download finishes.
        rows.getChildAt(0).findViewById(R.id.ll_down).performClick();
        AppHost.waitFor(() -> true, 0);
        assertEquals(List.of("第1012", "心经讲解", "开始下载", "0.02M", "删除"), AppHost.texts(list(rows)));
        assertEquals(String.valueOf(QueueDbHelper.DOWNLOADING), new QueueDbHelper(app).selectAll().get(0).get(QueueDbHelper.COLUMN_STATE));
        assertTrue(AppHost.waitFor(() -> new QueueDbHelper(app).getCount() == 0, 15000));
    }
}
