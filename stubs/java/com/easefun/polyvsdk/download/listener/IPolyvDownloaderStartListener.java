// Stand-in for the Polyv VOD SDK downloader (outside code; not served by any registry here).
package com.easefun.polyvsdk.download.listener;

public interface IPolyvDownloaderStartListener {
    void onStart();
}
