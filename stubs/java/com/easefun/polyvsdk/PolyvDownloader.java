// Stand-in for the Polyv VOD SDK downloader (outside code; not served by any registry here): it
// fetches the video's file over HTTP on its own thread (see PolyvDownloaderManager for where from
// and to), resuming a partial file, and reports to its listeners from that thread.
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderSpeedListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PolyvDownloader {
    private final String vid;
    private volatile IPolyvDownloaderProgressListener progressListener;
    private volatile IPolyvDownloaderStartListener startListener;
    private volatile IPolyvDownloaderSpeedListener speedListener;
    private volatile boolean running;
    private volatile boolean deleted;
    private Thread worker;

    PolyvDownloader(String vid) {
        this.vid = vid;
    }

    public void setPolyvDownloadProressListener(IPolyvDownloaderProgressListener listener) {
        progressListener = listener;
    }

    public void setPolyvDownloadStartListener(IPolyvDownloaderStartListener listener) {
        startListener = listener;
    }

    public void setPolyvDownloadSpeedListener(IPolyvDownloaderSpeedListener listener) {
        speedListener = listener;
    }

    /** Starts or resumes the download; does nothing while it is already running. */
    public synchronized void start() {
        running = true;
        deleted = false;
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "polyv-download-" + vid);
            worker.start();
        }
    }

    /** Stops the download; the part fetched so far is kept for the next start. */
    public synchronized void stop() {
        running = false;
    }

    /** Stops the download and deletes the video's file and any part of it. */
    public void deleteVideo() {
        synchronized (this) {
            running = false;
            deleted = true;
        }
        deleteFiles();
    }

    private void deleteFiles() {
        File target = PolyvDownloaderManager.localFile(vid);
        new File(target.getPath() + ".part").delete();
        target.delete();
    }

    private void work() {
        try {
            download();
        } catch (Exception e) {
            boolean failed;
            synchronized (this) {
                failed = running;
                running = false;
            }
            IPolyvDownloaderProgressListener listener = progressListener;
            if (failed && listener != null) {
                listener.onDownloadFail(new PolyvDownloaderErrorReason(e.toString()));
            }
        } finally {
            if (deleted) {
                deleteFiles();
            }
            synchronized (this) {
                worker = null;
                // start() was called again while this thread was leaving.
                if (running) {
                    start();
                }
            }
        }
    }

    private void download() throws IOException {
        File target = PolyvDownloaderManager.localFile(vid);
        File part = new File(target.getPath() + ".part");
        if (!target.exists()) {
            target.getParentFile().mkdirs();
            long have = part.length();
            // Fetches a plain file from vodUrl, where the Polyv SDK downloads from Polyv's own
            // service.
            HttpURLConnection con = (HttpURLConnection) new URL(PolyvDownloaderManager.vodUrl(vid)).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            if (have > 0) {
                con.setRequestProperty("Range", "bytes=" + have + "-");
            }
            try {
                int code = con.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    have = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for video " + vid);
                }
                long length = con.getContentLengthLong();
                long total = length < 0 ? -1 : have + length;
                IPolyvDownloaderStartListener onStart = startListener;
                if (onStart != null) {
                    onStart.onStart();
                }
                if (!copy(con.getInputStream(), part, have, total)) {
                    return;
                }
            } finally {
                con.disconnect();
            }
            if (!part.renameTo(target)) {
                throw new IOException("Cannot keep " + target);
            }
        }
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
        }
        IPolyvDownloaderProgressListener listener = progressListener;
        if (listener != null) {
            listener.onDownload(target.length(), target.length());
            listener.onDownloadSuccess();
        }
    }

    /** Appends the stream to part from byte have on; false when stopped before its end. */
    private boolean copy(InputStream in, File part, long have, long total) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        long lastReport = System.currentTimeMillis();
        long lastSpeed = lastReport;
        int sinceSpeed = 0;
        try (InputStream input = in; OutputStream out = new FileOutputStream(part, have > 0)) {
            int n;
            while ((n = input.read(buffer)) != -1) {
                if (!running) {
                    return false;
                }
                out.write(buffer, 0, n);
                have += n;
                sinceSpeed += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200) {
                    lastReport = now;
                    IPolyvDownloaderProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onDownload(have, total < 0 ? have : total);
                    }
                }
                if (now - lastSpeed >= 1000) {
                    IPolyvDownloaderSpeedListener listener = speedListener;
                    if (listener != null) {
                        listener.onSpeed((int) (sinceSpeed * 1000L / (now - lastSpeed)));
                    }
                    lastSpeed = now;
                    sinceSpeed = 0;
                }
            }
        }
        return running;
    }
}
