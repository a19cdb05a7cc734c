/*
 * Runs the chat manager against a local HTTP server whose base address is passed through a system
 * property. A listener records what the room delivers, and the main looper is idled so callbacks
 * posted to it run. One test checks that a sent message comes back exactly once and causes no
 * failure. The other checks that polling goes on after an empty poll reply.
 */
package com.easefun.polyvsdk.live.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PolyvChatManagerTest {

    @Test
    public void aSentMessageReachesTheRoomOnce() throws Exception {
        // The result of ReplacementServer.start(0) is appended as the port; clearing the property
        // in finally keeps it out of other tests.
        System.setProperty("polyv.chat.base", "http://127.0.0.1:" + ReplacementServer.start(0));
        final List<String> heard = new CopyOnWriteArrayList<>();
        PolyvChatManager chat = new PolyvChatManager();
        chat.setOnChatManagerListener(new PolyvChatManager.ChatManagerListener() {
            @Override
            public void receiveChatMessage(PolyvChatManager.ChatMessage message) {
                heard.add(message.nickName + ":" + message.text);
            }

            @Override
            public void sendChatMessageFail(String msg) {
                heard.add("fail:" + msg);
            }
        });
        try {
            chat.login("2", "100001", "妙音", "");
            chat.sendChatMessage("阿弥陀佛");
            // a few polls after the message arrived
            for (int i = 0; i < 60 && !heard.contains("妙音:阿弥陀佛"); i++) {
                // Running posted tasks lets the listener see what the manager hands to the main
                // thread; 60 rounds of 100 ms wait about 6 s for the echo.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // Waiting 2.5 s more and draining the looper again means a second delivery of the same
            // message from a later poll would be counted.
            Thread.sleep(2500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, Collections.frequency(heard, "妙音:阿弥陀佛"));
            // Size 1 also rules out any fail: entry from sendChatMessageFail.
            assertEquals(1, heard.size());
        } finally {
            chat.disconnect();
            System.clearProperty("polyv.chat.base");
        }
    }

    @Test
    public void chatGoesOnAfterOneEmptyPollReply() throws Exception {
        final AtomicInteger polls = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/chat/poll", ex -> {
            // The first poll gets an empty body, and every later one gets a one-event reply
            // written with single quotes and bare keys.
            byte[] body = (polls.getAndIncrement() == 0 ? ""
                    : "{code:'200',last:1,response:[{id:1,event:'onSliceID',data:'{}'}]}").getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 as no body and 0 as chunked, so the empty reply is sent with -1.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("polyv.chat.base", "http://127.0.0.1:" + server.getAddress().getPort());
        final List<String> heard = new CopyOnWriteArrayList<>();
        PolyvChatManager chat = new PolyvChatManager();
        chat.setPptDataListener((room, event, data) -> heard.add(room + ":" + event));
        try {
            chat.login("2", "100001", "妙音", "");
            // Up to 50 rounds of 100 ms for the event, which can only come from the second poll or
            // a later one.
            for (int i = 0; i < 50 && heard.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertTrue(heard.contains("100001:onSliceID"));
        } finally {
            chat.disconnect();
            server.stop(0);
            System.clearProperty("polyv.chat.base");
        }
    }
}
