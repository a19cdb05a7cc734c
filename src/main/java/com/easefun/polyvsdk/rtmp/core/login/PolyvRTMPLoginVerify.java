/*
 * Public entry point for login. verify and reverify each start a new thread running a LoginTask.
 * The task's callback stores the resulting PolyvPublishVO and publish name in static fields read
 * by the getters, then posts the listener's onSuccess or onError through a shared Handler. verify
 * with a Context clears the saved credentials first and saves them again only on success; reverify
 * logs in with the saved pair and saves nothing.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.easefun.polyvrtmp.PublishClient;
import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;

public class PolyvRTMPLoginVerify {

	private static final String TAG = PolyvRTMPLoginVerify.class.getSimpleName();

	private static final String LOGIN_ACCOUNT = "login_account_id";
	private static final String CHANNEL_ID_KEY = "channel_id_key";
	private static final String PASSWORD_KEY = "password_key";
	
	/**
	 * Written on the login worker thread by the callbacks just before the listener is posted. Both
	 * stay null until the first successful login and keep the last success after a later failure.
	 */
	static PolyvPublishVO publishVO;
	static String publishName;

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, so
	 * listeners run on that thread. Loading the class on a thread without a Looper throws.
	 */
	private static Handler handler = new Handler();

	@Deprecated
	public static PublishClient getClient(){
		return null;
	}
	
	public static PolyvPublishVO getPolyvPublishVO(){
		return publishVO;
	}
	
	public static String getPublishName(){
		return publishName;
	}
	
	public static void reverify(IPolyvRTMPLoginListener listener, Context context) {
	    if (context == null) {
            callPolyvLoginListenerOnError(listener, new PolyvRTMPLoginErrorReason(5));
            return;
        }
        
		SharedPreferences preferences = context.getSharedPreferences(LOGIN_ACCOUNT, Context.MODE_PRIVATE);
		String channelId = preferences.getString(CHANNEL_ID_KEY, "");
		String password = preferences.getString(PASSWORD_KEY, "");
		// Missing saved values, including after a verify whose login failed, report code 5 or 6
		// without starting a thread.
		if (TextUtils.isEmpty(channelId)) {
		    callPolyvLoginListenerOnError(listener, new PolyvRTMPLoginErrorReason(5));
        } else if (TextUtils.isEmpty(password)) {
            callPolyvLoginListenerOnError(listener, new PolyvRTMPLoginErrorReason(6));
        } else {
            new Thread(new LoginTask(channelId, password, new PublishForwardingCallback(listener))).start();
        }
	}
	
	/**
	 * 使用该方法不会保存用户名和密码
	 * @param channelId
	 * @param password
	 * @param listener
	 */
	public static void verify(String channelId, String password, IPolyvRTMPLoginListener listener) {
        verify(channelId, password, listener, null);
    }
	
	/**
	 * 使用该方法会保存用户名和密码
	 * @param channelId
	 * @param password
	 * @param listener
	 * @param context
	 */
	public static void verify(final String channelId, final String password, final IPolyvRTMPLoginListener listener, Context context) {
		// Because the pair is cleared before the attempt, a failed login leaves nothing for
		// reverify. CredentialSavingCallback writes the pair back on success.
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(LOGIN_ACCOUNT, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(CHANNEL_ID_KEY);
			editor.remove(PASSWORD_KEY);
			editor.apply();
		}
		new Thread(new LoginTask(channelId, password, new CredentialSavingCallback(listener, context, channelId, password))).start();
	}
	
	static void callPolyvLoginListenerOnError(IPolyvRTMPLoginListener listener, PolyvRTMPLoginErrorReason reason) {
        if (listener == null) {
            return;
        }
        // Posting to the handler moves the callback off the worker thread; a null listener posts
        // nothing.
        handler.post(new ErrorDispatcher(listener, reason));
    }
	
	static void callPolyvLoginListenerOnSuccess(IPolyvRTMPLoginListener listener, String[] info) {
        if (listener == null) {
            return;
        }
        handler.post(new SuccessDispatcher(listener, info));
    }

}
