/*
 * Runs LoginTask synchronously against a local HTTP server that records each form body and answers
 * with whatever the test put in reply. The tests check how a successful reply becomes a publish
 * address and how the request is signed. They also check that a refusal keeps the server's message
 * and that an unreadable reply is retried before the task gives up.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Each test sets this before logging in; it is volatile because the server's handler thread
     * reads it.
     */
    private volatile String reply;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v2/teacher_login.json", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // LoginTask reads its endpoint from this property, which is cleared after each test.
        System.setProperty("polyv.login.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/teacher_login.json");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("polyv.login.url");
    }

    private Object login(String channelId, String password) {
        // A one-element array lets the anonymous callback store the result; because run()
        // completes on this thread, the slot is filled by the time it returns.
        final Object[] result = new Object[1];
        new LoginTask(channelId, password, new LoginCallback() {
            @Override
            public void onError(PolyvRTMPLoginErrorReason reason) {
                result[0] = reason;
            }

            @Override
            public void onSuccess(PolyvPublishVO publishVO) {
                result[0] = publishVO;
            }
        }).run();
        return result[0];
    }

    private static String md5(String text) throws Exception {
        // Signum 1 keeps the digest non-negative, and %032x pads it to 32 lowercase hex digits so
        // digests with leading zero bytes still match.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void signedLoginWithNgbGivesTheNgbPushAddress() throws Exception {
        reply = "{\"status\":\"ok\",\"stream\":\"s1\",\"isNgbEnabled\":\"Y\",\"ngbUrl\":\"rtmp://push.example:1935/app/sub/\","
                + "\"bakUrl\":\"rtmp://bak.example/app/\",\"url\":\"rtmp://other.example/x/\",\"avatar\":\"/img.png\"}";
        PolyvPublishVO vo = (PolyvPublishVO) login("100001", "zen2018");

        // With isNgbEnabled Y, ngbUrl wins over bakUrl and url; host is the authority and app is
        // the path without its outer slashes.
        assertEquals("rtmp://push.example:1935/app/sub/", vo.getUrl());
        assertEquals("push.example:1935", vo.getHost());
        assertEquals("app/sub", vo.getApp());
        assertEquals("s1", vo.getPublishName());
        assertTrue(vo.isNgbEnabled());
        // The relative avatar path gets the CDN host put in front of it.
        assertEquals("http://livestatic.cdn.example/img.png", vo.getAvatar());

        Map<String, String> form = new HashMap<>();
        // Splits on & and on the first =, and compares the values raw, without URL decoding.
        for (String pair : requests.get(0).split("&")) {
            form.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals("100001", form.get("number"));
        assertEquals("100001", form.get("account"));
        assertEquals(md5("zen2018"), form.get("passwd"));
        // The sign is the MD5 of the fixed prefix, the channel, the password's MD5 and the
        // timestamp the request itself sent.
        assertEquals(md5("live.vendor.example100001" + md5("zen2018") + form.get("timestamp")), form.get("sign"));
    }

    @Test
    public void refusedLoginCarriesTheServerMessage() {
        reply = "{\"status\":\"error\",\"msg\":\"密码错误\"}";
        PolyvRTMPLoginErrorReason reason = (PolyvRTMPLoginErrorReason) login("100001", "wrong");
        // A status other than ok maps to reason type 2, with msg carried as the message.
        assertEquals(2, reason.getType());
        assertEquals("密码错误", reason.getMsg());
    }

    @Test
    public void unreadableReplyIsTriedThreeTimesThenType8() {
        reply = "<html>busy</html>";
        assertEquals(8, ((PolyvRTMPLoginErrorReason) login("100001", "zen2018")).getType());
        // Three requests mean two retries after the first try before type 8 is reported.
        assertEquals(3, requests.size());
    }
}
