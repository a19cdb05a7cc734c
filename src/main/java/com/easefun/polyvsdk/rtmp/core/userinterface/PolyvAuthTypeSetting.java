/*
 * Sends a signed form POST that sets a channel's viewing access mode (public, paid or code) and
 * reports the result through a listener. The request runs on a single-thread executor. Each
 * SetAuthTypeTask shuts that executor down and sets it to null when it finishes, so setAuthType
 * creates a new one on demand. Both sides lock this object around the executor field.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface;

import android.net.Uri;
import android.text.TextUtils;

import com.easefun.polyvsdk.rtmp.core.userinterface.util.DigestUtils;
import com.easefun.polyvsdk.rtmp.core.userinterface.listener.SetAuthTypeListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PolyvAuthTypeSetting {
	private String channels_setting_url = "https://api.live.video-service.example/v1/channelSetting/";
	public static final String AUTHTYPE_NONE = "none";//公开直播
	public static final String AUTHTYPE_PAY = "pay";//收费
	public static final String AUTHTYPE_CODE = "code";//口令
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	private static final String INNER_APP_PARAM ="YOUR_APP_SECRET";

	/**
	 * 设置直播间观看权限
	 * 
	 * @param channelId 频道ID
	 * @param authtype 请使用以上常量
	 * @param authCode 口令，为空时不提交
	 * @param price 价格，不大于0时不提交
	 * @param listener 结果回调
	 */
	public synchronized void setAuthType(String channelId, String authtype, String authCode, double price, SetAuthTypeListener listener) {
		String url = channels_setting_url + channelId;
		StringBuilder data = new StringBuilder();
		// ptime is the current time in milliseconds. authType is appended as given, while authCode
		// below is URI-encoded.
		data.append("authType=").append(authtype).append("&ptime=").append(System.currentTimeMillis());
		if (!TextUtils.isEmpty(authCode)) {
			data.append("&authCode=").append(Uri.encode(authCode));
		}
		// A price of 0 or less is left out. For example, 9.9 is sent as price=9.9, but 0 adds
		// nothing.
		if (price > 0) {
			data.append("&price=").append(price);
		}
		// The signature covers only the access type, the channel ID and the class constant, not
		// the code, price or time. It is uppercased hex.
		String sign = DigestUtils.hexDigest("" + authtype + "channelId=" + channelId +INNER_APP_PARAM).toUpperCase();
		data.append("&sign=").append(sign);

		// The field is null once an earlier task has finished and shut the executor down.
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
		executorService.submit(new SetAuthTypeTask(this, url, data, listener));
	}

}
