/*
 * Exercises downloading under Robolectric against the local backend. It covers batch downloads
 * from an album's DownActivity, deleting downloaded albums and episodes along with their files, a
 * video download started from the player, and the 下载中 tab's pause, go-on, delete and retry of
 * failed items. Tests share three pieces of state: a QueueService controller that `runQueue`
 * builds from the intent sign-in started, the QueueUtil singleton and event bus (reset before and
 * after each test), and the system properties `replacement.rate` and `polyv.download.dir`, which
 * tests set per step. Helpers write SOURCE, MUSIC_TEMP and QUEUE_TEMP rows directly to stage
 * finished or paused downloads. `signIn` must come before `runQueue`, which only drains intents
 * already started.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.easefun.polyvsdk.PolyvDownloaderManager;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Jobs 9, 11 and 12: queueing, managing and using downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * The Robolectric application is the context for every database helper here and the object
     * whose shadow holds started services and popup windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until `runQueue` sees a QueueService intent; `stop` only sends EXIT and destroys
     * it when it was built.
     */
    private ServiceController<QueueService> queue;

    @Before
    public void server() throws Exception {
        // The bus, server and queue singleton are reset before each test, so a queue left by an
        // earlier test is not seen here.
        AppHost.freshBus();
        AppHost.startServer();
        QueueUtil.getInstance().clear();
        // Removes any rate left by an earlier test; video files go under the app's cache dir so
        // deletion checks can list that folder.
        System.clearProperty("replacement.rate");
        System.setProperty("polyv.download.dir", new File(app.getCacheDir(), "polyvdownload").getPath());
    }

    @After
    public void stop() throws Exception {
        if (queue != null) {
            // The service is told to exit over the bus before its controller destroys it.
            EventBus.getDefault().post(new ControlEvent(ControlEvent.EXIT, 0, "", 0));
            queue.destroy();
        }
        AppHost.freshBus();
        QueueUtil.getInstance().clear();
    }

    /** Runs the download service that sign-in started, as the system does. */
    private void runQueue() {
        // Drains every started-service intent. Only QueueService ones are run; any others are
        // consumed and dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(QueueService.class.getName())) {
                if (queue == null) {
                    // The service is created once, from the first intent; later intents reuse it
                    // and only get `startCommand`, as a running service would.
                    queue = Robolectric.buildService(QueueService.class, i).create();
                }
                queue.withIntent(i).startCommand(0, 1);
            }
        }
    }

    @Test
    public void checkedEpisodesOfTheAlbumAreDownloadedInTheBackground() throws Exception {
        // Sets the serving rate for this test's files, in bytes per second per the helper below.
        System.setProperty("replacement.rate", "16000");
        AppHost.signIn("13800000002");
        runQueue();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent()
                .putExtra("bcId", "101").putExtra("className", "心经讲解").putExtra("isVideo", 0)).setup().get();
        // `albumRows` and `next` come from MusicPlayerJobsTest; album 101 has three episodes.
        assertEquals(3, MusicPlayerJobsTest.albumRows(album).getAdapter().getItemCount());
        album.llDown.performClick();
        Activity down = MusicPlayerJobsTest.next(album, DownActivity.class);
        RecyclerView rows = down.findViewById(R.id.rv_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The range picker reloads the list with that range from the server.
        boolean[] reloaded = new boolean[1];
        // The one-slot array lets the observer set a flag from inside the anonymous class. Only
        // `onChanged` is overridden, so only whole-set changes count as a reload.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { reloaded[0] = true; }
        });
        down.findViewById(R.id.ll_select_album).performClick();
        // The dialog's list is laid out by `list` so its children exist before the first range is
        // tapped.
        RecyclerView ranges = list(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list));
        ranges.getChildAt(0).findViewById(R.id.tv_content).performClick();
        AppHost.waitFor(() -> true, 0);
        // The label shows the picked range right away; the reload from the server is awaited
        // separately below.
        assertEquals("(1～3集)", ((TextView) down.findViewById(R.id.tv_collect_num)).getText().toString());
        assertTrue(AppHost.waitFor(() -> reloaded[0] && rows.getAdapter().getItemCount() == 3, 10000));
        down.findViewById(R.id.ll_select_all).performClick();
        Button start = down.findViewById(R.id.bt_down_all);
        start.performClick();
        assertEquals("正在下载...", start.getText().toString());
        assertFalse(start.isEnabled());
        // The screen's thread is busy while the first episode comes; its events, handled after it
        // ended, count it once: the batch goes on.
        assertTrue(AppHost.waitFor(() -> QueueUtil.getInstance().size() == 3, 10000));
        // Polls up to 2000 × 10 ms = 20 s for the first episode to leave the queue. `Thread.sleep`
        // does not run the main looper, so the screen's events pile up until the zero-time wait
        // after it.
        for (int i = 0; i < 2000 && QueueUtil.getInstance().size() == 3; i++) {
            Thread.sleep(10);
        }
        AppHost.waitFor(() -> true, 0);
        // Even after those delayed events run, the button stays disabled, so the batch is not
        // treated as finished after one episode.
        assertFalse(start.isEnabled());

        SourceDbHelper source = new SourceDbHelper(app);
        // Three SOURCE rows for album 101 mean every episode finished. Only then is select-all
        // re-enabled and the button back to 立即下载.
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("101").size() == 3, 30000));
        assertTrue(AppHost.waitFor(() -> down.findViewById(R.id.ll_select_all).isEnabled(), 5000));
        assertEquals("立即下载", start.getText().toString());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, rows.getChildAt(i).findViewById(R.id.ll_down_finish_layout).getVisibility());
        }
        // A later visit's rows open unticked, and the first tap ticks them all.
        album.llDown.performClick();
        Activity again = MusicPlayerJobsTest.next(album, DownActivity.class);
        again.findViewById(R.id.ll_select_all).performClick();
        assertEquals("取消全选", ((TextView) again.findViewById(R.id.tv_label)).getText().toString());
    }

    /** A finished download as the queue leaves it: a SOURCE row and its file. */
    private File downloaded(String albumId, String albumName, String aId, String name) throws Exception {
        // Each episode gets a 3-byte file named after its id in the files dir; tests later check
        // these files are gone after deletes.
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
        // The file is returned so callers can assert whether it still exists.
        new SourceDbHelper(app).insert(row);
        return file;
    }

    @Test
    public void downloadingAnAlbumWhoseEpisodesAreAllDownloadedLeavesTheButtonReady() throws Exception {
        AppHost.signIn("13800000002");
        // Writes episodes 1011, 1012 and 1013 (from "101" + i), so every episode of album 101 is
        // already downloaded.
        for (int i = 1; i <= 3; i++) {
            downloaded("101", "心经讲解", "101" + i, "心经讲解 第" + i + "讲");
        }
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("bcId", "101")).setup().get();
        MusicPlayerJobsTest.albumRows(album);
        album.llDown.performClick();
        Activity down = MusicPlayerJobsTest.next(album, DownActivity.class);
        down.findViewById(R.id.ll_select_all).performClick();
        Button start = down.findViewById(R.id.bt_down_all);
        // Nothing is left to fetch, so the button never switches to 正在下载... and stays enabled.
        start.performClick();
        assertEquals("立即下载", start.getText().toString());
        assertTrue(start.isEnabled());
    }

    private static RecyclerView list(View root) {
        // `measure(0, 0)` passes UNSPECIFIED specs, and `layout` gives a 720×1280 frame, so the
        // RecyclerView binds its child rows. The same list is passed again later to re-lay it out
        // after its data changes.
        RecyclerView list = (RecyclerView) root;
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void downloadedAlbumsOpenPlayAndAreDeletedWithTheirFiles() throws Exception {
        AppHost.signIn("13800000002");
        File first = downloaded("101", "心经讲解", "1011", "心经讲解 第1讲");
        File second = downloaded("101", "心经讲解", "1012", "心经讲解 第2讲");
        File other = downloaded("103", "禅修入门", "1031", "禅修入门 第1讲");
        MyDownActivity mine = Robolectric.buildActivity(MyDownActivity.class).setup().get();
        // Tab 0 lists downloaded albums: 101 and 103 give two rows, and the first shows 心经讲解 with
        // its two episodes.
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
        // Playing a downloaded episode stores its local file path, not the remote source, under
        // `audioPlayingUrl`.
        assertEquals(first.getPath(), PreferencesUtils.getString(app, "audioPlayingUrl"));
        // Deleting the second episode removes its SOURCE row and its file, leaving one row for
        // album 101.
        episodes.getChildAt(1).findViewById(R.id.ll_delete).performClick();
        AppHost.waitFor(() -> true, 0);
        assertEquals(1, new SourceDbHelper(app).selectItemByAlbumId("101").size());
        assertFalse(second.exists());

        // Each album's delete asks first, then removes the album's rows and files.
        for (File file : new File[]{first, other}) {
            // Each pass re-lays out the list and deletes whatever album is now first: 101 (owner
            // of `first`) and then 103 (`other`).
            list(albums).getChildAt(0).findViewById(R.id.rl_delete).performClick();
            AppHost.waitFor(() -> true, 0);
            // Tapping `dialog_cancel_layout` in the latest popup is what goes ahead with the
            // delete, as the file check right after shows.
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_cancel_layout).performClick();
            assertFalse(file.getName(), file.exists());
        }
        // After both albums go, no album remains in the SOURCE table.
        assertEquals(0, new SourceDbHelper(app).selectAlbumAll().size());
    }

    @Test
    public void aVideoDownloadedFromThePlayerShowsInItsAlbumAndGoesWithItsFile() {
        AppHost.signIn("13800000002");
        runQueue();
        // The extras carry album id, name and image, which the SOURCE row for the downloaded video
        // takes.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("aId", "2011")
                .putExtra("albumId", "201").putExtra("albumName", "法师讲经").putExtra("imagePath", "http://127.0.0.1/oss/album201.png")).setup().get();
        // The down button is only pressed once the player fragment is attached, up to 10 s later.
        assertTrue(AppHost.waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("videoPlayer") != null, 10000));
        player.findViewById(R.id.ib_down).performClick();
        SourceDbHelper source = new SourceDbHelper(app);
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("201").size() == 1, 15000));
        // The file path is read back from the stored row rather than built here.
        File file = new File(source.selectItemByAlbumId("201").get(0).get(SourceDbHelper.COLUMN_FILE_PATH));
        assertTrue(file.exists());

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent()
                .putExtra("bcId", "201").putExtra("className", "法师讲经").putExtra("isVideo", 1)).setup().get();
        RecyclerView rows = MusicPlayerJobsTest.albumRows(album);
        // Row order in the album is not fixed, so the row showing 法师讲经 上 is picked, whichever
        // position it holds.
        View row = rows.getChildAt(AppHost.texts(rows.getChildAt(0)).contains("法师讲经 上") ? 0 : 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_down_finish_layout).getVisibility());

        MyDownActivity mine = Robolectric.buildActivity(MyDownActivity.class).setup().get();
        // Tab 1 holds video albums; deleting its only row removes the video file.
        list(mine.TAB_FRAGMENTS[1].getView()).getChildAt(0).findViewById(R.id.rl_delete).performClick();
        AppHost.waitFor(() -> true, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_cancel_layout).performClick();
        assertFalse(file.exists());
    }

    /** Opens the album's 批量下载, ticks the rows given (all when none) and taps 立即下载. */
    private void batch(String bcId, int isVideo, int... ticked) {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent()
                .putExtra("bcId", bcId).putExtra("isVideo", isVideo)).setup().get();
        MusicPlayerJobsTest.albumRows(album);
        album.llDown.performClick();
        Activity down = MusicPlayerJobsTest.next(album, DownActivity.class);
        RecyclerView rows = list(down.findViewById(R.id.rv_list));
        // Empty varargs means tick all through select-all; otherwise each given row index is
        // ticked by its `rv_check`, e.g. `batch("101", 0, 1)` ticks only the second episode.
        if (ticked.length == 0) {
            down.findViewById(R.id.ll_select_all).performClick();
        }
        for (int i : ticked) {
            rows.getChildAt(i).findViewById(R.id.rv_check).performClick();
        }
        AppHost.waitFor(() -> true, 0);
        down.findViewById(R.id.bt_down_all).performClick();
    }

    /** Signs in and queues both videos of 法师讲经, their files at 300 bytes/s: one runs, one waits. */
    private void bothVideosQueued() {
        // At 300 B/s the first video is still fetching when the second is queued, so one runs
        // while one waits.
        System.setProperty("replacement.rate", "300");
        AppHost.signIn("13800000002");
        runQueue();
        batch("201", 1);
        assertTrue(AppHost.waitFor(() -> QueueUtil.getInstance().size() == 2, 10000));
    }

    /** The 下载中 tab of a fresh 我的下载, laid out. */
    private RecyclerView downing() {
        MyDownActivity mine = Robolectric.buildActivity(MyDownActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_pager)).setCurrentItem(2);
        AppHost.waitFor(() -> true, 0);
        return list(mine.TAB_FRAGMENTS[2].getView());
    }

    @Test
    public void deletingAWaitingVideoOrStartingAnAudioActsOnThatItemAndTheQueueGoesOn() throws Exception {
        bothVideosQueued();
        // Adds only the second audio of album 101 behind the two videos, making three queue
        // entries.
        batch("101", 0, 1);
        assertTrue(AppHost.waitFor(() -> QueueUtil.getInstance().size() == 3, 10000));
        RecyclerView rows = downing();
        // One video running, one waiting, then an audio: deleting the waiting video, from the
        // middle, leaves the running one and the audio behind it.
        assertEquals(3, rows.getChildCount());
        // Row 1 is the waiting video, the middle entry of the three.
        rows.getChildAt(1).findViewById(R.id.ll_delete).performClick();
        // A higher rate lets the running video finish inside the following 20 s wait.
        System.setProperty("replacement.rate", "3000");
        // The audio starts once the video has ended; tapping its 开始下载 goes on with it alone.
        assertTrue(AppHost.waitFor(() -> list(rows).getChildCount() == 1 && AppHost.texts(rows).contains("开始下载"), 20000));
        rows.getChildAt(0).findViewById(R.id.ll_down).performClick();
        SourceDbHelper source = new SourceDbHelper(app);
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("101").size() == 1, 20000));
        List<Map<String, String>> videos = source.selectItemByAlbumId("201");
        assertEquals(1, videos.size());
        String vid = videos.get(0).get(SourceDbHelper.COLUMN_SOURCE);
        // The finished video must match the full length served at its vod URL.
        long bytes = new java.net.URL(PolyvDownloaderManager.vodUrl(vid)).openConnection().getContentLengthLong();
        assertEquals(bytes, new File(videos.get(0).get(SourceDbHelper.COLUMN_FILE_PATH)).length());
        // The deleted video's local file is whichever of v2011/v2012 did not finish, and it must
        // not exist.
        assertFalse(PolyvDownloaderManager.localFile(vid.equals("v2011") ? "v2012" : "v2011").exists());
    }

    @Test
    public void deletedVideosStayDeletedWhenAPausedAudioGoesOnAndItFinishes() throws Exception {
        bothVideosQueued();
        // The running video is paused; the waiting one, never started, and it are deleted.
        RecyclerView rows = downing();
        // Steps the looper until the running row shows a speed (status ending in /S) before
        // pausing it.
        watch(rows, s -> s.endsWith("/S"));
        rows.getChildAt(0).findViewById(R.id.ll_down).performClick();
        // Row 1 is deleted without ever having started; the zero-time wait passes before row 0,
        // now paused, is deleted too.
        rows.getChildAt(1).findViewById(R.id.ll_delete).performClick();
        AppHost.waitFor(() -> true, 0);
        rows.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // An audio queued next is paused after a chunk, and a tap of its row goes on with it.
        System.setProperty("replacement.rate", "4000");
        // Queues one audio at 4000 B/s, the only entry once both videos are gone.
        batch("101", 0, 1);
        assertTrue(AppHost.waitFor(() -> QueueUtil.getInstance().size() == 1, 10000));
        RecyclerView audio = downing();
        watch(audio, s -> s.endsWith("/S"));
        // The first tap pauses the audio after a speed has shown; the second goes on with it.
        audio.getChildAt(0).findViewById(R.id.ll_down).performClick();
        AppHost.waitFor(() -> true, 0);
        audio.getChildAt(0).findViewById(R.id.ll_down).performClick();
        SourceDbHelper source = new SourceDbHelper(app);
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("101").size() == 1, 20000));
        // The rate is cleared before the original is fetched again for the byte comparison.
        System.clearProperty("replacement.rate");
        Map<String, String> done = source.selectItemByAlbumId("101").get(0);
        assertArrayEquals(new java.net.URL(done.get(SourceDbHelper.COLUMN_SOURCE)).openStream().readAllBytes(),
                Files.readAllBytes(new File(done.get(SourceDbHelper.COLUMN_FILE_PATH)).toPath()));
        // The video folder must be empty: deleted videos leave no files behind.
        assertEquals(List.of(), Arrays.asList(PolyvDownloaderManager.localFile("v2011").getParentFile().list()));
    }

    /** The queue table has a row in the state given. */
    private boolean queued(int state) {
        // Rows come back as string maps, so the state constant is compared in its string form.
        return new QueueDbHelper(app).selectAll().stream().anyMatch(r -> r.get(QueueDbHelper.COLUMN_STATE).equals(String.valueOf(state)));
    }

    /**
     * Queues the album's videos (ticked as in batch) while their folder can't be made (the queueing
     * reads the video's address, so that stays up); waits for 下载失败.
     */
    private void failedVideo(String bcId, int... ticked) throws Exception {
        // A zero-byte regular file named `full` is made, and the video dir is pointed beneath it.
        // A directory cannot be created under a file, so the video fails. The old dir is restored
        // once a DOWNLOAD_FAIL row shows.
        String dir = System.getProperty("polyv.download.dir");
        File full = Files.write(new File(app.getCacheDir(), "full").toPath(), new byte[0]).toFile();
        System.setProperty("polyv.download.dir", new File(full, "polyvdownload").getPath());
        batch(bcId, 1, ticked);
        assertTrue(AppHost.waitFor(() -> queued(QueueDbHelper.DOWNLOAD_FAIL), 10000));
        System.setProperty("polyv.download.dir", dir);
        // The download thread looks at its flags once a second; by then it has parked.
        AppHost.waitFor(() -> false, 1500);
    }

    /** Taps the 下载失败 row of 下载中, which fetches that video again. */
    private void tapFailed() {
        RecyclerView rows = downing();
        // Taps every row whose texts include 下载失败..., so each failed video there is retried.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.texts(rows.getChildAt(i)).contains("下载失败...")) {
                rows.getChildAt(i).findViewById(R.id.ll_down).performClick();
            }
        }
        AppHost.waitFor(() -> true, 0);
    }

    @Test
    public void aFailedVideoTappedAgainIsDownloadedAndTheDownloadsQueuedOrRunningGoOn() throws Exception {
        AppHost.signIn("13800000002");
        runQueue();
        SourceDbHelper source = new SourceDbHelper(app);
        // Nothing else queued: a video fails, and a tap of its row fetches it (for some seconds).
        failedVideo("201", 0);
        // 1000 B/s keeps the retried video fetching for some seconds.
        System.setProperty("replacement.rate", "1000");
        tapFailed();
        // The retried video finishes as the first SOURCE row of album 201.
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("201").size() == 1, 10000));
        // Downloads queued later still run: a video that fails, then an audio; a tap of the failed
        // row while the audio runs fetches that video, and the audio goes on to its end.
        failedVideo("201", 1);
        // The audio is queued behind the second failed video at 3000 B/s.
        System.setProperty("replacement.rate", "3000");
        batch("101", 0, 1);
        // The failed row is tapped only once the audio is DOWNLOADING, so the retry happens while
        // another download runs.
        assertTrue(AppHost.waitFor(() -> queued(QueueDbHelper.DOWNLOADING), 10000));
        tapFailed();
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("101").size() == 1, 20000));
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("201").size() == 2, 10000));
        // Both retries and the audio have left the queue table.
        assertEquals(0, new QueueDbHelper(app).getCount());
        System.clearProperty("replacement.rate");
        List<Map<String, String>> done = new ArrayList<>(source.selectItemByAlbumId("201"));
        done.addAll(source.selectItemByAlbumId("101"));
        for (Map<String, String> d : done) {
            String url = d.get(SourceDbHelper.COLUMN_SOURCE);
            // Sources starting with "v" are video ids resolved through `vodUrl`; the others are
            // direct URLs. Each file must equal what its URL serves.
            assertArrayEquals(url, new java.net.URL(url.startsWith("v") ? PolyvDownloaderManager.vodUrl(url) : url).openStream().readAllBytes(),
                    Files.readAllBytes(new File(d.get(SourceDbHelper.COLUMN_FILE_PATH)).toPath()));
        }
    }

    @Test
    public void aDownloadQueuedAfterAFailedVideoIsDeletedStillRuns() throws Exception {
        AppHost.signIn("13800000002");
        runQueue();
        failedVideo("201", 0);
        // The failed video is deleted and the download thread is given 1.5 s before the audio is
        // queued, which must still finish.
        downing().getChildAt(0).findViewById(R.id.ll_delete).performClick();
        AppHost.waitFor(() -> false, 1500);
        batch("101", 0, 1);
        SourceDbHelper source = new SourceDbHelper(app);
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("101").size() == 1, 20000));
    }

    @Test
    public void anAudioTheStoreLacksShowsFailedAndATapOfItsRowFetchesItOnceThere() throws Exception {
        // Stages 1012 as paused, then points its source at `n1012.wav`, which the bucket does not
        // yet hold, so going on fails.
        paused("1012");
        String bucket = System.getProperty("zennovel.oss.endpoint") + "/media-bucket/";
        ContentValues missing = new ContentValues();
        missing.put(MusicDownloadSQLiteHelper.COLUMN_SOURCE, bucket + "n1012.wav");
        new MusicDownloadSQLiteHelper(app).updatePos(missing, "1012");
        AppHost.signIn("13800000002");
        runQueue();
        RecyclerView rows = downing();
        rows.getChildAt(0).findViewById(R.id.ll_down).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list(rows)).contains("下载失败..."), 10000));
        // The real 1012 bytes are uploaded under the new name with a PUT, using the accessKeyId
        // and securityToken that `/user/findAliyun` returns. The upload must answer 200 before the
        // failed row is tapped again.
        byte[] bytes = new java.net.URL(bucket + "1012.wav").openStream().readAllBytes();
        com.google.gson.JsonObject sts = new com.google.gson.Gson().fromJson(AppHost.backend("/user/findAliyun"),
                com.google.gson.JsonObject.class).getAsJsonObject("response");
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(bucket + "n1012.wav").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Authorization", "OSS " + sts.get("accessKeyId").getAsString() + ":x");
        put.setRequestProperty("x-oss-security-token", sts.get("securityToken").getAsString());
        put.getOutputStream().write(bytes);
        assertEquals(200, put.getResponseCode());
        tapFailed();
        SourceDbHelper source = new SourceDbHelper(app);
        assertTrue(AppHost.waitFor(() -> source.selectItemByAlbumId("101").size() == 1, 20000));
        // The fetched file must match the uploaded bytes exactly.
        assertArrayEquals(bytes, Files.readAllBytes(new File(source.selectItemByAlbumId("101").get(0).get(SourceDbHelper.COLUMN_FILE_PATH)).toPath()));
    }

    /** A download that a closed app left paused: its MUSIC_TEMP and QUEUE_TEMP rows. */
    private void paused(String aId) throws Exception {
        // The endpoint comes from the `zennovel.oss.endpoint` system property; the total size
        // stored is the served content length.
        String url = System.getProperty("zennovel.oss.endpoint") + "/media-bucket/" + aId + ".wav";
        ContentValues music = new ContentValues();
        music.put(MusicDownloadSQLiteHelper.COLUMN_SOURCE, url);
        music.put(MusicDownloadSQLiteHelper.COLUMN_ALBUM_NAME, "心经讲解");
        music.put(MusicDownloadSQLiteHelper.COLUMN_ALBUM_ID, "101");
        music.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NAME, "第" + aId);
        music.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_ID, aId);
        music.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_NUMBER, "1");
        music.put(MusicDownloadSQLiteHelper.COLUMN_IMAGE_PATH, "http://127.0.0.1/oss/album101.png");
        // The local path matches the one `downloaded` uses, so a finished download lands in the
        // same place.
        music.put(MusicDownloadSQLiteHelper.COLUMN_LOCAL_FILE_PATH, new File(app.getFilesDir(), aId + ".wav").getPath());
        music.put(MusicDownloadSQLiteHelper.COLUMN_TOTAL_FILE_SIZE, String.valueOf(new java.net.URL(url).openConnection().getContentLengthLong()));
        new MusicDownloadSQLiteHelper(app).insert(music);
        ContentValues row = new ContentValues();
        row.put(QueueDbHelper.COLUMN_DOWN_ID, aId);
        row.put(QueueDbHelper.COLUMN_ALBUM_ID, "101");
        row.put(QueueDbHelper.COLUMN_IS_VIDEO, 0);
        // The queue row's DOWNLOAD_PAUSE state is what makes the row show 已暂停 after sign-in.
        row.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_PAUSE);
        new QueueDbHelper(app).insert(row);
    }

    /**
     * Steps the main looper until the first row's status (null once the list is empty) passes
     * until; each step's time (ns), status, progress and size.
     */
    private static List<Object[]> watch(RecyclerView rows, Predicate<String> until) throws InterruptedException {
        List<Object[]> seen = new ArrayList<>();
        // Runs for up to 15 s, sleeping 1 ms per step. Each step idles the main looper, re-lays
        // out the list, and records [nanoTime, status, progress, max]. It returns on the first
        // status that passes; otherwise it fails.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(1)) {
            shadowOf(Looper.getMainLooper()).idle();
            View row = list(rows).getChildAt(0);
            String status = row == null ? null : ((TextView) row.findViewById(R.id.tv_cur_size)).getText().toString();
            ProgressBar bar = row == null ? null : row.findViewById(R.id.pb_bar);
            seen.add(new Object[]{System.nanoTime(), status, bar == null ? 0 : bar.getProgress(), bar == null ? 0 : bar.getMax()});
            if (until.test(status)) {
                return seen;
            }
        }
        throw new AssertionError("the download did not get on");
    }

    @Test
    public void pausedDownloadsGoOnPauseOrAreDeletedFromTheDownloadingTab() throws Exception {
        // 8000 B/s for these audio files; the speed check below compares against the rate actually
        // measured.
        System.setProperty("replacement.rate", "8000");
        paused("1012");
        paused("1013");
        AppHost.signIn("13800000002");
        runQueue();
        // Leaving from the first tab while downloads are queued.
        Robolectric.buildActivity(MyDownActivity.class).setup().pause().stop().destroy();
        AppHost.waitFor(() -> false, 500);
        MyDownActivity mine = Robolectric.buildActivity(MyDownActivity.class).setup().get();
        // The count of queued downloads is looked at twice a second.
        int[] counts = new int[1];
        ((TextView) mine.findViewById(R.id.alight_downing_massage)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { counts[0]++; }
            public void afterTextChanged(Editable s) { }
        });
        AppHost.waitFor(() -> false, 1000);
        assertTrue(String.valueOf(counts[0]), counts[0] <= 4);
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_pager)).setCurrentItem(2);
        AppHost.waitFor(() -> true, 0);
        RecyclerView rows = list(mine.TAB_FRAGMENTS[2].getView());
        // Both staged downloads show as paused with size 0.02M.
        assertEquals(List.of("第1012", "心经讲解", "已暂停", "0.02M", "删除", "第1013", "心经讲解", "已暂停", "0.02M", "删除"), AppHost.texts(rows));
        // Going on with the first: the row and the queue table say so.
        rows.getChildAt(0).findViewById(R.id.ll_down).performClick();
        AppHost.waitFor(() -> true, 0);
        assertEquals(List.of("第1012", "心经讲解", "开始下载", "0.02M", "删除"), AppHost.texts(list(rows)).subList(0, 5));
        // The queue table's first row switches to DOWNLOADING as soon as the row is tapped.
        assertEquals(String.valueOf(QueueDbHelper.DOWNLOADING), new QueueDbHelper(app).selectAll().get(0).get(QueueDbHelper.COLUMN_STATE));
        // Deleting the waiting one leaves the first going on; a pause holds against the chunk in
        // flight, and one tap goes on again.
        rows.getChildAt(1).findViewById(R.id.ll_delete).performClick();
        AppHost.waitFor(() -> true, 0);
        // Deleting the waiting download also removes its MUSIC_TEMP row.
        assertTrue(new MusicDownloadSQLiteHelper(app).selectItemByDownId("1013").isEmpty());
        List<Object[]> seen = watch(rows, s -> s.endsWith("/S"));
        rows.getChildAt(0).findViewById(R.id.ll_down).performClick();
        // 300 ms lets a chunk in flight end; the row must still read 已暂停, and the queue row must
        // be DOWNLOAD_PAUSE.
        AppHost.waitFor(() -> false, 300);
        assertEquals(List.of("第1012", "心经讲解", "已暂停", "0.02M", "删除"), AppHost.texts(list(rows)));
        assertEquals(String.valueOf(QueueDbHelper.DOWNLOAD_PAUSE), new QueueDbHelper(app).selectAll().get(0).get(QueueDbHelper.COLUMN_STATE));
        rows.getChildAt(0).findViewById(R.id.ll_down).performClick();
        // Watches until the list is empty (status null), i.e. the download finished; the queue
        // table is then empty.
        List<Object[]> going = watch(rows, s -> s == null);
        seen.addAll(going);
        assertEquals(0, new QueueDbHelper(app).getCount());
        // The speed shown is the rate the file comes at: the times of the chunks shown (size over
        // speed) add up to about the time the rest of the file took from its first one shown.
        Object[] first = going.stream().filter(o -> o[1] != null && ((String) o[1]).endsWith("/S")).findFirst().orElse(going.get(going.size() - 1));
        // The measured rate is the bytes left after the first speed sample, over the time since
        // it. For example, max 20000 and progress 4000 with 2 s elapsed give 8000 B/s.
        double rate = ((int) first[3] - (int) first[2]) / ((System.nanoTime() - (long) first[0]) / 1e9);
        // Progress and status are joined and deduplicated so each shown chunk counts once. The
        // text up to the last space and the unit are stripped, and KB is scaled by 1024 and MB by
        // 1048576; e.g. 7.8KB/S gives 7987.2.
        double[] shown = seen.stream().filter(o -> o[1] != null && ((String) o[1]).endsWith("/S")).map(o -> o[2] + " " + o[1])
                .distinct().mapToDouble(t -> Double.parseDouble(t.replaceAll(".* |[KM]B/S", "")) * (t.endsWith("MB/S") ? 1048576 : 1024)).toArray();
        // The harmonic mean n / Σ(1/v) weights chunks by their time; e.g. 8000 and 4000 give 2 /
        // (1/8000 + 1/4000) ≈ 5333 B/s.
        double each = shown.length / Arrays.stream(shown).map(v -> 1 / v).sum();
        // The shown speed must lie within a factor of 1.5 of the measured rate.
        assertTrue(each + " B/s shown, " + rate + " B/s", each > rate / 1.5 && each < rate * 1.5);
    }
}
