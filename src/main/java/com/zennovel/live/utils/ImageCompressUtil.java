package com.zennovel.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before they are uploaded, and writes them to files.
 */
public class ImageCompressUtil {
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;
    private static final int MAX_WIDTH = 720;

    /**
     * The picture at path, decoded at about 480 x 800 or less; null if it can't be read.
     */
    public static Bitmap getSmallBitmap(String path) {
        return getBitmapByPath(path, SMALL_WIDTH, SMALL_HEIGHT, false);
    }

    /**
     * The picture at path fitting in maxWidth x maxHeight, or null if it can't be read. It is
     * decoded at a power-of-two fraction of its size; with exact it is then scaled down to touch
     * the bounds, for a sharper picture.
     */
    public static Bitmap getBitmapByPath(String path, int maxWidth, int maxHeight, boolean exact) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (exact) {
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        } else {
            while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !exact) {
            return bitmap;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        return scale(bitmap, scale);
    }

    /**
     * The bitmap scaled down to 720 pixels wide at most, keeping its shape.
     */
    public static Bitmap compBitmapByWidth(Bitmap bitmap) {
        return bitmap.getWidth() <= MAX_WIDTH ? bitmap : scale(bitmap, (float) MAX_WIDTH / bitmap.getWidth());
    }

    /**
     * Writes the bitmap to path as a JPEG of quality 80.
     */
    public static void saveBimap(Bitmap bitmap, String path) {
        save(bitmap, path, Bitmap.CompressFormat.JPEG, 80);
    }

    /**
     * Writes the bitmap to path as a PNG.
     */
    public static void savePngBimap(Bitmap bitmap, String path) {
        save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    private static Bitmap scale(Bitmap bitmap, float scale) {
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
