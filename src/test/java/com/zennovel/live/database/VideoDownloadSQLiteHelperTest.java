/*
 * Checks VideoDownloadSQLiteHelper, taken from getInstance instead of being constructed. Two
 * episodes of album 7 are stored and a row without a video id is refused with -1. An episode is
 * found with its bitrate and size as strings, the album holds its episodes, and deleting one
 * episode leaves the other.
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
public class VideoDownloadSQLiteHelperTest {

    private static ContentValues row(String albumId, String episodeId, String vid) {
        ContentValues values = new ContentValues();
        values.put(VideoDownloadSQLiteHelper.COLUMN_ALBUM_ID, albumId);
        values.put(VideoDownloadSQLiteHelper.COLUMN_EPISODE_ID, episodeId);
        values.put(VideoDownloadSQLiteHelper.COLUMN_VID, vid);
        values.put(VideoDownloadSQLiteHelper.COLUMN_BITRATE, 3);
        values.put(VideoDownloadSQLiteHelper.COLUMN_FILE_SIZE, 9000L);
        return values;
    }

    @Test
    public void videoRowsAreStoredFoundByEpisodeOrAlbumAndRemoved() {
        VideoDownloadSQLiteHelper helper = VideoDownloadSQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(helper.insert(row("7", "21", "vid21")) > 0);
        assertTrue(helper.insert(row("7", "22", "vid22")) > 0);
        // A null vid makes insert return -1, so episode 23 is never stored.
        assertEquals(-1, helper.insert(row("7", "23", null)));

        // isAdd takes only the episode id.
        assertTrue(helper.isAdd("21"));
        assertFalse(helper.isAdd("23"));
        List<Map<String, String>> rows = helper.selectItemByDownId("21");
        assertEquals(1, rows.size());
        assertEquals("vid21", rows.get(0).get(VideoDownloadSQLiteHelper.COLUMN_VID));
        // The integer bitrate and long size come back as the strings "3" and "9000".
        assertEquals("3", rows.get(0).get(VideoDownloadSQLiteHelper.COLUMN_BITRATE));
        assertEquals("9000", rows.get(0).get(VideoDownloadSQLiteHelper.COLUMN_FILE_SIZE));
        // selectAlumByDownId is called with album id "7" and returns both episodes.
        assertEquals(2, helper.selectAlumByDownId("7").size());

        helper.delete("21");
        assertFalse(helper.isAdd("21"));
        // Deleting episode 21 leaves album 7 with one row.
        assertEquals(1, helper.selectAlumByDownId("7").size());
    }
}
