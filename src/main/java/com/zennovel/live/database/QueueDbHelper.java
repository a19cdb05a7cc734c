/*
 * Keeps a queue of download jobs, one row each, holding a download id, an album id, a video flag,
 * a numeric state and play fields. The rows sit in their own table inside the queue.db file that
 * MusicDownloadSQLiteHelper also uses. As there, each method opens the writable database on first
 * use and keeps it in db, and onOpen makes the table so it exists whichever helper first built the
 * file. Single jobs are found by the autoincrement id column, while updateAllState acts on every
 * job in one state and getCountByDownId counts by album id.
 */
package com.zennovel.live.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueueDbHelper extends SQLiteOpenHelper {
    private static String TAG = "QueueDbHelper";
    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "queue.db";
    private static final String TABLE_NAME = "QUEUE_TEMP";

    /*以下类型根据需求自行添加*/
    public static String COLUMN_ITEM_ID = "id";
    public static String COLUMN_DOWN_ID = "down_id";
    public static String COLUMN_IS_VIDEO = "is_video";
    public static String COLUMN_STATE = "state";
    public static String COLUMN_PLAY_NUM = "play_num";
    public static String COLUMN_PLAY_FREQUENCY = "play_frequency";
    public static String COLUMN_TIME_LONG = "time_long";
    public static String COLUMN_ALBUM_ID = "album_id";

    /**
     * Distinct codes stored in the state column. They are not contiguous (1 to 7, then 9 and 13),
     * so any range test on state depends on these exact numbers.
     */
    public static int DOWNLOAD_PAUSE = 1;
    public static int DOWNLOAD_START = 6;
    public static int DOWNLOAD_RESTART = 7;
    public static int DOWNLOADING = 2;
    public static int DOWNLOADED_FINISH = 3;
    public static int DOWNLOAD_FAIL = 4;
    public static int DOWNLOAD_WAITING = 5;
    public static int DOWNLOAD_NON_DOWN = 9;
    public static int OPERATION_ADD = 13;


    private SQLiteDatabase db;

    /**
     * down_id, album_id, is_video and state are INTEGER columns, which is why selectAll reads them
     * back as decimal strings.
     */
    private String sql = "create table if not exists " + TABLE_NAME + " ( "
            + COLUMN_ITEM_ID + " integer primary key  autoincrement not null,"
            + COLUMN_DOWN_ID + " INTEGER,"
            + COLUMN_ALBUM_ID + " INTEGER,"
            + COLUMN_IS_VIDEO + " INTEGER,"
            + COLUMN_STATE + " INTEGER,"
            + COLUMN_PLAY_NUM + " TEXT, "
            + COLUMN_PLAY_FREQUENCY + " TEXT, "
            + COLUMN_TIME_LONG + " TEXT )";


    public QueueDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    /**
     * Same reason as in MusicDownloadSQLiteHelper: the shared file runs onCreate only once, so
     * each open makes sure this table exists.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Same rules as in MusicDownloadSQLiteHelper: db is opened when not yet set, and an empty
     * table gives -1.
     */
    public int getMaxRowId() {
        if (db == null) {
            db = getWritableDatabase();
        }
        int rowid = -1;
        String sql = "select last_insert_rowid() from " + TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            rowid = cursor.getInt(0);
        }
        cursor.close();

        return rowid;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new id, which is the key that delete, updateState and updatePos match on, or -1
     * when the insert fails.
     */
    public long insert(ContentValues cv) {
        if (db == null) {
            db = getWritableDatabase();
        }
        long row = db.insert(TABLE_NAME, null, cv);
        return row;
    }


    /**
     * downId is compared with the id column, not down_id, so the value to pass is the row id
     * returned by insert.
     */
    public void delete(int downId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        db.delete(TABLE_NAME, COLUMN_ITEM_ID + "=? ", new String[]{String.valueOf(downId)});
    }

    public void updateState(ContentValues values, int downId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        db.update(TABLE_NAME, values, COLUMN_ITEM_ID + "=? ", new String[]{String.valueOf(downId)});
    }

    /**
     * Applies values to every row currently in the given state. For example, state 2 with values
     * holding state=1 moves all DOWNLOADING rows to DOWNLOAD_PAUSE in one statement; no match
     * changes nothing.
     */
    public void updateAllState(ContentValues values, int state) {
        if (db == null) {
            db = getWritableDatabase();
        }
        db.update(TABLE_NAME, values, COLUMN_STATE + "=? ", new String[]{String.valueOf(state)});
    }


    /**
     * Matches by the id column, the same way as updateState.
     */
    public void updatePos(ContentValues values, int downId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        db.update(TABLE_NAME, values, COLUMN_ITEM_ID + "=?  ", new String[]{String.valueOf(downId)});

    }


    /**
     * Returns every row as a map of strings, in cursor order; album_id is not copied into the
     * maps.
     */
    public List<Map<String, String>> selectAll() {
        if (db == null) {
            db = getWritableDatabase();
        }
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        while (c.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            Log.e("m_tag", "selectItemByAlbumId: " + map.toString() + map.size());
            map.put(COLUMN_ITEM_ID, c.getString(c.getColumnIndex(COLUMN_ITEM_ID)));
            map.put(COLUMN_IS_VIDEO, c.getString(c.getColumnIndex(COLUMN_IS_VIDEO)));
            map.put(COLUMN_DOWN_ID, c.getString(c.getColumnIndex(COLUMN_DOWN_ID)));
            map.put(COLUMN_STATE, c.getString(c.getColumnIndex(COLUMN_STATE)));
            map.put(COLUMN_PLAY_NUM, c.getString(c.getColumnIndex(COLUMN_PLAY_NUM)));
            map.put(COLUMN_PLAY_FREQUENCY, c.getString(c.getColumnIndex(COLUMN_PLAY_FREQUENCY)));
            map.put(COLUMN_TIME_LONG, c.getString(c.getColumnIndex(COLUMN_TIME_LONG)));
            list.add(map);
        }
        c.close();
        return list;
    }

    /**
     * Counts by loading all rows into a cursor and reading its size, so an empty table gives 0.
     */
    public int getCount() {
        if (db == null) {
            db = getWritableDatabase();
        }
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);

        int count = c.getCount();
        Log.i(TAG, "count========>" + count);
        c.close();

        return count;
    }

    /**
     * downId is matched against album_id, so this gives the number of queued jobs for one album.
     * Because album_id has INTEGER affinity, numeric text such as "12" still matches a stored 12.
     */
    public int getCountByDownId(String downId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        Cursor c = db.query(TABLE_NAME, null,
                COLUMN_ALBUM_ID + "=?  ",
                new String[]{downId}, null,
                null, null);
        int count = c.getCount();
        Log.e("m3", "getCountByDownId: " + count);

        c.close();

        return count;
    }


}
