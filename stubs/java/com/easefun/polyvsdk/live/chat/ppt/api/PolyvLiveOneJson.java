// Stand-in for the Polyv live SDK's PPT document API (outside code; not served by any registry here):
// it asks the replacement server at system property "polyv.chat.base" (default http://127.0.0.1:8080)
// + "/chat/document?autoId=" for a document's page images. An unknown document fails with the
// server's code (404), a network failure with -1. Answers arrive on the main thread.
package com.easefun.polyvsdk.live.chat.ppt.api;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveOneJsonEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveOneJsonListener;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PolyvLiveOneJson {
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Set and read on the main thread. */
    private boolean shutdown;

    private static class Reply {
        String code = "-1";
        String msg;
        PolyvLiveOneJsonEntity response;
    }

    public void getPPTPictures(final long autoId, final PolyvLiveOneJsonListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Reply reply;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            System.getProperty("polyv.chat.base", "http://127.0.0.1:8080") + "/chat/document?autoId=" + autoId).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
                    reply = new Gson().fromJson(in, Reply.class);
                    in.close();
                } catch (Exception e) {
                    reply = new Reply();
                    reply.msg = "网络错误(" + e.getMessage() + ")";
                }
                final Reply answer = reply;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shutdown) {
                            return;
                        }
                        if ("200".equals(answer.code)) {
                            listener.success(answer.response);
                        } else {
                            listener.fail(answer.msg + "(" + autoId + ")", Integer.parseInt(answer.code));
                        }
                    }
                });
            }
        }).start();
    }

    /** Answers nothing after this. */
    public void shutdown() {
        shutdown = true;
        main.removeCallbacksAndMessages(null);
    }
}
