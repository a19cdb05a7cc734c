/*
 * Publishes FLV tags to an RTMP server over one socket. connect() blocks the caller while
 * publish() runs the handshake, the connect/createStream/publish exchange and the metadata
 * message. It then starts a thread that drains the tag queue into chunked messages, so onData
 * never waits on the network. Both connect() and the send loop compare the socket field with their
 * own socket, so a session replaced by stop() or a newer connect() ends quietly. Incoming data is
 * parsed only during publish, using per-chunk-stream reassembly in readMessage.
 */
package com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp;

import android.util.Log;

import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.Sender;
import com.easefun.polyvsdk.rtmp.sopcast.utils.RtmpLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * RTMP推流：简单握手，AMF0的 connect、createStream、publish，@setDataFrame 元数据，
 * 之后在发送线程里把FLV标签按块发出。积压时回调降码率，过多时丢弃非关键帧直到下一个关键帧。
 */
public class RtmpSender implements Sender {
    private static final String TAG = RtmpSender.class.getSimpleName();
    /**
     * The outgoing chunk size is announced to the server right after the handshake and used by
     * writeMessage.
     */
    private static final int CHUNK_SIZE = 4096;
    /**
     * These are queue-size thresholds. A 2-second peak at or below GOOD_SIZE reports good
     * bandwidth, and one at or above BAD_SIZE reports bad bandwidth. DROP_SIZE is the backlog at
     * which onData starts discarding non-key video.
     */
    private static final int GOOD_SIZE = 5;
    private static final int BAD_SIZE = 30;
    private static final int DROP_SIZE = 120;
    private static final long CHECK_INTERVAL = 2000;

    private String address;
    private BitrateListener listener;
    private int audioFrequency;
    private int audioChannelCount;
    private int audioSampleSize;
    private boolean isStereo;
    private int videoWidth;
    private int videoHeight;
    private int videoBps;
    private int videoFps;

    private final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private volatile Socket socket;
    private volatile boolean running;
    /**
     * Set while non-key video is being discarded. It is cleared only by the next keyframe, so
     * sending resumes on a keyframe.
     */
    private boolean dropping;
    private int streamId;
    private InputStream in;
    /**
     * This is the incoming chunk state: the server's chunk size (128 until it sends Set Chunk
     * Size), and for each chunk stream id the last message length and type, plus any partly
     * received payload.
     */
    private int inChunkSize;
    private final Map<Integer, int[]> inHeaders = new HashMap<>();
    private final Map<Integer, ByteArrayOutputStream> inPayloads = new HashMap<>();

    public void setAudioParams(int frequency, int channelCount, int sampleSize, boolean isStereo) {
        this.audioFrequency = frequency;
        this.audioChannelCount = channelCount;
        this.audioSampleSize = sampleSize;
        this.isStereo = isStereo;
    }

