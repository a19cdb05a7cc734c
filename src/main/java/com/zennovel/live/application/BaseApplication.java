package com.zennovel.live.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The manifest's application: starts Fresco and registers the app with WeChat.
 */
public class BaseApplication extends Application {

    /**
     * The WeChat app id and secret. The code names no values, so both are empty placeholders:
     * with them WeChat sign-in, share and pay are not available.
     */
    public static String APP_ID = "";
    public static String APP_SECRET = "";

    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }
}
