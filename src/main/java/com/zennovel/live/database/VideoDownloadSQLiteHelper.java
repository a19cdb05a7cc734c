/*
 * Keeps a queue of video download records in the VIDEO_TEMP table of queue.db through one shared
 * helper instance. The table is created on every open rather than in onCreate, and each method
 * opens the writable database lazily, either caching it in the db field or taking a fresh handle.
 * Rows are written from ContentValues keyed by the COLUMN_ constants. They are changed or removed
 * by episode id, and read back as lists of string maps keyed by the same constants, filtered by
 * episode id or album id. Every column except the numeric row id is TEXT, and the read methods
 * return every value as a string.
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

public class VideoDownloadSQLiteHelper extends SQLiteOpenHelper {
    private String TAG = "videoHelper";
    private final static String DB_NAME = "queue.db";
    private final static String TABLE_NAME = "VIDEO_TEMP";//表名
    private final static int VERSION = 1;
    /**
     * Single process-wide instance, created on the first getInstance call and not cleared anywhere
     * in this class.
     */
    private static VideoDownloadSQLiteHelper sqLiteHelper;
    /**
     * Column names are public so callers can build ContentValues and read the result maps with the
     * same keys.
     */
    public static String COLUMN_ITEM_ID = "id";
    public static String COLUMN_ALBUM_NAME = "album_name";
    public static String COLUMN_ALBUM_ID = "album_id";
    public static String COLUMN_EPISODE_NAME = "episode_name";
    public static String COLUMN_EPISODE_NUMBER = "episode_number";//集号
    public static String COLUMN_EPISODE_ID = "episode_id";//电影id
    public static String COLUMN_IMAGE_PATH = "image_path";
    public static String COLUMN_VID = "vid";
    public static String COLUMN_DURATION = "duration";
    public static String COLUMN_FILE_SIZE = "file_size";
    public static String COLUMN_BITRATE = "bitrate";
    public static String COLUMN_PERCENT = "percent";
    public static String COLUMN_PLAY_NUM = "play_num";
    public static String COLUMN_PLAY_FREQUENCY = "play_frequency";
    public static String COLUMN_TIME_LONG = "time_long";

    /**
     * Cached writable handle used by most methods; onCreate sets it on first creation, otherwise
     * the first method that finds it null sets it.
     */
    private SQLiteDatabase db;

    /**
     * Only id, album_id, episode_id and vid carry constraints, so an insert without album_id,
     * episode_id or vid fails the NOT NULL check. Because of IF NOT EXISTS, a table that already
     * exists keeps its old columns when this text changes.
     */
    private String sql = "create table if not exists " + TABLE_NAME + " ( " +
            COLUMN_ITEM_ID + " integer primary key  autoincrement not null ," +
            COLUMN_ALBUM_NAME + " TEXT," +
            COLUMN_ALBUM_ID + " TEXT not null," +
            COLUMN_EPISODE_NAME + " TEXT," +
            COLUMN_EPISODE_ID + " TEXT not null," +
            COLUMN_VID + " TEXT not null," +
            COLUMN_EPISODE_NUMBER + " TEXT," +
            COLUMN_IMAGE_PATH + " TEXT," +
            COLUMN_DURATION + " TEXT," +
            COLUMN_FILE_SIZE + " TEXT," +
            COLUMN_BITRATE + " TEXT," +
            COLUMN_PERCENT + " TEXT, " +
            COLUMN_PLAY_NUM + " TEXT, " +
            COLUMN_PLAY_FREQUENCY + " TEXT, " +
            COLUMN_TIME_LONG + " TEXT )";

    /**
     * 构造函数
     *
     * @param context 上下文对象，用于获取当前应用的Context
     * @param name    数据库名称
     * @param factory 游标工厂，一般为null，使用默认的游标工厂CursorFactory
     * @param version 数据库版本
     */
    private VideoDownloadSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static VideoDownloadSQLiteHelper getInstance(Context context) {
        if (sqLiteHelper == null) {
            synchronized (VideoDownloadSQLiteHelper.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a helper.
                if (sqLiteHelper == null) {
                    // Passing the application context keeps the static instance from holding a
                    // caller's Activity alive.
                    sqLiteHelper = new VideoDownloadSQLiteHelper(context.getApplicationContext(), DB_NAME, null, VERSION);
                }
            }
        }
        return sqLiteHelper;
    }

    /**
     * last_insert_rowid() belongs to this connection, not to the table. Selecting it FROM the
     * table yields one identical row per stored row, so an empty table gives no row and -1. A
     * table with rows gives 0 until this connection inserts, and after an insert that got id 7 it
     * gives 7.
     */
    public int getMaxRowId() {
        if (db == null)
            db = getWritableDatabase();
        String sql = "select last_insert_rowid() from " + TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        int lastRowId = -1;
        if (cursor.moveToFirst()) {
            lastRowId = cursor.getInt(0);  //取值
        }
        cursor.close();
        return lastRowId;
    }

    /**
     * 当每次数据库打开之后执行这个方法，执行创建表
     *
     * @param db
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open, after onCreate on first creation, so the table exists even in a
        // database file created without it; IF NOT EXISTS makes repeated runs a no-op.
        db.execSQL(sql);
    }

    /**
     * 当数据库第一次被创建时候执行此方法，一般将创建表的信息放入这个方法中，初始化表。
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only caches the handle; the table is created in onOpen.
        this.db = db;
    }

    /**
     * 当数据库版本更新的时候执行的方法
     *
     * @param db
     * @param oldVersion 旧版本的版本号
     * @param newVersion 新版本的版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(ContentValues values) {
        if (db == null)
            db = getWritableDatabase();
        Log.i(TAG,"COLUMN_ALBUM_NAME---"+values.get(COLUMN_ALBUM_NAME)+"");
        Log.i(TAG,"COLUMN_ALBUM_ID---"+values.get(COLUMN_ALBUM_ID)+"");
        Log.i(TAG,"COLUMN_EPISODE_NAME---"+values.get(COLUMN_EPISODE_NAME)+"");
        Log.i(TAG,"COLUMN_VID---"+values.get(COLUMN_VID)+"");
        Log.i(TAG,"COLUMN_EPISODE_ID---"+values.get(COLUMN_EPISODE_ID)+"");
        Log.i(TAG,"COLUMN_EPISODE_NUMBER---"+values.get(COLUMN_EPISODE_NUMBER)+"");
        Log.i(TAG,"COLUMN_IMAGE_PATH---"+values.get(COLUMN_IMAGE_PATH)+"");
        Log.i(TAG,"COLUMN_FILE_SIZE---"+values.get(COLUMN_FILE_SIZE)+"");
        Log.i(TAG,"COLUMN_BITRATE---"+values.get(COLUMN_BITRATE)+"");
        Log.i(TAG,"COLUMN_PERCENT---"+values.get(COLUMN_PERCENT)+"");
        Log.i(TAG,"COLUMN_DURATION---"+values.get(COLUMN_DURATION)+"");
        Log.i(TAG,"COLUMN_DURATION---"+values.get(COLUMN_PLAY_NUM)+"");
        Log.i(TAG,"COLUMN_DURATION---"+values.get(COLUMN_PLAY_FREQUENCY)+"");
        Log.i(TAG,"COLUMN_DURATION---"+values.get(COLUMN_TIME_LONG)+"");

        // Returns the new row id, or -1 when the insert fails, for example when vid, album_id or
        // episode_id is missing.
        return db.insert(TABLE_NAME, null, values);
    }
    public void delete(String downId) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row whose episode_id equals downId; if nothing matches, the table is
        // unchanged.
        db.delete(TABLE_NAME, COLUMN_EPISODE_ID.concat("=?  "),
                new String[]{downId});
    }

    /**
     * Updates every row whose episode_id equals the decimal text of id: for id 42 the bound
     * argument is "42", so a stored "042" does not match.
     */
    public void updateState(ContentValues values, int id , String userId) {
        if (db == null)
            db = getWritableDatabase();

        // the selection has a single placeholder, so only one argument is bound
        db.update(TABLE_NAME, values, COLUMN_EPISODE_ID.concat("=?  "),
                new String[]{String.valueOf(id)});
    }
    /**
     * Uses the same episode_id match as updateState, but takes the id already as a string and uses
     * a fresh writable handle instead of the cached field.
     */
    public void updatePos(ContentValues values, String itemId) {
        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE_NAME, values, COLUMN_EPISODE_ID.concat("=?  "),
                new String[]{String.valueOf(itemId)});
    }
    public boolean isAdd(String episodeId){
        if (db == null)
            db = getWritableDatabase();
        Cursor c = null;
        try {
            c = db.query(TABLE_NAME, null,
                    COLUMN_EPISODE_ID.concat("=? "),
                    new String[]{String.valueOf(episodeId)}, null, null, null);
            // Returns true for one or more matches, so duplicate episode ids also count as added.
            // The finally block closes the cursor even if getCount throws, and the null check
            // covers a failed query.
            return (c.getCount() >= 1);
        } finally {
            if (c != null)
                c.close();
        }
    }
    /**
     * Copies each matching row into a new map. Duration and percent are not read, so those keys
     * are absent from the map. An unmatched id yields an empty list rather than null.
     */
    public List<Map<String,String>> selectItemByDownId(String downId){
        if (db == null)
            db = getWritableDatabase();

        Cursor c = db.query(TABLE_NAME,
                null,
                COLUMN_EPISODE_ID.concat("=? "),
                new String[]{String.valueOf(downId)},
                null,
                null,
                null);
        List<Map<String,String>> list = new ArrayList<>();
        while (c.moveToNext()){
            Map<String,String> map = new HashMap<>();
            Log.e("m_tag","selectItemByAlbumId: "+map.toString() + map.size());
            map.put(COLUMN_ITEM_ID,c.getString(c.getColumnIndex(COLUMN_ITEM_ID)));
            map.put(COLUMN_ALBUM_ID,c.getString(c.getColumnIndex(COLUMN_ALBUM_ID)));
            map.put(COLUMN_VID,c.getString(c.getColumnIndex(COLUMN_VID)));
            map.put(COLUMN_ALBUM_NAME,c.getString(c.getColumnIndex(COLUMN_ALBUM_NAME)));
            map.put(COLUMN_EPISODE_ID,c.getString(c.getColumnIndex(COLUMN_EPISODE_ID)));
            map.put(COLUMN_EPISODE_NUMBER,c.getString(c.getColumnIndex(COLUMN_EPISODE_NUMBER)));
            map.put(COLUMN_EPISODE_NAME,c.getString(c.getColumnIndex(COLUMN_EPISODE_NAME)));
            map.put(COLUMN_FILE_SIZE,c.getString(c.getColumnIndex(COLUMN_FILE_SIZE)));
            map.put(COLUMN_IMAGE_PATH,c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH)));
            map.put(COLUMN_BITRATE,c.getString(c.getColumnIndex(COLUMN_BITRATE)));
            map.put(COLUMN_PLAY_NUM,c.getString(c.getColumnIndex(COLUMN_PLAY_NUM)));
            map.put(COLUMN_PLAY_FREQUENCY,c.getString(c.getColumnIndex(COLUMN_PLAY_FREQUENCY)));
            map.put(COLUMN_TIME_LONG,c.getString(c.getColumnIndex(COLUMN_TIME_LONG)));
            list.add(map);
        }
        c.close();
        return list;
    }
    /**
     * Performs the same row-to-map copy as selectItemByDownId but filters on album_id, so it
     * returns every stored row of that album.
     */
    public List<Map<String,String>> selectAlumByDownId(String AlumId){
        if (db == null)
            db = getWritableDatabase();

        Cursor c = db.query(TABLE_NAME,
                null,
                COLUMN_ALBUM_ID.concat("=? "),
                new String[]{String.valueOf(AlumId)},
                null,
                null,
                null);
        List<Map<String,String>> list = new ArrayList<>();
        while (c.moveToNext()){
            Map<String,String> map = new HashMap<>();
            map.put(COLUMN_ITEM_ID,c.getString(c.getColumnIndex(COLUMN_ITEM_ID)));
            map.put(COLUMN_ALBUM_ID,c.getString(c.getColumnIndex(COLUMN_ALBUM_ID)));
            map.put(COLUMN_VID,c.getString(c.getColumnIndex(COLUMN_VID)));
            map.put(COLUMN_ALBUM_NAME,c.getString(c.getColumnIndex(COLUMN_ALBUM_NAME)));
            map.put(COLUMN_EPISODE_ID,c.getString(c.getColumnIndex(COLUMN_EPISODE_ID)));
            map.put(COLUMN_EPISODE_NUMBER,c.getString(c.getColumnIndex(COLUMN_EPISODE_NUMBER)));
            map.put(COLUMN_EPISODE_NAME,c.getString(c.getColumnIndex(COLUMN_EPISODE_NAME)));
            map.put(COLUMN_FILE_SIZE,c.getString(c.getColumnIndex(COLUMN_FILE_SIZE)));
            map.put(COLUMN_IMAGE_PATH,c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH)));
            map.put(COLUMN_BITRATE,c.getString(c.getColumnIndex(COLUMN_BITRATE)));
            map.put(COLUMN_PLAY_NUM,c.getString(c.getColumnIndex(COLUMN_PLAY_NUM)));
            map.put(COLUMN_PLAY_FREQUENCY,c.getString(c.getColumnIndex(COLUMN_PLAY_FREQUENCY)));
            map.put(COLUMN_TIME_LONG,c.getString(c.getColumnIndex(COLUMN_TIME_LONG)));
            list.add(map);
        }
        c.close();
        return list;
    }

}
