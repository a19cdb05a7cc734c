// Stand-in for the Polyv live SDK's PPT messages (outside code; not served by any registry here).
package com.easefun.polyvsdk.live.chat.ppt;

import com.google.gson.Gson;

/** onSliceControl: 翻页或屏幕分享开关 */
public class PolyvLiveOnSliceControl extends PolyvLiveOnSliceParent {

    public static PolyvLiveOnSliceControl jsonToObject(String json) {
        return new Gson().fromJson(json, PolyvLiveOnSliceControl.class);
    }
}
