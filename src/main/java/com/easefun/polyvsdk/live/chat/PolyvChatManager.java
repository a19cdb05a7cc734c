/*
 * Polls an HTTP chat service once per second on a single background thread, and sends messages as
 * form POSTs on that same thread. Results are posted to the main thread. PPT events go to
 * PPTDataListener and chat lines to ChatManagerListener. login stores the room and user,
 * delayLogin starts the poller, and disconnect stops it. The field executor is non-null exactly
 * while the manager is in a room. The cursor last is advanced from each successful poll reply, so
 * every message arrives once.
 */
package com.easefun.polyvsdk.live.chat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 直播间聊天室：登录后每秒向聊天服务拉取新消息和PPT事件(GET /chat/poll，拉取期间即在房间内)，发言用 POST /chat/send。
 * 服务地址取系统属性 polyv.chat.base(默认 http://127.0.0.1:8080)。回调都在主线程。
 */
public class PolyvChatManager {
    private static final String TAG = PolyvChatManager.class.getSimpleName();

    /**
     * 聊天室推来的PPT事件(onSliceID、onSliceStart、onSliceControl…)，data 为事件的JSON
     */
    public interface PPTDataListener {
        /**
         * channelId is the room that the poll was made for, captured before the request.
         */
        void onData(String channelId, String event, String data);
    }

    public interface ChatManagerListener {
        /**
         * 房间里的一条发言(自己的也会收到)，按发言顺序
         */
        void receiveChatMessage(ChatMessage message);

        /**
         * 发言被拒绝(如被禁言)或没有发出
         */
        void sendChatMessageFail(String msg);
    }

    /**
     * Filled by Gson, which matches JSON field names to these field names.
     */
    public static class ChatMessage {
        public long id;
        public String roomId;
        public String userId;
        public String nickName;
        public String picUrl;
        /**
         * 功德排名，0 为无
         */
        public int rank;
        public String text;
        public String time;
    }

    /**
     * A code of "200" marks success; last is the cursor sent back as since on the next poll.
     */
    private static class Reply {
        String code;
        String msg;
        long last;
        List<Entry> response;
    }

    /**
     * 发言的回复，response 为发出的那一条，不必解析
     */
    private static class SendReply {
        String code;
        String msg;
    }

    /**
     * 拉取到的一条：发言，或 event 不为 null 时的PPT事件
     */
    private static class Entry extends ChatMessage {
        String event;
        String data;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Single-threaded, so polls and sends never overlap and run in the order they were queued.
     */
    private ScheduledExecutorService executor;
    private ChatManagerListener chatManagerListener;
    private PPTDataListener pptDataListener;
    private String userId;
    private String channelId;
    private String nickName;
    private String imageUrl;
    /**
     * Reset to 0 on each entry to a room, so the first poll asks for the room's whole history.
     */
    private long last;

    public void setOnChatManagerListener(ChatManagerListener listener) {
        chatManagerListener = listener;
    }

    public void setPptDataListener(PPTDataListener listener) {
        pptDataListener = listener;
    }

    /**
     * 进入频道的聊天室，收到房间里已有和之后的发言
     */
    public synchronized void login(String userId, String channelId, String nickName, String imageUrl) {
        // Stops any poller from an earlier room first; otherwise delayLogin would return early and
        // keep the old session running.
        disconnect();
        this.userId = userId;
        this.channelId = channelId;
        this.nickName = nickName;
        this.imageUrl = imageUrl;
        delayLogin();
    }

    /**
     * 用上次login的参数进入聊天室(已在聊天室或从未login时不做什么)
     */
    public synchronized void delayLogin() {
        if (channelId == null || executor != null) {
            return;
        }
        last = 0;
        executor = Executors.newSingleThreadScheduledExecutor();
        // Starts at once, then waits one second after each poll ends. A slow request, with up to 5
        // s to connect plus 5 s to read, stretches the interval instead of stacking polls.
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public synchronized void disconnect() {
        if (executor != null) {
            // Interrupts a poll in progress; the interrupt check in poll then keeps that stale
            // reply from overwriting the cursor of a new session.
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized void sendChatMessage(final String text) {
        if (executor == null) {
            // Still reported through the main thread, the same as a failure from the worker.
            deliverFail("未进入聊天室");
            return;
        }
        // Queued on the poll thread, so a send waits for any running poll to finish.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SendReply reply = request("/chat/send", "room=" + encode(channelId) + "&user=" + encode(userId) + "&text=" + encode(text)
                            + "&nickName=" + encode(nickName) + "&picUrl=" + encode(imageUrl), SendReply.class);
                    // Success is not reported here; the message reaches the listener later through
                    // the poll, like everyone else's.
                    if (!"200".equals(reply.code)) {
                        deliverFail(reply.msg);
                    }
                } catch (IOException e) {
                    // Also covers non-200 HTTP status, malformed JSON and an empty body, which
                    // request turns into IOException.
                    deliverFail("网络错误");
                }
            }
        });
    }

    private void poll() {
        try {
            // Captured so that events from this reply name the room they came from, even if login
            // changes channelId meanwhile.
            final String room = channelId;
            Reply reply = request("/chat/poll?room=" + encode(room) + "&since=" + last + "&user=" + encode(userId)
                    + "&nickName=" + encode(nickName) + "&picUrl=" + encode(imageUrl), null, Reply.class);
            // On any other code or a null list, last stays as it is, so the next poll repeats the
            // same since.
            if ("200".equals(reply.code) && reply.response != null) {
                synchronized (this) {
                    // login and disconnect take the same lock, so an interrupted poll from an old
                    // session cannot write last after delayLogin has reset it to 0.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    last = reply.last;
                }
                // One post per entry keeps the reply's order, because the handler runs posts first
                // in, first out.
                for (final Entry message : reply.response) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (message.event != null) {
                                if (pptDataListener != null) {
                                    pptDataListener.onData(room, message.event, message.data);
                                }
                            } else if (chatManagerListener != null) {
                                chatManagerListener.receiveChatMessage(message);
                            }
                        }
                    });
                }
            }
        } catch (IOException e) {
            // Only logged; the next scheduled poll retries from the same cursor.
            Log.e(TAG, "poll failed: " + e);
        }
    }

    private void deliverFail(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (chatManagerListener != null) {
                    chatManagerListener.sendChatMessageFail(msg);
                }
            }
        });
    }

    /**
     * form 为 null 时 GET，否则以表单 POST
     */
    private <T> T request(String path, String form, Class<T> type) throws IOException {
        // The base address is read on each call, so a change to the property applies to the next
        // request.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("polyv.chat.base", "http://127.0.0.1:8080") + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            // A non-200 status is turned into an error before the body is read.
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                // read returns -1 at the end of the stream; with a 4096-byte buffer it never
                // returns 0, so the loop stops only at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            T reply;
            try {
                reply = gson.fromJson(body.toString("UTF-8"), type);
            } catch (JsonParseException e) {
                throw new IOException(e);
            }
            // Gson returns null for an empty body, which is treated as a failure here.
            if (reply == null) {
                throw new IOException("empty reply");
            }
            return reply;
        } finally {
            // Runs on every path, including a thrown exception.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        // Maps null to an empty parameter value rather than the text "null".
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
