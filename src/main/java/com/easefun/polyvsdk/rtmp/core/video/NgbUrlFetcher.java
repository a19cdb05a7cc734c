/*
 * Background task that asks an edge service for a push address for the given URL, trying up to
 * three times. On success it points the view's sender at that address, connects and sets the
 * recording flag. An empty result after all attempts becomes an error-listener call, and an
 * interrupted thread ends the task without a report. The view's sender must already exist, since
 * the task sets its address directly.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.rtmp.core.util.PolyvRTMPSDKUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

class NgbUrlFetcher implements Runnable {
    private final String wsUrl;
    final PolyvRTMPView rtmpView;

    NgbUrlFetcher(PolyvRTMPView view, String wsUrl) {
        this.rtmpView = view;
        this.wsUrl = wsUrl;
    }

    @Override
    public void run() {
        String ngbUrl = "";
        // Stops at the first non-empty answer or on interrupt. Example: two empty replies and then
        // a URL take three requests, while three empty replies leave ngbUrl empty.
        for (int i = 0; i < 3 && !Thread.currentThread().isInterrupted(); i++) {
            ngbUrl = fetchNgbUrl();
            if (!TextUtils.isEmpty(ngbUrl)) {
                break;
            }
        }
        // stop() and dispose() cancel this task by interrupting it, which a blocking read ignores.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (TextUtils.isEmpty(ngbUrl)) {
            rtmpView.callOnErrorListener(new PolyvRTMPErrorReason(PolyvRTMPErrorReason.GET_NGB_PUSH_URL_EMPTY));
            return;
        }
        // 开始发布流
        rtmpView.mRtmpSender.setAddress(ngbUrl);
        rtmpView.mRtmpSender.connect();
        // isRecording is set as soon as connect() returns. The sender listener's failure handlers
        // set it back to false.
        rtmpView.isRecording = true;
        Log.d(PolyvRTMPView.TAG, String.format("NGB url=%s", ngbUrl));
    }

    /**
     * Returns the response body with newlines and tabs removed. It returns an empty string on a
     * non-200 status or on any exception, so run() treats every failure as an empty answer and
     * retries.
     */
    private String fetchNgbUrl()  {
        InputStream inputStream = null;
        ReadableByteChannel readbc = null;
        ByteArrayOutputStream baos = null;
        WritableByteChannel writebc = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL("http://sdkoptedge.chinanetcenter.com");
            conn = (HttpURLConnection) url.openConnection();
            // The target URL is sent in a request header, not in the query string.
            conn.setRequestProperty("WS_URL", wsUrl);
            conn.setRequestProperty("WS_RETIP_NUM", "1");
            conn.setRequestProperty("WS_URL_TYPE", "3");
            // Each connect or read wait is capped at 5 seconds. With three attempts, a host that
            // never answers costs about 15 seconds of connect waits.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.connect();
            int code = conn.getResponseCode();
            if (code != 200) {
                Log.e(PolyvRTMPView.TAG, "get ngb push url response code = " + code);
                return "";
            }
            inputStream = conn.getInputStream();
            readbc = Channels.newChannel(inputStream);
            baos = new ByteArrayOutputStream();
            writebc = Channels.newChannel(baos);
            ByteBuffer buffer = ByteBuffer.allocate(1024);
            // Copies the body through a 1 KB buffer: flip exposes the filled part for writing, and
            // clear readies the buffer for the next read.
            while (readbc.read(buffer) != -1) {
                buffer.flip();
                writebc.write(buffer);
                buffer.clear();
            }
            buffer.clear();
            String ngbUrl = new String(baos.toByteArray(), "UTF-8");
            // Only newlines and tabs are stripped, so spaces or carriage returns stay in the
            // returned URL.
            return ngbUrl.replace("\n", "").replace("\t", "");
        } catch (Exception e) {
            Log.e(PolyvRTMPView.TAG, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
            return "";
        } finally {
            // Channels are closed before the streams they wrap, and the connection is released
            // last. Each close failure is logged, not rethrown.
            if (writebc != null) {
                try {
                    writebc.close();
                } catch (IOException e) {
                    Log.e(PolyvRTMPView.TAG, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Log.e(PolyvRTMPView.TAG, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
                }
            }
            if (readbc != null) {
                try {
                    readbc.close();
                } catch (IOException e) {
                    Log.e(PolyvRTMPView.TAG, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(PolyvRTMPView.TAG, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
