/*
 * Serves one RTMP connection on a daemon thread: it completes the handshake, reassembles chunked
 * messages, decodes AMF0 commands and data, and answers connect, createStream and publish. Every
 * complete message, chunk-size changes included, goes into a queue that next drains by type, so
 * tests read in order what the client sent. close shuts both the listening socket and the accepted
 * one, which ends the thread.
 */
package com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A one-connection RTMP server on 127.0.0.1 for tests: it answers the handshake, connect and
 * createStream, answers publish with the given status code, and records every message it gets.
 */
public class RtmpAcceptor implements AutoCloseable {
    /** A message as received: RTMP type, timestamp, body, and the AMF0 values of commands/data. */
    public static class Message {
        public int type;
        public int timestamp;
        public byte[] body;
        /**
         * Filled only for types 18 and 20, and null for other messages.
         */
        public List<Object> values;
    }

    private final ServerSocket server;
    private final String publishCode;
    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
    /**
     * Set by the serving thread once a client connects; volatile so that disconnect and close on
     * the test thread see it.
     */
    private volatile Socket socket;

    public RtmpAcceptor(String publishCode) throws IOException {
        this.publishCode = publishCode;
        // Port 0 picks a free port, and the backlog is 1 because only one connection is served.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "rtmp-acceptor");
        // A daemon thread blocked in accept or read never keeps the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The next message of that RTMP type, or null after 5 s. */
    public Message next(int type) throws InterruptedException {
        // Messages of other types polled before the match are dropped for good. The 5 s deadline
        // covers the whole search, and once the time left runs out, poll returns null.
        long end = System.currentTimeMillis() + 5000;
        for (Message m; (m = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (m.type == type) {
                return m;
            }
        }
        return null;
    }

    /** Drops the connection, as a server going away does. */
    public void disconnect() throws IOException {
        // Valid only after a client has connected, since socket is null until then; the client
        // sees the drop on its next read or write.
        socket.close();
    }

    @Override
    public void close() throws IOException {
        // Closing the server socket ends a pending accept, and closing the client socket ends a
        // blocked read; serve sees either one as an IOException.
        server.close();
        if (socket != null) {
            socket.close();
        }
    }

    private void serve() {
        try (Socket s = server.accept()) {
            socket = s;
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            // C0 is the version byte and C1 the 1536-byte block after it.
            byte[] c0c1 = new byte[1537];
            in.readFully(c0c1);
            // Sends S0 as version 3, S1 as zeros and S2 as an echo of C1, then reads C2 and
            // ignores it.
            out.write(3);
            out.write(new byte[1536]);
            out.write(c0c1, 1, 1536);
            in.readFully(new byte[1536]);
            // 128 is the RTMP default chunk size until a type-1 message changes it.
            int chunkSize = 128;
            // Per chunk stream, h[0] is the message length, h[1] the message type and h[2] the
            // timestamp; they are kept for chunks whose headers leave them out.
            Map<Integer, int[]> headers = new HashMap<>();
            Map<Integer, ByteArrayOutputStream> partial = new HashMap<>();
            while (true) {
                int first = in.readUnsignedByte();
                // Only the low six bits are used as the chunk stream id.
                int csid = first & 0x3F;
                int[] h = headers.computeIfAbsent(csid, k -> new int[3]);
                // Only a format-0 header is read in full; every other format reuses the stored
                // values and reads no more header bytes, which suits type-3 continuation chunks.
                if (first >> 6 == 0) {
                    h[2] = in.readUnsignedByte() << 16 | in.readUnsignedShort();
                    h[0] = in.readUnsignedByte() << 16 | in.readUnsignedShort();
                    h[1] = in.readUnsignedByte();
                    // Skips the four-byte message stream id.
                    in.readInt();
                }
                ByteArrayOutputStream p = partial.computeIfAbsent(csid, k -> new ByteArrayOutputStream());
                // A chunk carries at most chunkSize bytes of what is still missing: with 128 and a
                // 300-byte message, the reads are 128, 128 and 44.
                byte[] chunk = new byte[Math.min(chunkSize, h[0] - p.size())];
                in.readFully(chunk);
                p.write(chunk);
                if (p.size() < h[0]) {
                    continue;
                }
                // Dropping the buffer lets the next message on this chunk stream start empty.
                partial.remove(csid);
                Message m = new Message();
                m.type = h[1];
                m.timestamp = h[2];
                m.body = p.toByteArray();
                if (m.type == 1) {
                    // Set Chunk Size carries the new size as a big-endian int, used from the next
                    // chunk on.
                    chunkSize = new DataInputStream(new java.io.ByteArrayInputStream(m.body)).readInt();
                } else if (m.type == 18 || m.type == 20) {
                    m.values = new ArrayList<>();
                    DataInputStream body = new DataInputStream(new java.io.ByteArrayInputStream(m.body));
                    // Values are decoded until the body is used up, and the message is answered
                    // before it is queued.
                    while (body.available() > 0) {
                        m.values.add(read(body));
                    }
                    answer(out, m.values);
                }
                messages.add(m);
            }
        } catch (IOException e) {
            // connection over
        }
    }

    /**
     * Picks the reply by the command name in the first value; connect and createStream echo the
     * second value, the transaction id. Any other command gets no reply.
     */
    private void answer(OutputStream out, List<Object> command) throws IOException {
        if ("connect".equals(command.get(0))) {
            send(out, 0, "_result", command.get(1), null, Map.of("code", "NetConnection.Connect.Success"));
        } else if ("createStream".equals(command.get(0))) {
            // Replies with message stream id 1, which the publish answer then uses.
            send(out, 0, "_result", command.get(1), null, 1.0);
        } else if ("publish".equals(command.get(0))) {
            // onStatus goes on message stream 1 with transaction 0 and the code given to the
            // constructor.
            send(out, 1, "onStatus", 0.0, null, Map.of("level", "status", "code", publishCode));
        }
    }

    /**
     * Encodes values as AMF0 null, number and string; anything else is cast to a Map of String to
     * String and written as an object.
     */
    private static void send(OutputStream out, int streamId, Object... values) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(body);
        for (Object value : values) {
            if (value == null) {
                data.write(5);
            } else if (value instanceof Double) {
                data.write(0);
                data.writeDouble((Double) value);
            } else if (value instanceof String) {
                data.write(2);
                // writeUTF puts a two-byte length before the bytes, matching the AMF0 short string
                // layout.
                data.writeUTF((String) value);
            } else {
                data.write(3);
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    data.writeUTF((String) e.getKey());
                    data.write(2);
                    data.writeUTF((String) e.getValue());
                }
                // An empty key followed by the end marker 9 closes the object.
                data.write(new byte[]{0, 0, 9});
            }
        }
        int n = body.size();
        // Sends one format-0 chunk on chunk stream 3, with timestamp 0, a three-byte length, type
        // 20, and the stream id as the low byte of four little-endian bytes. The whole body goes
        // in this one chunk and is never split.
        out.write(new byte[]{3, 0, 0, 0, (byte) (n >> 16), (byte) (n >> 8), (byte) n, 20, (byte) streamId, 0, 0, 0});
        out.write(body.toByteArray());
        out.flush();
    }

    private static Object read(DataInputStream in) throws IOException {
        // Handles markers 0 number, 1 boolean, 2 string, 3 object and 8 ECMA array; any other
        // marker returns null after consuming only its own byte, which fits null (5).
        int type = in.read();
        switch (type) {
            case 0:
                return in.readDouble();
            case 1:
                return in.read() != 0;
            case 2:
                return in.readUTF();
            case 3:
            case 8:
                if (type == 8) {
                    // The ECMA array's count is skipped, and its entries are read like an
                    // object's.
                    in.readInt();
                }
                Map<String, Object> map = new HashMap<>();
                for (String key = in.readUTF(); !key.isEmpty(); key = in.readUTF()) {
                    map.put(key, read(in));
                }
                // Consumes the end marker that follows the empty key.
                in.read();
                return map;
            default:
                return null;
        }
    }
}
