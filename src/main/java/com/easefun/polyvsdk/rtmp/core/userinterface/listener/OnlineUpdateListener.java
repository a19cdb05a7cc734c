package com.easefun.polyvsdk.rtmp.core.userinterface.listener;

import com.easefun.polyvsdk.rtmp.core.userinterface.entity.PolyvOnlineUsers;

/**
 * 在线用户列表更新，在定时器线程调用
 */
public interface OnlineUpdateListener {

    /**
     * @param watcherCount 累计观看过的用户数(不含主播)
     */
    void onUserList(PolyvOnlineUsers onlineUsers, int watcherCount);
}
