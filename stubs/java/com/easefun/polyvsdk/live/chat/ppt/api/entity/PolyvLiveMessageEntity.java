// Stand-in for the Polyv live SDK's channel message (outside code; not served by any registry here).
package com.easefun.polyvsdk.live.chat.ppt.api.entity;

/** The channel whose live type was asked for. */
public class PolyvLiveMessageEntity {
    public final String channelId;

    public PolyvLiveMessageEntity(String channelId) {
        this.channelId = channelId;
    }
}
