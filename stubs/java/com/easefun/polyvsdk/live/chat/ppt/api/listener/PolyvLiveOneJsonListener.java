// Stand-in for the Polyv live SDK's PPT document listener (outside code; not served by any registry here).
package com.easefun.polyvsdk.live.chat.ppt.api.listener;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveOneJsonEntity;

public interface PolyvLiveOneJsonListener {

    void success(PolyvLiveOneJsonEntity entity);

    void fail(String failTips, int code);
}
