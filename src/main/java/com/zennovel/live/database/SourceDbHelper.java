/*
 * Keeps one SQLite table of media entries, one row per episode with its album, paths and play
 * counters, and turns query results into string maps or per-album groups. The table is created
 * with "if not exists" in onOpen, so it is present on every open of the database file whatever
 * onCreate did. Each public operation first makes sure the cached db field holds a writable
 * database, then runs one insert, delete, update or query against the table. The read methods copy
 * every column into a HashMap keyed by the public column-name constants, and selectAlbumAll
 * further groups those maps into AlbumBean objects by album ID.
 */
package com.zennovel.live.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zennovel.live.bean.AlbumBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载数据库
 */
public class SourceDbHelper extends SQLiteOpenHelper {
    private static String TAG = "QueueDbHelper";
    private static final String DB_NAME = "queue.db";
    private static final String TABLE_NAME = "SOURCE";
    /**
     * Version 1 with an empty onUpgrade: raising it runs no migration, and the
     * create-if-not-exists in onOpen leaves an existing table's columns unchanged.
     */
    private static final int DB_VERSION = 1;
    /**
     * These names are read when the create statement is built and again in every query and as
     * every map key, so renaming one changes both the schema and the keys callers look up.
     */
    public static String COLUMN_ITEM_ID = "id";//自增列
    public static String COLUMN_SOURCE = "source_path";//视频路径
    public static String COLUMN_ALBUM_NAME = "album_name";//专辑名称
    public static String COLUMN_ALBUM_ID = "album_id";//专辑ID
    public static String COLUMN_EPISODE_NAME = "episode_name";//节目名称
    public static String COLUMN_EPISODE_NUMBER = "episode_number";//节目第几期
    public static String COLUMN_EPISODE_ID = "episode_id";//节目ID
    public static String COLUMN_IMAGE_PATH = "image_path";//图片路径
    public static String COLUMN_IS_VIDEO = "is_video";//音频还是视频
    public static String COLUMN_FILE_PATH = "file_path";//播放地址
    public static String COLUMN_PLAY_NUM = "play_num";//播放计数
    public static String COLUMN_PLAY_FREQUENCY = "play_frequency";//播放次数
    public static String COLUMN_TIME_LONG = "time_long";//时长
    //主数据库的语句建立
    private String queueDbSql = "create table if not exists " + TABLE_NAME + " ( "
            + COLUMN_ITEM_ID + " integer primary key " + " autoincrement not null,"//主键
            + COLUMN_SOURCE + " TEXT,"
            + COLUMN_FILE_PATH + " TEXT,"
            + COLUMN_ALBUM_NAME + " TEXT,"
            + COLUMN_ALBUM_ID + " TEXT not null,"
            + COLUMN_EPISODE_NAME + " TEXT,"
            + COLUMN_EPISODE_ID + " TEXT not null,"
            + COLUMN_EPISODE_NUMBER + " TEXT,"
            + COLUMN_IMAGE_PATH + " TEXT,"
            + COLUMN_IS_VIDEO + " TEXT,"
            + COLUMN_PLAY_NUM + " TEXT,"
            + COLUMN_PLAY_FREQUENCY + " TEXT, "
            + COLUMN_TIME_LONG + " TEXT )";

    /**
     * Connection shared by all methods; onCreate sets it for a new file, otherwise the first
     * method that finds it null fills it from getWritableDatabase.
     */
    private SQLiteDatabase db;

    /**
     * Passes no cursor factory; file name and version come from the constants above.
     */
    public SourceDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open, after onCreate when the file is new, so creating the table here
        // covers both fresh and existing databases, and the if-not-exists clause makes the repeat
        // harmless.
        db.execSQL(queueDbSql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only keeps the handle the framework passes in; the table itself is made in onOpen, which
        // follows.
        this.db = db;
    }

