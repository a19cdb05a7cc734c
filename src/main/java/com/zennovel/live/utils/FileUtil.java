package com.zennovel.live.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders on external storage, and file helpers.
 */
public class FileUtil {
    private static FileUtil instance;

    /** Downloaded audio. */
    public File MusicSavePath;
    /** Compressed pictures waiting for upload. */
    public File ImgCachePath;

    private FileUtil() {
        File root = new File(Environment.getExternalStorageDirectory(), "zennovel");
        MusicSavePath = new File(root, "music");
        ImgCachePath = new File(root, "imgcache");
        MusicSavePath.mkdirs();
        ImgCachePath.mkdirs();
    }

    public static synchronized FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    /**
     * The file at path, created empty (with its folders) if it did not exist.
     */
    public static File newFileWithPath(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The file path behind a file:// or content:// uri (such as a picture picked from the
     * gallery), or null if it has none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        }
        return null;
    }
}
