// Stand-in for the Polyv live SDK's live-type listener (outside code; not served by any registry here).
package com.easefun.polyvsdk.live.chat.ppt.api.listener;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;

public interface PolyvLiveMessageListener {

    /** @param isPPTLive true for a PPT live, false for a camera live */
    void success(boolean isPPTLive, PolyvLiveMessageEntity entity);

    void fail(String failTips, int code);
}
