/*
 * Polls the online user list over HTTP on each timer tick and drops the viewer's own entries from
 * it. It adds every other user ID to the watcherCount set on the owning PolyvIListUsers. It then
 * reports the filtered list and the size of that set to the listener.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface;

import com.easefun.polyvsdk.rtmp.core.userinterface.util.HttpRequest;
import com.easefun.polyvsdk.rtmp.core.userinterface.entity.PolyvOnlineUsers;
import com.easefun.polyvsdk.rtmp.core.userinterface.entity.PolyvUser;
import com.easefun.polyvsdk.rtmp.core.userinterface.listener.OnlineUpdateListener;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;

class OnlineUsersTask extends TimerTask{
	final PolyvIListUsers users;
	final OnlineUpdateListener  listener;
    OnlineUsersTask(PolyvIListUsers users,OnlineUpdateListener listener){
    	this.users = users;
		this.listener = listener;
    }
	@Override
	public void run() {
		// A retry count of 0 means a single attempt. On failure the reply is an empty string or a
		// "response code is N" message, not a user list.
		String result = HttpRequest.create(users.url_listUsers, "GET", 0).send();
		// A JSONException ends this tick with no callback, and the timer still runs the next tick.
		try {
			if (listener != null) {
				
				PolyvOnlineUsers users_status=PolyvOnlineUsers.jsonToUserList(result);
				List<PolyvUser> users_list = users_status.getUserList();
				if(users_list.size()>0){
					for(int i=0;i<users_list.size();i++){
						String uid=users_list.get(i).getUserId();
						if(uid.equals(users.userId)){
							// Decrementing i after the removal keeps the loop on the element that
							// shifted into slot i. The count drops by one for each entry removed.
							users_list.remove(i);i--;
							users_status.setCount(users_status.getCount()-1);
						}else{
							// The set is never cleared here, so the reported number is the
							// distinct users seen across all ticks, not the size of this page.
							users.watcherCount.add(uid);
						}
						
					}	
				}
				listener.onUserList(users_status, users.watcherCount.size());
				
				
			}
		}catch (JSONException e) {
		       
			   
			}
		
		
		
	}
	
}
