/*
 * Builds the user-list query URL for one room, page and page size. It then runs OnlineUsersTask on
 * a daemon Timer at a fixed period until destroy cancels it. The task reads this object's URL, its
 * userId and the shared watcherCount set directly.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface;

import com.easefun.polyvsdk.rtmp.core.userinterface.listener.OnlineUpdateListener;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

// 直播在线用户状态获取
public class PolyvIListUsers {
	/**
	 * The host part can be replaced through the polyv.chat.base system property.
	 */
	String url_listUsers = System.getProperty("polyv.chat.base", "http://api.chat.video-service.example") + "/front/listUsers?";
	Set<String> watcherCount;
	String userId;
	private Timer timer;
	
	public PolyvIListUsers(String channelId, String userid, int page, int size){
		userId=userid;
		StringBuilder bs=new StringBuilder(url_listUsers);
		bs.append("roomId=").append(channelId).append("&page=").append(page).append("&len=").append(size);
		this.url_listUsers=bs.toString();
		
		this.timer = new Timer(true);
		
		this.watcherCount = new HashSet<String>();
		
	}
	public void destroy() {
		if (timer!=null) {
			timer.purge();
			timer.cancel();
			timer=null;
		}
	}
    /**
     * Each call schedules another task on the same timer, and the first run is immediate. The
     * period must be positive. Calling this after destroy starts a new timer.
     */
    public void getOnlineUsers(long period, final OnlineUpdateListener mListener){
    	if (this.timer == null) {
    	     this.timer = new Timer(true);
    		}
    	OnlineUsersTask task=new OnlineUsersTask(this, mListener);
    	timer.schedule(task, 0, period);
	}

}
