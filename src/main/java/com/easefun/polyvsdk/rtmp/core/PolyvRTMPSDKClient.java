/*
 * Holds one lazily created shared instance that connects the SDK to the CrashReport library:
 * initCrashReport starts crash reporting and tags reports with the version string, and
 * crashReportSetUserId attaches a user id to later reports.
 */
package com.easefun.polyvsdk.rtmp.core;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class PolyvRTMPSDKClient {
    
    private static final String TAG = PolyvRTMPSDKClient.class.getSimpleName();

    public static final String POLYV_RTMP_QOS_VERSION = "Android-RTMP-1.0.7";
    
    private static PolyvRTMPSDKClient instance = null;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each create
     * an instance.
     */
    public static synchronized PolyvRTMPSDKClient getInstance(){
        if(instance == null){
            instance = new PolyvRTMPSDKClient();
        }
        return instance;
    }
    
    public void crashReportSetUserId(String userId){
        CrashReport.setUserId(userId);
    }
    
    public void initCrashReport(Context context){
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
        CrashReport.putUserData(context, "PolyvAndroidRTMPSDK", POLYV_RTMP_QOS_VERSION);
    }
    
}
