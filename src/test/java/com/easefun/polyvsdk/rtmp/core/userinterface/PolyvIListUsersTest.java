package com.easefun.polyvsdk.rtmp.core.userinterface;

import static org.junit.Assert.assertTrue;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.zennovel.live.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PolyvIListUsersTest {

    @Test
    public void theAnchorHearsWhoIsInTheRoomNow() throws Exception {
        AppHost.startServer();
        PolyvChatManager anchor = new PolyvChatManager(), viewer1 = new PolyvChatManager(), viewer2 = new PolyvChatManager();
        anchor.login("1", "100001", "清风法师", "");
        viewer1.login("2", "100001", "妙音", "");
        viewer2.login("3", "100001", "慧明", "");
        AtomicReference<String> heard = new AtomicReference<>();
        PolyvIListUsers users = new PolyvIListUsers("100001", "1", 1, 20);
        users.getOnlineUsers(300, (online, watcherCount) -> heard.set(online.getCount() + " " + online.getUserList().size() + " " + watcherCount));
        assertTrue(heard.get(), AppHost.waitFor(() -> "2 2 2".equals(heard.get()), 15000));
        viewer2.disconnect();
        assertTrue(heard.get(), AppHost.waitFor(() -> "1 1 2".equals(heard.get()), 15000));
        users.destroy();
        anchor.disconnect();
        viewer1.disconnect();
    }
}
