// Stand-in for the Polyv VOD SDK downloader (outside code; not served by any registry here).
// A video id's file is fetched from the base URL in system property "polyv.vod.base" (default
// http://127.0.0.1:8080/vod/) + vid + ".mp4", and kept as vid + ".mp4" in the folder named by
// system property "polyv.download.dir" (default: "polyvdownload" in java.io.tmpdir, which Android
// sets to the app's cache folder).
package com.easefun.polyvsdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    public static String vodUrl(String vid) {
        return System.getProperty("polyv.vod.base", "http://127.0.0.1:8080/vod/") + vid + ".mp4";
    }

    /** Where a video's finished download lies (one file per video, whatever the bit rate). */
    public static File localFile(String vid) {
        String dir = System.getProperty("polyv.download.dir",
                new File(System.getProperty("java.io.tmpdir"), "polyvdownload").getPath());
        return new File(dir, vid + ".mp4");
    }

    /** The one downloader of this video and bit rate, made on first use. */
    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        String key = vid + "_" + bitrate;
        PolyvDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid);
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    /** Forgets the downloader of a finished or deleted video; its files are left as they are. */
    public static synchronized void clearPolyvDownload(String vid, int bitrate) {
        downloaders.remove(vid + "_" + bitrate);
    }

    /** (Re)starts every downloader not yet cleared. */
    public static void startAll(Context context) {
        ArrayList<PolyvDownloader> all;
        synchronized (PolyvDownloaderManager.class) {
            all = new ArrayList<>(downloaders.values());
        }
        for (PolyvDownloader downloader : all) {
            downloader.start();
        }
    }
}
