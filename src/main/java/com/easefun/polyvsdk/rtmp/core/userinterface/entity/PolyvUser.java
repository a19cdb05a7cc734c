/*
 * An immutable record of one online user; only userId can be read back, and toString prints all
 * seven fields.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface.entity;

/**
 * 在线用户
 */
public class PolyvUser {
    private final String clientIp;
    private final String nick;
    private final String pic;
    private final String roomId;
    private final String uid;
    private final String userId;
    private final String userType;

    public PolyvUser(String clientIp, String nick, String pic, String roomId, String uid, String userId, String userType) {
        this.clientIp = clientIp;
        this.nick = nick;
        this.pic = pic;
        this.roomId = roomId;
        this.uid = uid;
        this.userId = userId;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "PolyvUser{clientIp=" + clientIp + ", nick=" + nick + ", pic=" + pic + ", roomId=" + roomId
                + ", uid=" + uid + ", userId=" + userId + ", userType=" + userType + '}';
    }
}
