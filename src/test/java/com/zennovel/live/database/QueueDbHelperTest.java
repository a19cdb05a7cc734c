/*
 * Checks QueueDbHelper's download queue on the app's database under Robolectric. Rows made by
 * row() are inserted, and getMaxRowId gives the id of the row just added. Counts are taken overall
 * and per album, and states are changed for one row id or for every row in a given state. Deleting
 * by row id removes one row, and selectAll returns the rest in insertion order with every column
 * as a string.
 */
package com.zennovel.live.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QueueDbHelperTest {

    /**
     * Every row is audio (is-video 0); only the ids, the album and the state vary.
     */
    private static ContentValues row(String downId, String albumId, int state) {
        ContentValues values = new ContentValues();
        values.put(QueueDbHelper.COLUMN_DOWN_ID, downId);
        values.put(QueueDbHelper.COLUMN_ALBUM_ID, albumId);
        values.put(QueueDbHelper.COLUMN_IS_VIDEO, 0);
        values.put(QueueDbHelper.COLUMN_STATE, state);
        return values;
    }

    @Test
    public void queueRowsAreAddedUpdatedByIdOrStateCountedAndRemoved() {
        QueueDbHelper helper = new QueueDbHelper(RuntimeEnvironment.getApplication());
        helper.insert(row("11", "5", QueueDbHelper.DOWNLOAD_START));
        // Read right after each insert, getMaxRowId gives that row's id. Ids first and second are
        // the keys for the update and delete below, and consecutive inserts give consecutive ids.
        int first = helper.getMaxRowId();
        helper.insert(row("12", "5", QueueDbHelper.DOWNLOAD_WAITING));
        int second = helper.getMaxRowId();
        helper.insert(row("13", "6", QueueDbHelper.DOWNLOAD_WAITING));
        assertEquals(first + 1, second);
        assertEquals(3, helper.getCount());
        // getCountByDownId is called with album id "5" and counts rows 11 and 12.
        assertEquals(2, helper.getCountByDownId("5"));

        ContentValues downloading = new ContentValues();
        downloading.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOADING);
        // Row first moves to DOWNLOADING, then every DOWNLOADING row becomes DOWNLOAD_PAUSE, so
        // only row first ends paused while row 13 stays waiting.
        helper.updateState(downloading, first);
        ContentValues paused = new ContentValues();
        paused.put(QueueDbHelper.COLUMN_STATE, QueueDbHelper.DOWNLOAD_PAUSE);
        helper.updateAllState(paused, QueueDbHelper.DOWNLOADING);
        // With second deleted, rows first and 13 remain, and album 5 keeps one row.
        helper.delete(second);

        List<Map<String, String>> rows = helper.selectAll();
        assertEquals(2, rows.size());
        assertEquals(String.valueOf(first), rows.get(0).get(QueueDbHelper.COLUMN_ITEM_ID));
        assertEquals("11", rows.get(0).get(QueueDbHelper.COLUMN_DOWN_ID));
        assertEquals("0", rows.get(0).get(QueueDbHelper.COLUMN_IS_VIDEO));
        assertEquals(String.valueOf(QueueDbHelper.DOWNLOAD_PAUSE), rows.get(0).get(QueueDbHelper.COLUMN_STATE));
        assertEquals(String.valueOf(QueueDbHelper.DOWNLOAD_WAITING), rows.get(1).get(QueueDbHelper.COLUMN_STATE));
        assertEquals(1, helper.getCountByDownId("5"));
        // A new helper on the file that now exists: its connection has inserted nothing yet.
        assertEquals(0, new QueueDbHelper(RuntimeEnvironment.getApplication()).getMaxRowId());
    }
}
