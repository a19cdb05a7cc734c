/*
 * Runs one title update: it posts the signed body and reports whether the reply's status is
 * "success". It then releases the owner's single-thread executor.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface;

import com.easefun.polyvsdk.rtmp.core.userinterface.util.HttpRequest;
import com.easefun.polyvsdk.rtmp.core.userinterface.listener.TitleUpdateListener;

import org.json.JSONException;
import org.json.JSONObject;

class TitleUpdateTask implements Runnable {
	
	final PolyvTitleUpdate titleUpdate;
	final String url;
	final StringBuilder params;
	final TitleUpdateListener listener;
	
	TitleUpdateTask(PolyvTitleUpdate titleUpdate, String url, StringBuilder params, TitleUpdateListener listener) {
		this.titleUpdate = titleUpdate;
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	@Override
	public void run() {
		// Allows one retry on a connect failure. On error the reply is an empty string or a
		// response-code message, neither of which is a JSON object.
		String responseStr = HttpRequest.create(url, "POST", 1).send(params.toString());
		if(listener != null){
			try {
				JSONObject jsonObject = new JSONObject(responseStr);
				// Any other status value, or no status at all, maps to false.
				if(jsonObject.optString("status").equals("success")){
					listener.status(true);
				}else{
					listener.status(false);
				}
			} catch (JSONException e) {
				    // Unparseable replies, such as the empty string returned on failure, report
				    // false instead of throwing.
				    listener.status(false);
			}
		}
		// shutdown() still runs a request submitted meanwhile; that request's own end finds no executor.
		synchronized (titleUpdate) {
			if (titleUpdate.executorService != null) {
				titleUpdate.executorService.shutdown();
				titleUpdate.executorService = null;
			}
		}
	}
	
}
