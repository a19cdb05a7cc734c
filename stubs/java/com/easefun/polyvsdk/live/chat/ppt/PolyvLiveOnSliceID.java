// Stand-in for the Polyv live SDK's PPT messages (outside code; not served by any registry here).
package com.easefun.polyvsdk.live.chat.ppt;

import com.google.gson.Gson;

/** onSliceID: 首次查看PPT */
public class PolyvLiveOnSliceID extends PolyvLiveOnSliceParent {

    public static PolyvLiveOnSliceID jsonToObject(String json) {
        return new Gson().fromJson(json, PolyvLiveOnSliceID.class);
    }
}
