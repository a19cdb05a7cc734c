// Stand-in for the Polyv live SDK's PPT messages (outside code; not served by any registry here):
// the JSON of a chat-room PPT event, read with Gson.
package com.easefun.polyvsdk.live.chat.ppt;

public abstract class PolyvLiveOnSliceParent {
    public Data data;

    public static class Data {
        /** The PPT document. */
        public long autoId;
        /** Index of the page in the document's image list. */
        public int pageId;
        /** 1 while screen sharing is on. */
        public int isShareOpen;
        /** "switchpage" or "ScreenShare" (onSliceControl). */
        public String type;
    }
}
