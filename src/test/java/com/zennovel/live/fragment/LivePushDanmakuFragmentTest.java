package com.zennovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.LivePushActivity;
import com.zennovel.live.bean.ResultForLogin;
import com.zennovel.live.bean.ResultForRoom;
import com.zennovel.live.bean.event.PushEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LivePushDanmakuFragmentTest {
    static {
        try {
            if (System.getProperty("zennovel.server") == null) {
                System.setProperty("zennovel.server", "http://127.0.0.1:" + ReplacementServer.start(0));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (System.getProperty("polyv.chat.base") == null) {
            System.setProperty("polyv.chat.base", System.getProperty("zennovel.server"));
        }
    }

    private PushEvent pushed;

    @Subscribe
    public void onPush(PushEvent event) {
        pushed = event;
    }

    /** POSTs a form to the replacement server; returns the reply's body. */
    static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("zennovel.server") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs the anchor in by SMS code; returns the token. */
    private static String signInAnchor() throws IOException {
        final String[] code = new String[1];
        Handler catcher = new Handler() {
            @Override
            public void publish(LogRecord r) {
                if (r.getMessage().startsWith("SMS code for 13800000001: ")) {
                    code[0] = r.getMessage().substring(r.getMessage().length() - 6);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("replacement").addHandler(catcher);
        post("/hyapp/user/getCode", "phone=13800000001");
        Logger.getLogger("replacement").removeHandler(catcher);
        String reply = post("/hyapp/user/login", "status=0&phone=13800000001&code=" + code[0]);
        return new Gson().fromJson(reply, ResultForLogin.class).getResponse().getLoginToken();
    }

    @Test
    public void startTellsTheBackendThenPostsPushEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = signInAnchor();
        PreferencesUtils.putString(app, "token", token);
        Intent intent = new Intent(app, LivePushActivity.class).putExtra("channelId", "100001")
                .putExtra("roomId", "1").putExtra("money", "0").putExtra("state", 0);
        ActivityController<LivePushActivity> screen = Robolectric.buildActivity(LivePushActivity.class, intent).setup();
        LivePushActivity activity = screen.get();
        EventBus.getDefault().register(this);
        try {
            View start = activity.findViewById(R.id.bt_start_live);
            start.performClick();
            for (int i = 0; i < 500 && pushed == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("no PushEvent", pushed);
            assertEquals(View.GONE, start.getVisibility());
            String room = post("/hyapp/live/interRoom", "token=" + token);
            assertEquals(1, new Gson().fromJson(room, ResultForRoom.class).getResponse().getState());
        } finally {
            EventBus.getDefault().unregister(this);
            screen.pause().stop().destroy();
        }
    }
}
