/*
 * Checks the online-user listing against the app's server, then checks the HTTP helper's retry on
 * a body that breaks off. The first test logs three members into one room and watches the counts
 * the listing reports. The second uses a local server whose answers abort mid-body a set number of
 * times.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.easefun.polyvsdk.rtmp.core.userinterface.util.HttpRequest;
import com.sun.net.httpserver.HttpServer;
import com.zennovel.live.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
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
        // The callback keeps only the latest report, as count, list size and watcher count.
        users.getOnlineUsers(300, (online, watcherCount) -> heard.set(online.getCount() + " " + online.getUserList().size() + " " + watcherCount));
        // With three members logged in the expected report is 2 2 2; the last report doubles as
        // the failure message.
        assertTrue(heard.get(), AppHost.waitFor(() -> "2 2 2".equals(heard.get()), 15000));
        viewer2.disconnect();
        // After viewer2 leaves, the count and the list drop to 1 while the watcher count stays 2.
        assertTrue(heard.get(), AppHost.waitFor(() -> "1 1 2".equals(heard.get()), 15000));
        users.destroy();
        anchor.disconnect();
        viewer1.disconnect();
    }

    @Test(timeout = 20000)
    public void aBodyThatBreaksOffIsReadAgainAtMostMaxRetriesTimes() throws Exception {
        AtomicInteger seen = new AtomicInteger();
        HttpServer server = serve(1, seen);
        // One broken answer is followed by a good one, so with 1 as the last argument the single
        // retry returns good.
        assertEquals("good", HttpRequest.create(url(server), "POST", 1).send("a=b"));
        server.stop(0);
        seen.set(0);
        server = serve(Integer.MAX_VALUE, seen);
        // Every answer breaks off, so send gives up with an empty string after at most two
        // requests: the first try plus one retry.
        assertEquals("", HttpRequest.create(url(server), "POST", 1).send("a=b"));
        assertTrue("requests: " + seen.get(), seen.get() <= 2);
        server.stop(0);
    }

    /** The first {@code broken} answers break off after a chunk of the body; later ones are whole. */
    private static HttpServer serve(int broken, AtomicInteger seen) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            boolean bad = seen.incrementAndGet() <= broken;
            // A length of 0 makes HttpServer send a chunked body, so throwing after the flush
            // leaves it without its final chunk; good answers use the fixed length 4.
            exchange.sendResponseHeaders(200, bad ? 0 : 4);
            exchange.getResponseBody().write((bad ? "bad" : "good").getBytes(UTF_8));
            exchange.getResponseBody().flush();
            if (bad) {
                throw new IOException("breaks off"); // the server drops the connection before the last chunk
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Port 0 at creation picked a free port, which is read back here.
     */
    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
