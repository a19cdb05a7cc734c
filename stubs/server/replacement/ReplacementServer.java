package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the servers the app talks to, which can't be had: a small working replacement
 * that keeps its state in memory, seeded from seed.json. It listens on 127.0.0.1 only.
 * <pre>
 * POST /hyapp/...                  the app backend (ServerConfig.IP = http://127.0.0.1:PORT/hyapp), form-encoded; see Backend
 * POST /hyapp/admin/removeBanner   the operators' side, outside the app: order, the banner to take down
 * POST /chat/send                  live-room chat: room (room id or channel id), user (user id), text,
 *                                  optional nickName, picUrl for users the backend doesn't know.
 *                                  Reply {code:"200", response:message}; code "403" when the user is banned in the room.
 * GET  /chat/poll?room=R&since=N   messages of room R with id > N (0 = all): {code:"200", last:long, response:[
 *                                  {id:long, roomId, userId, nickName, picUrl, rank:int, text, time}]}; senders get their own too.
 *                                  PPT events posted to the room come in the same list as {id, roomId, event, data, time}.
 *                                  Optional user, nickName, picUrl: that user is in the room until 3 s after its last poll.
 * POST /chat/ppt                   a PPT event for a room's chat, as the vendor's console sends it: room, event (onSliceID,
 *                                  onSliceStart, onSliceControl...), data (the event's JSON). Reply {code:"200", response:entry}
 * GET  /chat/document?autoId=N     a PPT document: {code:"200", response:{autoId, images:{imageUrls:[one per page]}}}; "404" unknown
 * GET  /front/listUsers?roomId=C&page=P&len=L   the users in room C now (page P from 1, L a page):
 *                                  {count:int, userlist:[{nick, pic, roomId, uid, userId}]}
 * POST /api/v2/teacher_login.json  the streaming vendor's channel login, as LoginTask sends it
 * GET  /vod/VID.mp4                the video file of a vid (the object media-bucket/VID.mp4), Range supported
 *                                  (the files' bodies, here and in the object store, go at the setting replacement.rate, bytes/s)
 * GET  /hyapp/protocol/index.html  the recharge agreement page (ProtocolActivity, at the setting zennovel.web)
 * GET  /apph5                      the donation page (DonationActivity, at the setting zennovel.donation): its form goes to the bridge handler submitFromWeb
 * GET  /oss/NAME                   a tiny placeholder PNG (seed images), one colour per name
 * PUT, HEAD, GET /BUCKET/KEY       the object store the Aliyun OSS SDK reaches with endpoint http://127.0.0.1:PORT
 *                                  (path style; a host name other than an IP or localhost is read as BUCKET.host/KEY).
 *                                  PUT needs the STS token of /hyapp/user/findAliyun; reads are public; GET takes Range (206).
 *                                  http://127.0.0.1:PORT/media-bucket/ is the uploads' public read address (zennovel.oss.public).
 *                                  Bucket "media-bucket" (OSSClientFactory.BUCKET) holds the episodes' files (AID.wav for audio, VID.mp4 for video).
 * </pre>
 * Start: java -cp CLASSPATH replacement.ReplacementServer 8080, or start(0) from code.
 */
public class ReplacementServer {

    private static final DateTimeFormatter RFC1123 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    private static final Map<Integer, ReplacementServer> STARTED = new ConcurrentHashMap<>();
    private String base;
    private Model model;
    private Backend backend;

    private static class StoredObject {
        final byte[] data;
        final String type, etag, modified;

        StoredObject(byte[] data, String type) {
            this.data = data;
            this.type = type == null ? "application/octet-stream" : type;
            this.etag = md5(data).toUpperCase();
            this.modified = ZonedDateTime.now(ZoneOffset.UTC).format(RFC1123);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on http://127.0.0.1:" + port + " (backend http://127.0.0.1:" + port + "/hyapp)");
    }

    /** Starts a server with fresh seeded state on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public static int start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int bound = relay(port, http.getAddress().getPort());
        ReplacementServer server = new ReplacementServer();
        server.base = "http://127.0.0.1:" + bound;
        server.seed();
        STARTED.put(bound, server);
        http.createContext("/", ex -> {
            try {
                server.serve(ex);
            } catch (RuntimeException e) {
                Backend.LOG.log(java.util.logging.Level.WARNING, "request failed: " + ex.getRequestURI(), e);
                send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return bound;
    }

    /** Gives the server started on port fresh seeded state, as a new start would, on the same port. */
    public static void reset(int port) throws IOException {
        STARTED.get(port).seed();
    }

    private void seed() throws IOException {
        objects.clear();
        model = Model.load(base);
        backend = new Backend(model, base);
        for (Model.Album a : model.albums) {
            for (Model.Episode e : a.episodes) {
                if (e.vid == null) objects.put("media-bucket/" + e.aId + ".wav", new StoredObject(wav(e.seconds), "audio/wav"));
                else objects.put("media-bucket/" + e.vid + ".mp4", new StoredObject(mp4(e.seconds), "video/mp4"));
            }
        }
    }

    /**
     * The port the app reaches: each connection is handed to the JDK server, whose reply heads come
     * back with their names as OSS writes them (Content-Length, ETag, x-oss-request-id). The JDK
     * server writes "Content-length", and the OSS SDK finds an object's size and type only under
     * those names. Each reply is marked Connection: close, so a connection carries one head.
     */
    private static int relay(int port, int backendPort) throws IOException {
        ServerSocket listen = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = listen.accept(), backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
                daemon(() -> {
                    try (backend) {
                        client.getInputStream().transferTo(backend.getOutputStream());
                    }
                });
                daemon(() -> {
                    try (client) {
                        InputStream in = new java.io.BufferedInputStream(backend.getInputStream());
                        StringBuilder head = new StringBuilder();
                        while (!head.toString().endsWith("\r\n\r\n")) {
                            int b = in.read();
                            if (b < 0) return;
                            head.append((char) b);
                        }
                        StringBuilder out = new StringBuilder();
                        for (String line : head.toString().trim().split("\r\n")) {
                            int colon = line.indexOf(':');
                            String name = colon < 0 ? null : line.substring(0, colon).toLowerCase(java.util.Locale.ROOT);
                            if ("connection".equals(name)) continue;
                            if (name != null && !name.startsWith("x-oss-")) {
                                name = name.equals("etag") ? "ETag" : java.util.Arrays.stream(name.split("-"))
                                        .map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                                        .collect(java.util.stream.Collectors.joining("-"));
                            }
                            out.append(name == null ? line : name + line.substring(colon)).append("\r\n");
                        }
                        out.append("Connection: close\r\n\r\n");
                        client.getOutputStream().write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
                        in.transferTo(client.getOutputStream());
                    }
                });
            }
        });
        return listen.getLocalPort();
    }

    private interface IORunnable {
        void run() throws IOException;
    }

    private static void daemon(IORunnable task) {
        Thread t = new Thread(() -> {
            try {
                task.run();
            } catch (IOException e) {
                // the other side closed the connection
            }
        }, "replacement-relay");
        t.setDaemon(true);
        t.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        if (path.equals("/hyapp/protocol/index.html")) {
            send(ex, 200, "text/html;charset=utf-8", "<html><body><h3>充值协议</h3><p>充值所得功德币仅用于本应用内的随喜与供养，不可退还或转让。</p></body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/apph5")) {
            send(ex, 200, "text/html;charset=utf-8", ("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>随喜供养</h3>"
                    + "<form onsubmit=\"window.WebViewJavascriptBridge.callHandler('submitFromWeb', JSON.stringify({username: this.username.value,"
                    + " telphone: this.telphone.value, description: this.description.value, paymoneyOther: this.paymoneyOther.value}),"
                    + " function (answer) {}); return false;\"><p>姓名 <input name=\"username\"></p><p>电话 <input name=\"telphone\" type=\"tel\"></p>"
                    + "<p>祝愿 <input name=\"description\"></p><p>金额（元） <input name=\"paymoneyOther\" type=\"number\"></p><button>随喜</button></form></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/hyapp/") || path.startsWith("/chat/") || path.startsWith("/front/")) {
            Object reply = backend.handle(path, form(ex));
            if (reply == null) send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/v2/teacher_login.json")) {
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(channelLogin(form(ex))).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/oss/")) {
            send(ex, 200, "image/png", png(path.hashCode()));
        } else if (path.startsWith("/vod/") && path.endsWith(".mp4")) {
            read(ex, objects.get("media-bucket/" + path.substring(5)));
        } else {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "127.0.0.1" : host.replaceAll(":\\d+$", "");
            String key = host.matches("[\\d.]+|localhost|\\[.*]") ? path.substring(1) : host.substring(0, host.indexOf('.') + 1).replace(".", "/") + path.substring(1);
            key = URLDecoder.decode(key, StandardCharsets.UTF_8);
            if (method.equals("PUT")) put(ex, key);
            else if (method.equals("GET") || method.equals("HEAD")) read(ex, objects.get(key));
            else ossError(ex, 405, "MethodNotAllowed", "method " + method);
        }
    }

    /** The vendor's channel login: passwd is md5(password), sign is md5("live.vendor.example" + number + passwd + timestamp). */
    private Map<String, Object> channelLogin(Map<String, String> p) {
        synchronized (backend) {
            Model.Room room = model.room(p.get("number"));
            if (room == null || !room.channelId.equals(p.get("account"))) return Backend.map("status", "error", "msg", "频道号不存在");
            if (!md5(room.channelPass.getBytes(StandardCharsets.UTF_8)).equals(p.get("passwd"))) return Backend.map("status", "error", "msg", "密码错误");
            String sign = md5(("live.vendor.example" + room.channelId + p.get("passwd") + p.get("timestamp")).getBytes(StandardCharsets.UTF_8));
            if (!sign.equals(p.get("sign"))) return Backend.map("status", "error", "msg", "签名错误");
            Model.User anchor = model.userById(room.anchor);
            String stream = room.channelId;
            String url = System.getProperty("polyv.rtmp.url", "rtmp://127.0.0.1/live/");
            return Backend.map("status", "ok", "stream", stream, "isNgbEnabled", "N", "url", url,
                    "preview", url + stream, "nickname", anchor.nickName, "avatar", anchor.picUrl);
        }
    }

    private void put(HttpExchange ex, String key) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization"), token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        Object[] cred;
        synchronized (backend) {
            cred = token == null ? null : model.sts.get(token);
        }
        if (cred == null || auth == null || !auth.startsWith("OSS " + cred[0] + ":") || (Long) cred[1] < System.currentTimeMillis()) {
            ossError(ex, 403, "InvalidAccessKeyId", "unknown or expired security token");
            return;
        }
        StoredObject o = new StoredObject(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
        objects.put(key, o);
        ex.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        send(ex, 200, null, new byte[0]);
    }

    /** HEAD or GET of an object, with a "bytes=a-b" or "bytes=a-" Range answered by 206. */
    private static void read(HttpExchange ex, StoredObject o) throws IOException {
        if (o == null) {
            ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        int from = 0, to = o.data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] parts = range.substring(6).split("-", -1);
            from = Integer.parseInt(parts[0]);
            if (!parts[1].isEmpty()) to = Math.min(to, Integer.parseInt(parts[1]));
            if (from >= o.data.length || from > to) {
                ossError(ex, 416, "InvalidRange", "The requested range cannot be satisfied.");
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + o.data.length);
        }
        ex.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
        ex.getResponseHeaders().set("Last-Modified", o.modified);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        byte[] body = java.util.Arrays.copyOfRange(o.data, from, to + 1);
        if (ex.getRequestMethod().equals("HEAD")) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        send(ex, status, o.type, body, true);
    }

    private static void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + Long.toHexString(System.nanoTime()) + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        send(ex, status, type, body, false);
    }

    /** With slow, the body goes at the setting replacement.rate in bytes per second (unset or 0: at once), as over a slow link. */
    private static void send(HttpExchange ex, int status, String type, byte[] body, boolean slow) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Date", ZonedDateTime.now(ZoneOffset.UTC).format(RFC1123));
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0, n; i < body.length; i += n) {
                    int rate = slow ? Integer.getInteger("replacement.rate", 0) : 0;
                    n = rate > 0 ? Math.min(body.length - i, Math.max(1, rate / 10)) : body.length;
                    try {
                        Thread.sleep(rate > 0 ? n * 1000L / rate : 0);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    out.write(body, i, n);
                    out.flush();
                }
            }
        }
    }

    /** The form body and the query string, URL-decoded. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), query = ex.getRequestURI().getRawQuery();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** An 8x8 PNG of one light colour picked by seed. */
    static byte[] png(int seed) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(0x60 + (seed & 0x7f));
                raw.write(0x60 + ((seed >> 8) & 0x7f));
                raw.write(0x60 + ((seed >> 16) & 0x7f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[512];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        try {
            DataOutputStream d = new DataOutputStream(out);
            CRC32 crc = new CRC32();
            crc.update(type.getBytes(StandardCharsets.US_ASCII));
            crc.update(data);
            d.writeInt(data.length);
            d.writeBytes(type);
            d.write(data);
            d.writeInt((int) crc.getValue());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A WAV file (8 kHz, 8-bit mono) of a 440 Hz tone lasting the given seconds. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }

    /** A placeholder MP4: an "ftyp" box, then an "mdat" box of 1 KB per second. */
    static byte[] mp4(int seconds) {
        int n = 1024 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + n);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + n).put("mdat".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }
}
