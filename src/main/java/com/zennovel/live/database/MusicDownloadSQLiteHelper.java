/*
 * Keeps a table of downloaded audio episodes in the SQLite file queue.db, with album, episode,
 * file, size and play data held as text and found by episode id. Every access method opens the
 * writable database when the cached db field is unset, then reuses that connection. onCreate also
 * fills the field when the file is first built. The table itself is made in onOpen with "create
 * table if not exists", so it appears whenever this helper opens the file, even one first built by
 * another helper.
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

public class MusicDownloadSQLiteHelper extends SQLiteOpenHelper {
    private String TAG = "MusicDB";
    /**
     * DB_NAME and DB_VERSION equal those of QueueDbHelper, so both helpers share one file, and the
     * empty onUpgrade is not reached while the version stays 1.
     */
    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "queue.db";
    private static final String TABLE_NAME = "MUSIC_TEMP_1";

    /*以下类型根据需求自行添加*/
    public static String COLUMN_ITEM_ID = "id";
    public static String COLUMN_SOURCE = "source_path";
    public static String COLUMN_ALBUM_NAME = "album_name";
    public static String COLUMN_ALBUM_ID = "album_id";
    public static String COLUMN_EPISODE_NAME = "episode_name";
    public static String COLUMN_EPISODE_NUMBER = "episode_number";
    public static String COLUMN_EPISODE_ID = "episode_id";
    public static String COLUMN_IMAGE_PATH = "image_path";
    public static String COLUMN_PERCENT = "start_pos";
    public static String COLUMN_LOCAL_FILE_PATH = "local_file_path";
    public static String COLUMN_TOTAL_FILE_SIZE = "total_file_size";
    public static String COLUMN_PLAY_NUM = "play_num";
    public static String COLUMN_PLAY_FREQUENCY = "play_frequency";
    public static String COLUMN_TIME_LONG = "time_long";


    private SQLiteDatabase db;

    /**
     * album_id and episode_id are not null, so if the ContentValues passed to insert leave either
     * out, SQLiteDatabase.insert rejects the row and returns -1.
     */
    private String sql = "create table if not exists " + TABLE_NAME + " ( "
            + COLUMN_ITEM_ID + " integer primary key autoincrement not null,"
            + COLUMN_SOURCE + " TEXT,"
            + COLUMN_ALBUM_NAME + " TEXT,"
            + COLUMN_ALBUM_ID + " TEXT not null,"
            + COLUMN_EPISODE_NAME + " TEXT,"
            + COLUMN_EPISODE_ID + " TEXT not null,"
            + COLUMN_EPISODE_NUMBER + " TEXT,"
            + COLUMN_IMAGE_PATH + " TEXT,"
            + COLUMN_PERCENT + " TEXT,"
            + COLUMN_LOCAL_FILE_PATH + " TEXT,"
            + COLUMN_TOTAL_FILE_SIZE + " TEXT,"
            + COLUMN_PLAY_NUM + " TEXT, "
            + COLUMN_PLAY_FREQUENCY + " TEXT, "
            + COLUMN_TIME_LONG + " TEXT )";



    public MusicDownloadSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    /**
     * Runs on every open, after onCreate for a new file. The shared queue.db gets onCreate only
     * once, from whichever helper opens it first, so creating the table here is what makes sure
     * this table exists in both cases.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL(sql);
    }

    /**
     * Only stores the connection; no table is built here, because onOpen does that.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;

    }

    /**
     * Opens db when no earlier call has set it.
     * last_insert_rowid() gives the last insert on this connection, and the FROM clause yields one
     * row per table row, all holding that value. Example: last insert id 7 and 3 rows gives 7; an
     * empty table gives -1.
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
     * Returns the new row id, or -1 when SQLiteDatabase.insert rejects the row, for example one
     * without album_id.
     */
    public long insert(ContentValues cv) {
        if (db == null) {
            db = getWritableDatabase();
        }
        long row = db.insert(TABLE_NAME, null, cv);
        return row;
    }

    /**
     * Removes every row carrying that episode id at once, so duplicate entries for one episode go
     * together.
     */
    public void delete(String episodeId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        db.delete(TABLE_NAME, COLUMN_EPISODE_ID + "=?  ", new String[]{String.valueOf(episodeId)});
    }

    /**
     * One or more rows matching both album id and episode id, duplicates included, gives true.
     */
    public boolean isAdd(String albumId, String episodeId) {
        boolean flag = false;
        if (db == null) {
            db = getWritableDatabase();
        }
        Cursor c = null;
        try {
            c = db.query(TABLE_NAME, null,
                    COLUMN_ALBUM_ID + "=? and "
                            + COLUMN_EPISODE_ID + "=? ",
                    new String[]{String.valueOf(albumId), episodeId}, null,
                    null, null);

            if (c.getCount() >= 1) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Throwable e) {
            // 查询失败时按未添加处理
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return flag;
    }

    /**
     * downId is turned into text and matched against episode_id, not the row id, so every row of
     * that episode gets the values.
     */
    public void updateState(ContentValues values, int downId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        db.update(TABLE_NAME, values, COLUMN_EPISODE_ID + "=? ", new String[]{String.valueOf(downId)});
    }

    /**
     * albumId is compared with the episode_id column, so this updates by episode exactly as
     * updateState does.
     */
    public void updatePos(ContentValues values, String albumId) {
        if (db == null) {
            db = getWritableDatabase();
        }

        db.update(TABLE_NAME, values, COLUMN_EPISODE_ID + "=? ", new String[]{albumId});
    }

    /**
     * Builds one map per matching row, in cursor order, keyed by the column names. Values come
     * back as strings, and a NULL column gives a null map value. start_pos is not copied into the
     * maps, and an unknown episode id gives an empty list.
     */
    public List<Map<String, String>> selectItemByDownId(String episodeId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        Cursor c = db.query(TABLE_NAME, null, COLUMN_EPISODE_ID + "=?  ", new String[]{episodeId}, null, null, null);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        while (c.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            Log.e("m_tag", "selectItemByAlbumId: " + map.toString() + map.size());
            map.put(COLUMN_ITEM_ID, c.getString(c.getColumnIndex(COLUMN_ITEM_ID)));
            map.put(COLUMN_ALBUM_ID, c.getString(c.getColumnIndex(COLUMN_ALBUM_ID)));
            map.put(COLUMN_SOURCE, c.getString(c.getColumnIndex(COLUMN_SOURCE)));
            map.put(COLUMN_ALBUM_NAME, c.getString(c.getColumnIndex(COLUMN_ALBUM_NAME)));
            map.put(COLUMN_EPISODE_ID, c.getString(c.getColumnIndex(COLUMN_EPISODE_ID)));
            map.put(COLUMN_EPISODE_NUMBER, c.getString(c.getColumnIndex(COLUMN_EPISODE_NUMBER)));
            map.put(COLUMN_EPISODE_NAME, c.getString(c.getColumnIndex(COLUMN_EPISODE_NAME)));
            map.put(COLUMN_TOTAL_FILE_SIZE, c.getString(c.getColumnIndex(COLUMN_TOTAL_FILE_SIZE)));
            map.put(COLUMN_IMAGE_PATH, c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH)));
            map.put(COLUMN_LOCAL_FILE_PATH, c.getString(c.getColumnIndex(COLUMN_LOCAL_FILE_PATH)));
            map.put(COLUMN_PLAY_NUM, c.getString(c.getColumnIndex(COLUMN_PLAY_NUM)));
            map.put(COLUMN_PLAY_FREQUENCY, c.getString(c.getColumnIndex(COLUMN_PLAY_FREQUENCY)));
            map.put(COLUMN_TIME_LONG, c.getString(c.getColumnIndex(COLUMN_TIME_LONG)));
            list.add(map);
        }
        c.close();
        return list;
    }


}
