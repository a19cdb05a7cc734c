// Stand-in for the Polyv VOD SDK's Video (outside code; not served by any registry here): a
// video's facts, read from its file on the VOD base URL (see PolyvDownloaderManager).
package com.easefun.polyvsdk;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

public class Video {
    public interface OnVideoLoaded {
        /** Hears the loaded video, or null when it could not be had. */
        void onloaded(Video video);
    }

    private final String vid;
    private final long fileSize;
    private final String duration;

    private Video(String vid, long fileSize, String duration) {
        this.vid = vid;
        this.fileSize = fileSize;
        this.duration = duration;
    }

    /** Reads the video's size (and length, where the platform can tell) off the main thread and
     * hands the result to the listener on the main thread. */
    public static void loadVideo(final String vid, final OnVideoLoaded listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Video video = load(vid);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onloaded(video);
                    }
                });
            }
        }, "polyv-load-" + vid).start();
    }

    private static Video load(String vid) {
        String url = PolyvDownloaderManager.vodUrl(vid);
        long size;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("HEAD");
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            try {
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                size = con.getContentLengthLong();
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
        return new Video(vid, size, readDuration(url));
    }

    /** The length as HH:mm:ss, or "" when the platform can't read it. */
    private static String readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            long ms = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long s = ms / 1000;
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    /** The file's size in bytes; the stand-in serves one file whatever the bit rate. */
    public long getFileSizeMatchVideoType(int bitrate) {
        return fileSize;
    }
}
