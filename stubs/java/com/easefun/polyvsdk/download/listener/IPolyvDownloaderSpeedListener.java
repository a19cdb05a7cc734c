// Stand-in for the Polyv VOD SDK downloader (outside code; not served by any registry here).
package com.easefun.polyvsdk.download.listener;

public interface IPolyvDownloaderSpeedListener {
    /** Bytes received in the last second. */
    void onSpeed(int speed);
}