    public int getMaxItemId() {
        if (db == null) {
            db = getWritableDatabase();
        }
        // last_insert_rowid() is SQLite's rowid of the latest successful insert on this
        // connection; selecting it from the table returns that same value once per table row, and
        // only the first is read. With rows 1 to 3 and a last insert of 3 on this connection, the
        // result is 3.
        String sql = "select " + ("last_insert_rowid() from ") + TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        // Stays -1 when the table has no rows, because then the query yields no row at all.
        int id = -1;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //插入一条数据
    public long insert(ContentValues values) {
        // Lazy open: the first call that finds db null opens a writable database, and later calls
        // reuse it.
        if (db == null) {
            db = getWritableDatabase();
        }
        // Returns the new row's id, or -1 when the insert fails, for example when values lack
        // album_id or episode_id, which the schema declares not null.
        long id = db.insert(TABLE_NAME, null, values);
        return id;
    }

    //根据专辑的id类型删除
    public int deleteByAlbumId(String id) {
        if (db == null) {
            db = getWritableDatabase();
        }
        // Removes every episode row of the album and returns how many rows were deleted, 0 when
        // none matched.
        int state = db.delete(TABLE_NAME, COLUMN_ALBUM_ID.concat("=?"), new String[]{String.valueOf(id)});
        return state;
    }

    //根据视频路径查询是否存在当前的视频
    public boolean selectExistByVid(String vid) {
        if (db == null) {
            db = getWritableDatabase();
        }
        // Matches on the source_path column, not on an ID; the rows are fetched only so they can
        // be counted.
        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_SOURCE.concat("=?"), new String[]{vid}, null, null, null);
        //如果存在则返回true，如果不存在则返回false
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }


    //根据专集的ID和专辑的ID同时删除的方法
    public int deleteByEpisodeIdAndAlbumId(String episodeId, String albumId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        // Both conditions must hold, so only rows of that episode inside that album are removed;
        // the count of deleted rows is returned.
        int state = db.delete(TABLE_NAME, COLUMN_EPISODE_ID.concat("=?  and ") + COLUMN_ALBUM_ID.concat("=?"),
                new String[]{String.valueOf(episodeId), albumId});
        return state;
    }

    //更新指定条目
    public void update(ContentValues values, int id) {
        if (db == null) {
            db = getWritableDatabase();
        }
        // Targets the autoincrement primary key; columns absent from values keep their old
        // contents, and the count of changed rows is discarded.
        db.update(TABLE_NAME, values, COLUMN_ITEM_ID.concat("=?"), new String[]{String.valueOf(id)});
    }

