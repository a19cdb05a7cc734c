// Stand-in for the Polyv live SDK's PPT document (outside code; not served by any registry here).
package com.easefun.polyvsdk.live.chat.ppt.api.entity;

import java.util.List;

public class PolyvLiveOneJsonEntity {
    public long autoId;
    public Images images;

    public static class Images {
        /** One image per page, in page order. */
        public List<String> imageUrls;
    }
}
