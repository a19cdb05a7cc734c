package com.zennovel.live.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.bean.ResultForMessageInfo;
import com.zennovel.live.bean.event.NewMessageStateEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息服务
 * <p>
 * While it runs, asks the backend every minute for the user's unread flags (/user/getUserMessageInfo),
 * keeps them in the prefs messageMake, messageRecharge, messageComment and messageSystem that the
 * home badge reads, and posts NewMessageStateEvent with their sum when they change.
 */
public class NoticeService extends Service {
    private String TAG = "NoticeService";
    private static final long PERIOD = 60 * 1000;
    private static final String[] KEYS = {"messageMake", "messageRecharge", "messageComment", "messageSystem"};
    private Handler mHandler = new Handler();

    private Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            requestForMessage();
            mHandler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler.post(mPoll);
    }

    private void requestForMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferencesUtils.getString(this, "token"));
        OkHttpUtils.postString().url(ServerConfig.IP.concat(ServerConfig.getUserMsgInfo))
                .mediaType(MediaType.parse(ServerConfig.MediaType)).content(map).build()
                .execute(this, false, false, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "getUserMessageInfo", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultForMessageInfo info = new Gson().fromJson(response, ResultForMessageInfo.class);
                        if (Integer.parseInt(info.getCode()) != 200) {
                            return;
                        }
                        ResultForMessageInfo.ResponseBean bean = info.getResponse();
                        int[] flags = {bean.getIsMessageMake(), bean.getIsMessageRecharge(), bean.getIsMessageComment(), bean.getIsMessageSystem()};
                        boolean changed = false;
                        int count = 0;
                        for (int i = 0; i < KEYS.length; i++) {
                            changed |= PreferencesUtils.getInt(NoticeService.this, KEYS[i]) != flags[i];
                            PreferencesUtils.putInt(NoticeService.this, KEYS[i], flags[i]);
                            count += flags[i];
                        }
                        if (changed) {
                            EventBus.getDefault().post(new NewMessageStateEvent(count));
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mPoll);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
