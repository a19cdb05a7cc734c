// Stand-in for the Polyv live SDK's PPT messages (outside code; not served by any registry here).
package com.easefun.polyvsdk.live.chat.ppt;

import com.google.gson.Gson;

/** onSliceStart: 进入时的PPT状态 */
public class PolyvLiveOnSliceStart extends PolyvLiveOnSliceParent {

    public static PolyvLiveOnSliceStart jsonToObject(String json) {
        return new Gson().fromJson(json, PolyvLiveOnSliceStart.class);
    }
}
