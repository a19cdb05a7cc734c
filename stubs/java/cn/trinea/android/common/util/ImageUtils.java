// Stand-in for trinea android-common's ImageUtils (not served by any registry here).
package cn.trinea.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    /** Fetches and decodes the image at imageUrl; null when it can't be had within the timeout (ms). */
    public static Bitmap getBitmapFromUrl(String imageUrl, int readTimeOutMillis) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(imageUrl).openConnection();
            con.setConnectTimeout(readTimeOutMillis);
            con.setReadTimeout(readTimeOutMillis);
            try (InputStream in = con.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
