/*
 * Renames a live channel by submitting a signed form POST to a single-thread executor.
 * TitleUpdateTask sends the request, calls the listener, and then shuts the executor down and sets
 * it to null. updateTitle creates a new executor on the next call, and both sides lock this object
 * around that field.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface;

import android.net.Uri;

import com.easefun.polyvsdk.rtmp.core.userinterface.util.DigestUtils;
import com.easefun.polyvsdk.rtmp.core.userinterface.listener.TitleUpdateListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 直播标题修改类
public class PolyvTitleUpdate {
	private String channels_update_url = "https://api.live.video-service.example/v1/channels/";
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	private static final String INNER_APP_PARAM ="YOUR_APP_SECRET";

	/**
	 * 修改直播间标题
	 * @param channelId 你要修改的直播间ID
	 * @param title 新标题
	 * @param mListener 结果回调
	 */
	public synchronized void updateTitle(String channelId,String title,TitleUpdateListener mListener){
		String url = channels_update_url+channelId+"/update";
		StringBuilder data=new StringBuilder();	
		// The signature is computed over the raw title, while the body carries the URI-encoded
		// title.
		String sign = DigestUtils.hexDigest("" + channelId + "name=" + title +INNER_APP_PARAM).toUpperCase();
		data.append("ptime=").append(System.currentTimeMillis()).append("&name=").append(Uri.encode(title)).append("&sign=").append(sign);
		// The field is null once a finished task has shut the previous executor down.
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
		executorService.submit(new TitleUpdateTask(this, url, data, mListener));
	}
}
