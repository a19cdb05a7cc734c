/*
 * Finishes a login started by the verify overload that takes a Context. On success it stores the
 * channel id and password in private preferences, records the publish data in
 * PolyvRTMPLoginVerify's static fields, and posts the listener's success. On error it only
 * forwards the reason to the listener through the handler.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;

final class CredentialSavingCallback implements LoginCallback {
    
    final IPolyvRTMPLoginListener loginListener;
    final Context context;
    final String channelId;
    final String password;
    
    CredentialSavingCallback(IPolyvRTMPLoginListener loginListener, Context context, String channelId, String password) {
        this.loginListener = loginListener;
        this.context = context;
        this.channelId = channelId;
        this.password = password;
    }

    @Override
    public void onError(PolyvRTMPLoginErrorReason reason) {
        PolyvRTMPLoginVerify.callPolyvLoginListenerOnError(loginListener, reason);
    }

    @Override
    public void onSuccess(PolyvPublishVO publishVO) {
        // A null context comes from the overload that saves nothing. The file name and key names
        // must match PolyvRTMPLoginVerify's constants, or reverify will find no credentials.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("login_account_id", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("channel_id_key", channelId);
            // The password is stored as given, not hashed, because LoginTask hashes it again on
            // every attempt, including when reverify replays it.
            editor.putString("password_key", password);
            editor.apply();
        }
        PolyvRTMPLoginVerify.publishVO = publishVO;
        PolyvRTMPLoginVerify.publishName = publishVO.getPublishName();
        PolyvRTMPLoginVerify.callPolyvLoginListenerOnSuccess(loginListener, publishVO.getInfoArr());
    }
    
}
