// Stand-in for the Polyv VOD SDK (a native player; not served by any registry here).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoStatusListener {
    void onStatus(int status);
}
