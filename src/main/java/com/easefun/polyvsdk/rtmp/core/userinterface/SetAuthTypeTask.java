/*
 * Runs one access-mode update: it posts the prepared form body and turns the JSON reply into a
 * boolean for the listener. It then shuts down the owner's executor while holding the owner's
 * lock.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface;

import com.easefun.polyvsdk.rtmp.core.userinterface.util.HttpRequest;
import com.easefun.polyvsdk.rtmp.core.userinterface.listener.SetAuthTypeListener;

import org.json.JSONException;
import org.json.JSONObject;

class SetAuthTypeTask implements Runnable {
	
	final PolyvAuthTypeSetting setting;
	final String url;
	final StringBuilder params;
	final SetAuthTypeListener listener;
	
	SetAuthTypeTask(PolyvAuthTypeSetting setting, String url, StringBuilder params, SetAuthTypeListener listener) {
		this.setting = setting;
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	@Override
	public void run() {
		// A retry count of 1 allows one reconnect after a failed connect. Errors come back as an
		// empty string or a response-code message.
		String responseStr = HttpRequest.create(url, "POST", 1).send(params.toString());
		if (listener != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseStr);
				// Only a status field equal to "success" counts. A missing field reads as an empty
				// string and reports false.
				if (jsonObject.optString("status").equals("success")) {
					listener.status(true);
				} else {
					listener.status(false);
				}
			} catch (JSONException e) {
				// Non-JSON replies, including the empty and response-code strings, report false.
				listener.status(false);
			}
		}
		// shutdown() still runs a request submitted meanwhile; that request's own end finds no executor.
		synchronized (setting) {
			if (setting.executorService != null) {
				setting.executorService.shutdown();
				setting.executorService = null;
			}
		}
	}

}