    //根据专辑ID获取到集合
    public List<Map<String, String>> selectItemByAlbumId(String albumId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        // Returns an empty list when no row has this album ID.
        Cursor c = db.query(TABLE_NAME, null, COLUMN_ALBUM_ID + "=? ", new String[]{albumId}, null, null, null);
        List<Map<String, String>> list = new ArrayList<>();
        while (c.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            Log.e("m_tag", "selectItemByAlbumId: " + map.toString() + map.size());
            // Every column is TEXT except the id, which getString hands back as its decimal text,
            // so each map value is a String or null.
            map.put(COLUMN_ITEM_ID, c.getString(c.getColumnIndex(COLUMN_ITEM_ID)));
            map.put(COLUMN_ALBUM_ID, c.getString(c.getColumnIndex(COLUMN_ALBUM_ID)));
            map.put(COLUMN_ALBUM_NAME, c.getString(c.getColumnIndex(COLUMN_ALBUM_NAME)));
            map.put(COLUMN_EPISODE_NAME, c.getString(c.getColumnIndex(COLUMN_EPISODE_NAME)));
            map.put(COLUMN_EPISODE_ID, c.getString(c.getColumnIndex(COLUMN_EPISODE_ID)));
            map.put(COLUMN_IS_VIDEO, c.getString(c.getColumnIndex(COLUMN_IS_VIDEO)));
            map.put(COLUMN_EPISODE_NUMBER, c.getString(c.getColumnIndex(COLUMN_EPISODE_NUMBER)));
            map.put(COLUMN_SOURCE, c.getString(c.getColumnIndex(COLUMN_SOURCE)));
            map.put(COLUMN_IMAGE_PATH, c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH)));
            map.put(COLUMN_FILE_PATH, c.getString(c.getColumnIndex(COLUMN_FILE_PATH)));
            map.put(COLUMN_PLAY_NUM, c.getString(c.getColumnIndex(COLUMN_PLAY_NUM)));
            map.put(COLUMN_PLAY_FREQUENCY, c.getString(c.getColumnIndex(COLUMN_PLAY_FREQUENCY)));
            map.put(COLUMN_TIME_LONG, c.getString(c.getColumnIndex(COLUMN_TIME_LONG)));
            Log.i(TAG, "下载完成的数据===>" + COLUMN_EPISODE_ID.concat(c.getString(c.getColumnIndex(COLUMN_EPISODE_ID)))
                    + COLUMN_EPISODE_NAME.concat(c.getString(c.getColumnIndex(COLUMN_EPISODE_ID))));
            list.add(map);
        }
        c.close();
        return list;
    }

    //根据专辑ID和节目ID获取到集合
    public List<Map<String, String>> selectItemByAlbumIdAndAId(String albumId, String aId) {
        if (db == null) {
            db = getWritableDatabase();
        }
        // The selection reads album_id=? and episode_id=?, with the arguments bound in that order,
        // so albumId must be passed first and the episode ID second.
        Cursor c = db.query(TABLE_NAME, null, COLUMN_ALBUM_ID.concat("=? and ").concat(COLUMN_EPISODE_ID.concat("=?")), new String[]{albumId, aId}, null, null, null);
        List<Map<String, String>> list = new ArrayList<>();
        while (c.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            Log.e("m_tag", "selectItemByAlbumId: " + map.toString() + map.size());
            // Same column-to-map copy as in selectItemByAlbumId; a change to the column set has to
            // be made in all four copies of this block in the class.
            map.put(COLUMN_ITEM_ID, c.getString(c.getColumnIndex(COLUMN_ITEM_ID)));
            map.put(COLUMN_ALBUM_ID, c.getString(c.getColumnIndex(COLUMN_ALBUM_ID)));
            map.put(COLUMN_ALBUM_NAME, c.getString(c.getColumnIndex(COLUMN_ALBUM_NAME)));
            map.put(COLUMN_EPISODE_NAME, c.getString(c.getColumnIndex(COLUMN_EPISODE_NAME)));
            map.put(COLUMN_EPISODE_ID, c.getString(c.getColumnIndex(COLUMN_EPISODE_ID)));
            map.put(COLUMN_IS_VIDEO, c.getString(c.getColumnIndex(COLUMN_IS_VIDEO)));
            map.put(COLUMN_EPISODE_NUMBER, c.getString(c.getColumnIndex(COLUMN_EPISODE_NUMBER)));
            map.put(COLUMN_SOURCE, c.getString(c.getColumnIndex(COLUMN_SOURCE)));
            map.put(COLUMN_IMAGE_PATH, c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH)));
            map.put(COLUMN_FILE_PATH, c.getString(c.getColumnIndex(COLUMN_FILE_PATH)));
            map.put(COLUMN_PLAY_NUM, c.getString(c.getColumnIndex(COLUMN_PLAY_NUM)));
            map.put(COLUMN_PLAY_FREQUENCY, c.getString(c.getColumnIndex(COLUMN_PLAY_FREQUENCY)));
            map.put(COLUMN_TIME_LONG, c.getString(c.getColumnIndex(COLUMN_TIME_LONG)));

            Log.i(TAG, "下载完成的数据===>" + COLUMN_EPISODE_ID.concat(c.getString(c.getColumnIndex(COLUMN_EPISODE_ID)))
                    + COLUMN_EPISODE_NAME.concat(c.getString(c.getColumnIndex(COLUMN_EPISODE_ID))));
            list.add(map);
        }
        c.close();
        return list;
    }


    //将专辑中的所有数据按照专辑的分类添加到集合中
    public List<AlbumBean> selectAlbumAll() {
        if (db == null) {
            db = getWritableDatabase();
        }
        // Reads the whole table with no ordering clause, so the groups and their episode lists
        // follow the cursor's row order.
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
        List<AlbumBean> list = new ArrayList<>();
        while (c.moveToNext()) {
            String albumId = c.getString(c.getColumnIndex(COLUMN_ALBUM_ID));
            boolean isExist = false;
            int position = 0;
            // Linear search over the groups built so far, so the work grows with the number of
            // rows times the number of distinct albums.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAlbumId().equals(albumId)) {
                    isExist = true;
                    position = i;
                    break;
                }
            }

            // Rows read in the order A/1, B/1, A/2 yield two beans: A holding the maps for
            // episodes 1 and 2, then B holding the map for episode 1.
            if (isExist) {
                //当一列表中的id的值和当前取出的值相同的时候，直接将当前的数据加到已经存在的元素的集合中去
                Map<String, String> map = new HashMap<String, String>();
                map.put(COLUMN_ITEM_ID, c.getString(c.getColumnIndex(COLUMN_ITEM_ID)));
                map.put(COLUMN_ALBUM_ID, c.getString(c.getColumnIndex(COLUMN_ALBUM_ID)));
                map.put(COLUMN_ALBUM_NAME, c.getString(c.getColumnIndex(COLUMN_ALBUM_NAME)));
                map.put(COLUMN_EPISODE_NAME, c.getString(c.getColumnIndex(COLUMN_EPISODE_NAME)));
                map.put(COLUMN_EPISODE_ID, c.getString(c.getColumnIndex(COLUMN_EPISODE_ID)));
                map.put(COLUMN_IS_VIDEO, c.getString(c.getColumnIndex(COLUMN_IS_VIDEO)));
                map.put(COLUMN_EPISODE_NUMBER, c.getString(c.getColumnIndex(COLUMN_EPISODE_NUMBER)));
                map.put(COLUMN_SOURCE, c.getString(c.getColumnIndex(COLUMN_SOURCE)));
                map.put(COLUMN_IMAGE_PATH, c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH)));
                map.put(COLUMN_FILE_PATH, c.getString(c.getColumnIndex(COLUMN_FILE_PATH)));
                map.put(COLUMN_PLAY_NUM, c.getString(c.getColumnIndex(COLUMN_PLAY_NUM)));
                map.put(COLUMN_PLAY_FREQUENCY, c.getString(c.getColumnIndex(COLUMN_PLAY_FREQUENCY)));
                map.put(COLUMN_TIME_LONG, c.getString(c.getColumnIndex(COLUMN_TIME_LONG)));

                //AlbumBean list集合中add
                list.get(position).getMap().add(map);
            } else {
                //如果当前的id和集合中的id不同，则新建一个对象，设置这个对象的id，然后将List也就是集合添加进去。
                AlbumBean bean = new AlbumBean();
                // Album-level fields come from the first row seen for that album; later rows of
                // the same album only add episode maps, so a different name, type or image in them
                // is ignored.
                bean.setAlbumId(c.getString(c.getColumnIndex(COLUMN_ALBUM_ID)));
                bean.setAlbumName(c.getString(c.getColumnIndex(COLUMN_ALBUM_NAME)));
                bean.setIsVideo(c.getString(c.getColumnIndex(COLUMN_IS_VIDEO)));
                bean.setAlbumImagePath(c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH)));

                //创建一个子的list集合
                List<Map<String, String>> maps = new ArrayList<>();
                //制造一个map集合
                Map<String, String> map = new HashMap<String, String>();
                map.put(COLUMN_ITEM_ID, c.getString(c.getColumnIndex(COLUMN_ITEM_ID)));
                map.put(COLUMN_ALBUM_ID, c.getString(c.getColumnIndex(COLUMN_ALBUM_ID)));
                map.put(COLUMN_ALBUM_NAME, c.getString(c.getColumnIndex(COLUMN_ALBUM_NAME)));
                map.put(COLUMN_EPISODE_NAME, c.getString(c.getColumnIndex(COLUMN_EPISODE_NAME)));
                map.put(COLUMN_EPISODE_ID, c.getString(c.getColumnIndex(COLUMN_EPISODE_ID)));
                map.put(COLUMN_IS_VIDEO, c.getString(c.getColumnIndex(COLUMN_IS_VIDEO)));
                map.put(COLUMN_EPISODE_NUMBER, c.getString(c.getColumnIndex(COLUMN_EPISODE_NUMBER)));
                map.put(COLUMN_SOURCE, c.getString(c.getColumnIndex(COLUMN_SOURCE)));
                map.put(COLUMN_IMAGE_PATH, c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH)));
                map.put(COLUMN_FILE_PATH, c.getString(c.getColumnIndex(COLUMN_FILE_PATH)));
                map.put(COLUMN_PLAY_NUM, c.getString(c.getColumnIndex(COLUMN_PLAY_NUM)));
                map.put(COLUMN_PLAY_FREQUENCY, c.getString(c.getColumnIndex(COLUMN_PLAY_FREQUENCY)));
                map.put(COLUMN_TIME_LONG, c.getString(c.getColumnIndex(COLUMN_TIME_LONG)));

                // The new bean starts with this row's map, so no group in the result is ever
                // empty.
                maps.add(map);
                bean.setMap(maps);
                list.add(bean);
            }
        }
        // The logged size counts distinct albums, not table rows.
        Log.i(TAG, "====>size:" + list.size());
        c.close();
        return list;
    }
}
