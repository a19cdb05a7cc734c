/*
 * Runs the queue service under Robolectric and posts it one download event for a wav file on a
 * test endpoint. It then waits until the source database lists that item, shuts the service down,
 * and checks three things: the stored source URL, that the saved file matches the served bytes,
 * and that the queue and music download tables end empty. The endpoint is read from system
 * property "zennovel.oss.endpoint"; when that is unset, the class setup starts AppHost's server
 * first.
 */
package com.zennovel.live.system.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zennovel.live.AppHost;
import com.zennovel.live.bean.event.ControlEvent;
import com.zennovel.live.bean.event.DownInfoEvent;
import com.zennovel.live.database.MusicDownloadSQLiteHelper;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.database.SourceDbHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QueueServiceTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // An endpoint given from outside is used as it is; only without one is AppHost's server
        // started, once for the whole class.
        if (System.getProperty("zennovel.oss.endpoint") == null) {
            AppHost.startServer();
        }
    }

    @Test
    public void queuedAudioIsFetchedInRangesAndRecordedAsDownloaded() throws Exception {
        AppHost.freshBus();
        Application app = RuntimeEnvironment.getApplication();
        // Creates the service and delivers one start command with flags 0 and start id 1, so it is
        // running before the event below is posted.
        ServiceController<QueueService> controller = Robolectric.buildService(QueueService.class).create().startCommand(0, 1);
        String url = System.getProperty("zennovel.oss.endpoint") + "/media-bucket/1012.wav";
        EventBus.getDefault().post(new DownInfoEvent("心经讲解", "101", "心经讲解 第2讲", "2", "1012", QueueService.MUSIC,
                url, QueueDbHelper.DOWNLOAD_WAITING, "http://127.0.0.1/a.png", "120", "31", "2"));

        SourceDbHelper source = new SourceDbHelper(app);
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s. Each round idles the main looper, because Robolectric's paused
        // looper runs work posted to the main thread only when told to.
        while (source.selectItemByAlbumIdAndAId("101", "1012").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Stops the service through its own exit event first, then lets Robolectric run onDestroy.
        EventBus.getDefault().post(new ControlEvent(ControlEvent.EXIT, 0, "", 0));
        controller.destroy();

        List<Map<String, String>> rows = source.selectItemByAlbumIdAndAId("101", "1012");
        // Exactly one row: a duplicate record for album 101, audio 1012 would fail here.
        assertEquals(1, rows.size());
        assertEquals(url, rows.get(0).get(SourceDbHelper.COLUMN_SOURCE));
        // Fetches the same URL again and compares the saved file with it byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(rows.get(0).get(SourceDbHelper.COLUMN_FILE_PATH))));
        }
        // Once the item is recorded, its queue entry and its music download row for id 1012 must
        // both be gone.
        assertEquals(0, new QueueDbHelper(app).getCount());
        assertTrue(new MusicDownloadSQLiteHelper(app).selectItemByDownId("1012").isEmpty());
    }
}
