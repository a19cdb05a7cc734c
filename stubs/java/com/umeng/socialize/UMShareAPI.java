// Stand-in for the Umeng social SDK's UMShareAPI (a QQ/Weibo sign-in service; not served here).
// A plain stand-in: no platform client is installed, so every sign-in ends in onError saying so.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code of a user-info request, as handed to UMAuthListener. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, noClient(platform));
    }

    /** No sign-in or share flow is ever under way, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static Throwable noClient(SHARE_MEDIA platform) {
        return new IllegalStateException("No " + platform + " client app is installed");
    }
}
