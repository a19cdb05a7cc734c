package com.zennovel.live;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.easefun.polyvsdk.rtmp.core.userinterface.PolyvIListUsers;
import com.easefun.polyvsdk.rtmp.core.userinterface.entity.PolyvUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's online users list (README): two viewers join room 100001's chat, the anchor's list
 * hears both, then one leaves and it hears one. Prints each list that differs from the one before.
 * Run with: mvn test -Dtest=UsersExample
 */
@RunWith(RobolectricTestRunner.class)
public class UsersExample {

    private volatile String heard = "";

    @Test
    public void users() throws Exception {
        AppHost.startServer();
        PolyvChatManager miaoyin = new PolyvChatManager(), huiming = new PolyvChatManager();
        miaoyin.login("2", "100001", "妙音", "");
        huiming.login("3", "100001", "慧明", "");
        PolyvIListUsers users = new PolyvIListUsers("100001", "1", 1, 20);
        users.getOnlineUsers(500, (online, watcherCount) -> {
            List<String> ids = new ArrayList<>();
            for (PolyvUser user : online.getUserList()) {
                ids.add(user.getUserId());
            }
            if (!heard.equals(ids.toString())) {
                System.out.println("Heard " + online.getCount() + " online, " + watcherCount + " watched so far: " + online.getUserList());
            }
            heard = ids.toString();
        });
        AppHost.waitFor(() -> heard.equals("[2, 3]"), 15000);
        System.out.println("慧明 leaves");
        huiming.disconnect();
        AppHost.waitFor(() -> heard.equals("[2]"), 15000);
        users.destroy();
        miaoyin.disconnect();
    }
}