    public void setVideoParams(int width, int height, int bps, int fps) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoBps = bps;
        this.videoFps = fps;
    }

    public void setSenderListener(BitrateListener listener) {
        this.listener = listener;
    }

    /**
     * @param address rtmp://host[:port]/app/stream
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 阻塞到发布完成。成功后开始发送并回调onStreamStarted，失败回调onPublishFailed。
     */
    public void connect() {
        // Ends any earlier session first, so an earlier send loop exits at its next check.
        stop();
        final Socket s = new Socket();
        final OutputStream out;
        // The socket is published before connecting, so a stop() from another thread can close it
        // and abort the blocking publish.
        socket = s;
        try {
            out = publish(s);
        } catch (Exception e) {
            Log.e(TAG, "publish " + address + " failed: " + e);
            close(s);
            if (listener != null) {
                listener.onPublishFailed();
            }
            return;
        }
        // A stop() or newer connect() replaced the socket during publish, so this session is
        // abandoned without any callback.
        if (socket != s) {
            return;
        }
        dropping = false;
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendLoop(s, out);
            }
        }, "rtmp-sender").start();
        if (listener != null) {
            listener.onStreamStarted();
        }
    }

    @Override
    public void onData(byte[] flvTag) {
        if (!running) {
            return;
        }
        // Type 9 is video. Byte 11, the first body byte, has frame type 1 in its high nibble for
        // keyframes and sequence headers; those are always queued and end dropping. From the
        // moment 120 tags are queued, other video is discarded until the next keyframe. Audio is
        // never dropped.
        if (flvTag[0] == 9) {
            if ((flvTag[11] & 0xF0) == 0x10) {
                dropping = false;
            } else if (dropping || queue.size() >= DROP_SIZE) {
                dropping = true;
                return;
            }
        }
        queue.offer(flvTag);
    }

    @Override
    public void stop() {
        running = false;
        Socket s = socket;
        socket = null;
        close(s);
        queue.clear();
    }

    private void sendLoop(Socket s, OutputStream out) {
        long lastCheck = System.currentTimeMillis();
        int peak = 0;
        if (listener != null) {
            listener.onBitrateAdjustStart();
        }
        try {
            // The 200 ms poll lets the loop notice stop() or a new session even when no tags
            // arrive.
            while (running && s == socket) {
                byte[] tag = queue.poll(200, TimeUnit.MILLISECONDS);
                peak = Math.max(peak, queue.size());
                if (tag != null) {
                    int size = (tag[1] & 0xFF) << 16 | (tag[2] & 0xFF) << 8 | tag[3] & 0xFF;
                    // The 32-bit timestamp is rebuilt from the FLV layout, where byte 7 is the
                    // high byte. Audio goes on chunk stream 4 and video on 6, and the body starts
                    // after the 11-byte tag header.
                    int ts = (tag[7] & 0xFF) << 24 | (tag[4] & 0xFF) << 16 | (tag[5] & 0xFF) << 8 | tag[6] & 0xFF;
                    writeMessage(out, tag[0] == 8 ? 4 : 6, tag[0], streamId, ts, tag, 11, size);
                }
                // Flushing only when the queue is empty batches bursts of tags into fewer socket
                // writes.
                if (queue.isEmpty()) {
                    out.flush();
                }
                long now = System.currentTimeMillis();
                if (now - lastCheck >= CHECK_INTERVAL && listener != null) {
                    RtmpLog.debug(TAG, "queue peak " + peak);
                    // Example: a peak of 40 calls onBandwidthBad, 3 calls onBandwidthGood, and 12
                    // calls neither. The peak then restarts from 0.
                    if (peak >= BAD_SIZE) {
                        listener.onBandwidthBad();
                    } else if (peak <= GOOD_SIZE) {
                        listener.onBandwidthGood();
                    }
                    peak = 0;
                    lastCheck = now;
                }
            }
        } catch (IOException e) {
            // An exception after stop() or a newer connect() is the expected result of closing the
            // socket, so it is not reported.
            if (running && s == socket) {
                Log.e(TAG, "send failed: " + e);
                stop();
                if (listener != null) {
                    listener.onLiveFailed();
                }
            }
        } catch (InterruptedException e) {
            stop();
        }
    }

    private OutputStream publish(Socket s) throws IOException {
        String url = address.substring(address.indexOf("://") + 3);
        int slash = url.indexOf('/');
        int last = url.lastIndexOf('/');
        if (slash < 0 || last <= slash) {
            throw new IOException("bad address");
        }
        String host = url.substring(0, slash);
        int port = 1935;
        if (host.indexOf(':') > 0) {
            port = Integer.parseInt(host.substring(host.indexOf(':') + 1));
            host = host.substring(0, host.indexOf(':'));
        }
        String app = url.substring(slash + 1, last);
        String stream = url.substring(last + 1);

        // A 5-second connect timeout applies. The 10-second read timeout makes a silent server end
        // publish with an exception.
        s.connect(new InetSocketAddress(host, port), 5000);
        s.setSoTimeout(10000);
        s.setTcpNoDelay(true);
        in = new BufferedInputStream(s.getInputStream());
        OutputStream out = new BufferedOutputStream(s.getOutputStream(), 16 * 1024);

        // 简单握手：C0+C1，收S0+S1，回C2(=S1)，收S2
        byte[] c1 = new byte[1536];
        new Random().nextBytes(c1);
        // C1 starts with a 4-byte time and 4 zero bytes; both are left at 0 and the rest is
        // random.
        for (int i = 0; i < 8; i++) {
            c1[i] = 0;
        }
        out.write(3);
        out.write(c1);
        out.flush();
        byte[] s01 = new byte[1537];
        readFully(s01);
        // C2 echoes S1, which is the bytes after the version byte S0. S2 is then read and ignored.
        out.write(s01, 1, 1536);
        out.flush();
        readFully(new byte[1536]);

        inChunkSize = 128;
        inHeaders.clear();
        inPayloads.clear();
        // Sends Set Chunk Size (type 1) on control stream 2, with 4096 as the 4-byte big-endian
        // value 00 00 10 00.
        writeMessage(out, 2, 1, 0, 0, new byte[]{0, 0, CHUNK_SIZE >> 8, 0}, 0, 4);

        Map<String, Object> connect = new LinkedHashMap<>();
        connect.put("app", app);
        connect.put("type", "nonprivate");
        connect.put("flashVer", "FMLE/3.0 (compatible; FMSc/1.0)");
        connect.put("tcUrl", address.substring(0, address.lastIndexOf('/')));
        writeCommand(out, 0, "connect", 1, connect);
        waitResult(1);
        writeCommand(out, 0, "createStream", 2, (Object) null);
        // The _result reply holds the name, transaction id, command object and stream id, so
        // element 3 is the new stream id.
        streamId = ((Number) waitResult(2).get(3)).intValue();
        writeCommand(out, streamId, "publish", 3, null, stream, "live");
        // Other commands are skipped until onStatus arrives. Any code other than
        // NetStream.Publish.Start, or an _error, aborts publishing.
        while (true) {
            List<Object> command = readCommand();
            if ("onStatus".equals(command.get(0))) {
                Object code = ((Map<?, ?>) command.get(3)).get("code");
                if (!"NetStream.Publish.Start".equals(code)) {
                    throw new IOException(String.valueOf(code));
                }
                break;
            } else if ("_error".equals(command.get(0))) {
                throw new IOException("publish refused");
            }
        }

        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("duration", 0);
        meta.put("width", videoWidth);
        meta.put("height", videoHeight);
        meta.put("videodatarate", videoBps);
        meta.put("framerate", videoFps);
        meta.put("videocodecid", 7);
        meta.put("audiosamplerate", audioFrequency);
        meta.put("audiosamplesize", audioSampleSize);
        meta.put("audiochannels", audioChannelCount);
        meta.put("stereo", isStereo);
        meta.put("audiocodecid", 10);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(body);
        writeAmf(data, "@setDataFrame");
        writeAmf(data, "onMetaData");
        // An AMF0 ECMA array is marker 8 plus a 4-byte count, followed by the same key/value list
        // an object uses.
        data.write(8);
        data.writeInt(meta.size());
        writeProperties(data, meta);
        writeMessage(out, 4, 18, streamId, 0, body.toByteArray(), 0, body.size());
        out.flush();
        return out;
    }

    /**
     * Commands use chunk stream 3 and message type 20. The body is the name, the transaction id,
     * then each argument, and it is flushed at once because a reply is awaited.
     */
    private void writeCommand(OutputStream out, int streamId, String name, int transactionId, Object... args) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(body);
        writeAmf(data, name);
        writeAmf(data, transactionId);
        for (Object arg : args) {
            writeAmf(data, arg);
        }
        writeMessage(out, 3, 20, streamId, 0, body.toByteArray(), 0, body.size());
        out.flush();
    }

    /**
     * 一条消息用一个type 0块头，其余为type 3块
     */
    private static void writeMessage(OutputStream out, int csid, int type, int streamId, int ts, byte[] body, int off, int len) throws IOException {
        // Timestamps of 0xFFFFFF and above put 0xFFFFFF in the 3-byte field and the full value in
        // 4 extra bytes, which are repeated after every continuation header. The basic header is a
        // single byte, so csid must be below 64. The stream id is written little-endian.
        boolean extended = ts >= 0xFFFFFF;
        int stamp = extended ? 0xFFFFFF : ts;
        byte[] header = {(byte) csid, (byte) (stamp >> 16), (byte) (stamp >> 8), (byte) stamp,
                (byte) (len >> 16), (byte) (len >> 8), (byte) len, (byte) type,
                (byte) streamId, (byte) (streamId >> 8), (byte) (streamId >> 16), (byte) (streamId >> 24),
                (byte) (ts >> 24), (byte) (ts >> 16), (byte) (ts >> 8), (byte) ts};
        out.write(header, 0, extended ? 16 : 12);
        // Example: a 10000-byte body with 4096-byte chunks goes out as 4096, 4096 and 1808 bytes,
        // separated by two one-byte headers of 0xC0|csid. A zero-length body writes only the
        // header.
        for (int pos = 0; ; ) {
            int n = Math.min(CHUNK_SIZE, len - pos);
            out.write(body, off + pos, n);
            pos += n;
            if (pos >= len) {
                break;
            }
            out.write(0xC0 | csid);
            if (extended) {
                out.write(header, 12, 4);
            }
        }
    }

    private static void writeAmf(DataOutputStream data, Object value) throws IOException {
        // Numbers are always written as doubles. Any value that is not null, Number, Boolean or
        // String must be a Map, and it is written as an AMF0 object ending with an empty key and
        // marker 9.
        if (value == null) {
            data.write(5);
        } else if (value instanceof Number) {
            data.write(0);
            data.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            data.write(1);
            data.write((Boolean) value ? 1 : 0);
        } else if (value instanceof String) {
            data.write(2);
            data.writeUTF((String) value);
        } else {
            data.write(3);
            writeProperties(data, (Map<?, ?>) value);
        }
    }

    private static void writeProperties(DataOutputStream data, Map<?, ?> map) throws IOException {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            data.writeUTF((String) entry.getKey());
            writeAmf(data, entry.getValue());
        }
        data.writeShort(0);
        data.write(9);
    }

    private static Object readAmf(DataInputStream data) throws IOException {
        int type = data.read();
        switch (type) {
            case 0:
                return data.readDouble();
            case 1:
                return data.read() != 0;
            case 2:
                return data.readUTF();
            case 3:
            // Type 8 skips its count and is then read like an object until the empty key, after
            // which the end marker byte is consumed. Unlisted markers, including end of data (-1),
            // throw.
            case 8:
                if (type == 8) {
                    data.readInt();
                }
                Map<String, Object> map = new HashMap<>();
                for (String key = data.readUTF(); !key.isEmpty(); key = data.readUTF()) {
                    map.put(key, readAmf(data));
                }
                data.read();
                return map;
            case 5:
            case 6:
                return null;
            default:
                throw new IOException("AMF0 type " + type);
        }
    }

    private List<Object> waitResult(int transactionId) throws IOException {
        while (true) {
            List<Object> command = readCommand();
            // Replies to other transactions, and unrelated commands such as status notices, are
            // skipped.
            boolean answer = "_result".equals(command.get(0)) || "_error".equals(command.get(0));
            if (answer && command.size() > 1 && ((Number) command.get(1)).intValue() == transactionId) {
                if ("_error".equals(command.get(0))) {
                    throw new IOException("command " + transactionId + " refused");
                }
                return command;
            }
        }
    }

    private List<Object> readCommand() throws IOException {
        while (true) {
            int[] type = new int[1];
            byte[] body = readMessage(type);
            // Messages of any type other than 20 are read in full and dropped.
            if (type[0] == 20) {
                DataInputStream data = new DataInputStream(new ByteArrayInputStream(body));
                List<Object> values = new ArrayList<>();
                while (data.available() > 0) {
                    values.add(readAmf(data));
                }
                return values;
            }
        }
    }

    /**
     * 读一条完整消息(拼接各块)，设置块大小的消息在这里处理
     */
    private byte[] readMessage(int[] type) throws IOException {
        while (true) {
            int first = readByte();
            // Chunk stream ids 0 and 1 mean a 2- or 3-byte basic header: the id is 64 plus the
            // next byte, or 64 plus the next two bytes read little-endian.
            int csid = first & 0x3F;
            if (csid == 0) {
                csid = 64 + readByte();
            } else if (csid == 1) {
                csid = 64 + readByte() + readByte() * 256;
            }
            int[] header = inHeaders.get(csid);
            if (header == null) {
                header = new int[2];
                inHeaders.put(csid, header);
            }
            // fmt 0 and fmt 1 carry the length and type, which later chunks reuse. The stream id
            // in fmt 0, the timestamp deltas and any extended timestamps are read and discarded,
            // because only the payload is needed.
            int fmt = first >> 6;
            if (fmt < 3) {
                int ts = readBigEndian(3);
                if (fmt < 2) {
                    header[0] = readBigEndian(3);
                    header[1] = readByte();
                    if (fmt == 0) {
                        readBigEndian(4);
                    }
                }
                if (ts == 0xFFFFFF) {
                    readBigEndian(4);
                }
            }
            ByteArrayOutputStream payload = inPayloads.get(csid);
            if (payload == null) {
                payload = new ByteArrayOutputStream();
                inPayloads.put(csid, payload);
            }
            // Reads at most one chunk and keeps the remainder for later. Partial payloads are kept
            // per csid, so chunks of different streams may interleave.
            byte[] chunk = new byte[Math.min(inChunkSize, header[0] - payload.size())];
            readFully(chunk);
            payload.write(chunk);
            if (payload.size() >= header[0]) {
                inPayloads.remove(csid);
                byte[] body = payload.toByteArray();
                // Set Chunk Size applies to the chunks that follow. The top bit is masked off.
                if (header[1] == 1) {
                    inChunkSize = (body[0] & 0x7F) << 24 | (body[1] & 0xFF) << 16 | (body[2] & 0xFF) << 8 | body[3] & 0xFF;
                } else {
                    type[0] = header[1];
                    return body;
                }
            }
        }
    }

    private int readBigEndian(int bytes) throws IOException {
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            value = value << 8 | readByte();
        }
        return value;
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private void readFully(byte[] buffer) throws IOException {
        new DataInputStream(in).readFully(buffer);
    }

    private static void close(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // 已关闭
            }
        }
    }
}
