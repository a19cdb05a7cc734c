package com.easefun.polyvsdk.live.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PolyvChatManagerTest {

    @Test
    public void aSentMessageReachesTheRoomOnce() throws Exception {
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
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            Thread.sleep(2500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, Collections.frequency(heard, "妙音:阿弥陀佛"));
            assertEquals(1, heard.size());
        } finally {
            chat.disconnect();
            System.clearProperty("polyv.chat.base");
        }
    }
}
