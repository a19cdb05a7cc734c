/*
 * Checks MusicDownloadSQLiteHelper on the app's database under Robolectric. A full row is stored,
 * and a row without an album id is refused with -1. Lookups by album plus episode, and by episode
 * alone, find it with its columns as strings, and deleting by episode removes it.
 */
package com.zennovel.live.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadSQLiteHelperTest {

    @Test
    public void musicRowIsStoredFoundByEpisodeAndRemoved() {
        MusicDownloadSQLiteHelper helper = new MusicDownloadSQLiteHelper(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put(MusicDownloadSQLiteHelper.COLUMN_ALBUM_ID, "5");
        values.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_ID, "11");
        values.put(MusicDownloadSQLiteHelper.COLUMN_SOURCE, "http://host/audio/ep1.mp3");
        values.put(MusicDownloadSQLiteHelper.COLUMN_LOCAL_FILE_PATH, "/music/ep1.mp3");
        values.put(MusicDownloadSQLiteHelper.COLUMN_TOTAL_FILE_SIZE, "3000");
        // insert returns the new row id, so any positive value means the row was stored.
        assertTrue(helper.insert(values) > 0);
        ContentValues noAlbum = new ContentValues();
        noAlbum.put(MusicDownloadSQLiteHelper.COLUMN_EPISODE_ID, "12");
        // A row with only an episode id is refused with -1.
        assertEquals(-1, helper.insert(noAlbum));

        // isAdd matches album and episode together, so episode 11 under album 6 is not found.
        assertTrue(helper.isAdd("5", "11"));
        assertFalse(helper.isAdd("6", "11"));

        List<Map<String, String>> rows = helper.selectItemByDownId("11");
        assertEquals(1, rows.size());
        assertEquals("http://host/audio/ep1.mp3", rows.get(0).get(MusicDownloadSQLiteHelper.COLUMN_SOURCE));
        assertEquals("/music/ep1.mp3", rows.get(0).get(MusicDownloadSQLiteHelper.COLUMN_LOCAL_FILE_PATH));
        // The size is read back as the string "3000".
        assertEquals("3000", rows.get(0).get(MusicDownloadSQLiteHelper.COLUMN_TOTAL_FILE_SIZE));

        // delete takes the episode id, after which both lookups miss.
        helper.delete("11");
        assertTrue(helper.selectItemByDownId("11").isEmpty());
        assertFalse(helper.isAdd("5", "11"));
        // A new helper on the file that now exists, whose table is empty again.
        assertEquals(-1, new MusicDownloadSQLiteHelper(RuntimeEnvironment.getApplication()).getMaxRowId());
    }
}
