// Stand-in for the Polyv VOD SDK (a native player; not served by any registry here).
package com.easefun.polyvsdk.video.listener;

/** Hears that the player failed while playing; true when the error was handled. */
public interface IPolyvOnErrorListener2 {
    boolean onError();
}
