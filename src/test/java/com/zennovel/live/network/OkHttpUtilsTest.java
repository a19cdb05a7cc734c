/*
 * Tests OkHttpUtils request builders against an in-process HttpServer on a free local port. The
 * server records each request's method, path, raw query, Content-Type and URL-decoded body in
 * seen, and always answers {"code":"200"}. The status is 500 for paths ending in /fail and 200 for
 * all others. The shared callback stores what arrived in result, along with whether it ran on the
 * main looper. awaitResult waits for result to be set while idling that looper. Each test builds a
 * request, executes it with the application context, awaits and then compares.
 */
package com.zennovel.live.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zennovel.live.network.callback.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    private HttpServer server;
    private String base;
    /**
     * Overwritten by each request, so it holds only the latest one.
     */
    private final Map<String, String> seen = new HashMap<>();

    /** What reached the callback: "response:<id>:<body>" or "error:<id>", and on which looper. */
    private String result;
    /**
     * True when the last callback ran on the main looper.
     */
    private boolean onMain;

    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            result = "error:" + id;
        }

        @Override
        public void onResponse(String response, int id) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            result = "response:" + id + ":" + response;
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back when building base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put("method", exchange.getRequestMethod());
            seen.put("path", exchange.getRequestURI().getPath());
            seen.put("query", exchange.getRequestURI().getRawQuery());
            seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            // The body is decoded before it is stored, so "searchContent=心经 a&b" can be matched as
            // plain text.
            seen.put("body", URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            boolean fail = exchange.getRequestURI().getPath().endsWith("/fail");
            byte[] reply = "{\"code\":\"200\"}".getBytes(StandardCharsets.UTF_8);
            // The reply length is known up front, so it is sent as a fixed Content-Length.
            exchange.sendResponseHeaders(fail ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The base URL already ends in /hyapp, so concatenated paths such as "/av/avTypeDetail"
        // arrive as "/hyapp/av/avTypeDetail".
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/hyapp";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void awaitResult() throws InterruptedException {
        // Up to 500 rounds of 10 ms (about 5 s); idling each round runs callbacks posted to the
        // main looper, which would otherwise never reach result.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", result);
    }

    @Test
    public void formPostReachesServerAndReplyComesBackOnMainThreadWithId() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("bcId", "7");
        map.put("searchContent", "心经 a&b");
        // id(4) must come back as the id in onResponse, giving "response:4:…".
        OkHttpUtils.postString().url(base.concat("/av/avTypeDetail"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(4).content(map).build()
                .execute(RuntimeEnvironment.getApplication(), false, false, callback);
        awaitResult();

        assertEquals("POST", seen.get("method"));
        assertEquals("/hyapp/av/avTypeDetail", seen.get("path"));
        assertTrue(seen.get("type").startsWith("application/x-www-form-urlencoded"));
        assertTrue(seen.get("body"), seen.get("body").contains("bcId=7"));
        assertTrue(seen.get("body"), seen.get("body").contains("searchContent=心经 a&b"));
        assertEquals("response:4:{\"code\":\"200\"}", result);
        assertTrue(onMain);
        // Checks that the callback holds the context passed to execute.
        assertEquals(RuntimeEnvironment.getApplication(), callback.context);
    }

    @Test
    public void getSendsParamsInQuery() throws Exception {
        // No id is set, so the reply is expected with id 0.
        OkHttpUtils.get().url(base.concat("/sns/userinfo")).addParams("openid", "o 1").build()
                .execute(RuntimeEnvironment.getApplication(), false, false, callback);
        awaitResult();

        assertEquals("GET", seen.get("method"));
        // The raw query shows the space in "o 1" sent as %20.
        assertEquals("openid=o%201", seen.get("query"));
        assertEquals("response:0:{\"code\":\"200\"}", result);
    }

    @Test
    public void refusedConnectionAndHttpErrorReachOnError() throws Exception {
        int closedPort;
        // Binding to port 0 finds a free port, and closing the socket leaves it unused, so the
        // connection is expected to be refused.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        OkHttpUtils.postString().url("http://127.0.0.1:" + closedPort + "/hyapp/av/getBanner")
                .id(2).content(new HashMap<String, String>()).build()
                .execute(RuntimeEnvironment.getApplication(), false, false, callback);
        awaitResult();
        assertEquals("error:2", result);
        assertTrue(onMain);

        // Clearing result makes awaitResult wait for the second call rather than return the first
        // answer.
        result = null;
        // The /fail path replies with status 500 and a body, and it must still reach onError with
        // id 3.
        OkHttpUtils.postString().url(base.concat("/fail")).id(3).content(new HashMap<String, String>()).build()
                .execute(RuntimeEnvironment.getApplication(), false, false, callback);
        awaitResult();
        assertEquals("error:3", result);
    }
}
