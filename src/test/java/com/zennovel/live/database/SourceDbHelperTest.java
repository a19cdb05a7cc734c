/*
 * Checks SourceDbHelper on the app's database under Robolectric. Rows are stored for two audio
 * episodes of album 5 and one video episode of album 8, and a row without an album id is refused.
 * They are found by album plus episode, by album, and by the video id kept in the source column.
 * selectAlbumAll groups them into AlbumBeans, and the delete methods return how many rows they
 * removed.
 */
package com.zennovel.live.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.zennovel.live.bean.AlbumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SourceDbHelperTest {

    /**
     * A null filePath marks a video row (is-video 1), whose source holds the video id. A non-null
     * filePath marks an audio row with a local file.
     */
    private static ContentValues row(String albumId, String episodeId, String source, String filePath) {
        ContentValues values = new ContentValues();
        values.put(SourceDbHelper.COLUMN_ALBUM_ID, albumId);
        values.put(SourceDbHelper.COLUMN_ALBUM_NAME, "album" + albumId);
        values.put(SourceDbHelper.COLUMN_EPISODE_ID, episodeId);
        values.put(SourceDbHelper.COLUMN_SOURCE, source);
        values.put(SourceDbHelper.COLUMN_FILE_PATH, filePath);
        values.put(SourceDbHelper.COLUMN_IS_VIDEO, filePath == null ? 1 : 0);
        return values;
    }

    @Test
    public void downloadedRowsAreFoundGroupedByAlbumAndRemoved() {
        SourceDbHelper helper = new SourceDbHelper(RuntimeEnvironment.getApplication());
        helper.insert(row("5", "11", "http://host/ep1.mp3", "/music/ep1.mp3"));
        helper.insert(row("8", "31", "vid31", null));
        helper.insert(row("5", "12", "http://host/ep2.mp3", "/music/ep2.mp3"));
        // A null album id is refused with -1.
        assertEquals(-1, helper.insert(row(null, "13", "x", "y")));

        List<Map<String, String>> rows = helper.selectItemByAlbumIdAndAId("5", "12");
        assertEquals(1, rows.size());
        assertEquals("/music/ep2.mp3", rows.get(0).get(SourceDbHelper.COLUMN_FILE_PATH));
        // The lookup needs album and episode to match together, so album 8 with episode 12 finds
        // nothing.
        assertTrue(helper.selectItemByAlbumIdAndAId("8", "12").isEmpty());
        // selectExistByVid matches the source column, here "vid31".
        assertTrue(helper.selectExistByVid("vid31"));
        assertEquals(2, helper.selectItemByAlbumId("5").size());

        // Album 5 comes first, holding its two episodes in getMap with is-video "0", followed by
        // video album 8.
        List<AlbumBean> albums = helper.selectAlbumAll();
        assertEquals(2, albums.size());
        assertEquals("5", albums.get(0).getAlbumId());
        assertEquals("0", albums.get(0).getIsVideo());
        assertEquals(2, albums.get(0).getMap().size());
        assertEquals("1", albums.get(1).getIsVideo());

        // Episode 31 lives in album 8, so the pair (31, 5) removes nothing, while deleting album 8
        // removes its single row.
        assertEquals(1, helper.deleteByEpisodeIdAndAlbumId("11", "5"));
        assertEquals(0, helper.deleteByEpisodeIdAndAlbumId("31", "5"));
        assertEquals(1, helper.deleteByAlbumId("8"));
        assertFalse(helper.selectExistByVid("vid31"));
        assertEquals(1, helper.selectItemByAlbumId("5").size());
        // A new helper on the file that now exists: its connection has inserted nothing yet.
        assertEquals(0, new SourceDbHelper(RuntimeEnvironment.getApplication()).getMaxItemId());
    }
}
