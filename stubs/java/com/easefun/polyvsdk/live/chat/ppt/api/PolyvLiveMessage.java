// Stand-in for the Polyv live SDK's channel lookup (outside code; not served by any registry here):
// it reads the live room from the replacement backend at system property "polyv.chat.base"
// (default http://127.0.0.1:8080) + "/hyapp/live/interRoom". Rooms there are camera lives, so a
// channel that is found is answered as not a PPT live. Answers arrive on the main thread.
package com.easefun.polyvsdk.live.chat.ppt.api;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveMessageListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PolyvLiveMessage {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void getLiveType(final String channelId, final PolyvLiveMessageListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tips;
                int code;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            System.getProperty("polyv.chat.base", "http://127.0.0.1:8080") + "/hyapp/live/interRoom").openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // The request carries no channel id: this stub reads the one room the backend
                    // gives and answers success only when that room's channelId equals the one
                    // passed in, whereas the SDK looks up the channel it is given.
                    connection.getOutputStream().close();
                    code = connection.getResponseCode();
                    tips = "频道信息获取失败";
                    if (code == 200) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        JSONObject room = new JSONObject(body.toString("UTF-8")).optJSONObject("response");
                        if (room != null && channelId != null && channelId.equals(room.optString("channelId"))) {
                            final PolyvLiveMessageEntity entity = new PolyvLiveMessageEntity(channelId);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.success(false, entity);
                                }
                            });
                            return;
                        }
                        tips = "频道不存在";
                        code = 404;
                    }
                } catch (Exception e) {
                    tips = "网络错误(" + e.getMessage() + ")";
                    code = -1;
                }
                final String failTips = tips;
                final int failCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.fail(failTips, failCode);
                    }
                });
            }
        }).start();
    }
}
