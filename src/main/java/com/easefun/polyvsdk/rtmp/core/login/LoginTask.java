/*
 * Runs one login on a worker thread and reports at most one outcome to its LoginCallback, and only
 * if the callback is non-null. run first checks the inputs, then calls loginWithRetries. That
 * method builds a signed form body and sends it through postLoginRequest up to three times, until
 * a reply parses as JSON. run then reads the status and stream fields, splits the RTMP URL into
 * vhost and app name, and builds a PolyvPublishVO. Each rejected case reports an error with a
 * numeric code and returns at once.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.rtmp.core.util.PolyvRTMPSDKUtil;
import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask implements Runnable {

    private static final String logTag = LoginTask.class.getSimpleName();

    private final String channelId;
    private final String password;
    private final LoginCallback callback;
    
    LoginTask(String channelId, String password, LoginCallback callback) {
        this.channelId = channelId;
        this.password = password;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // Null or empty inputs are rejected with code 5 for the channel id or code 6 for the
        // password, before any network call.
        if (TextUtils.isEmpty(channelId)) {
            notifyError(5);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            notifyError(6);
            return;
        }
        
        boolean isNgbEnabled = true;
        
        String rtmpUrl = "";
        String streamId = "";
        String bakUrl = "";

        // A null result means no attempt produced a body that parsed as JSON. The errors list is
        // null here, so failure details are only logged.
        JSONObject response = loginWithRetries(channelId, password, null);
        
        if (response == null) {
            notifyError(8);
            return;
        }
        
        // A missing or empty status field yields code 1.
        String status = response.optString("status", "");

        if (TextUtils.isEmpty(status)) {
            notifyError(1);
            return;
        }
        
        // Code 2 is the only error that carries the server's msg text.
        if ("error".equals(status)) {
            if (callback != null) {
                PolyvRTMPLoginErrorReason errorReason = new PolyvRTMPLoginErrorReason(2);
                errorReason.setMsg(response.optString("msg", ""));
                callback.onError(errorReason);
            }
            return;
        }
        
        if ("ok".equals(status)) {
            streamId = response.optString("stream", "");
            // isNgbEnabled defaults to "NO", so a response without that field takes the url
            // branch. bakUrl is read only in the ngb branch and otherwise stays empty.
            if ("Y".equals(response.optString("isNgbEnabled", "NO"))) {
                isNgbEnabled = true;
                rtmpUrl = response.optString("ngbUrl", "");
                bakUrl = response.optString("bakUrl", "");
            } else {
                isNgbEnabled = false;
                rtmpUrl = response.optString("url", "");
            }
            // An empty URL, an empty stream id, or a status other than ok or error all end in code
            // 4.
            if (TextUtils.isEmpty(rtmpUrl) || TextUtils.isEmpty(streamId)) {
                notifyError(4);
                return;
            }
        } else {
            notifyError(4);
            return;
        }
        
        String vhost = "";
        String appName = "";

        try {
            // query字符串
            String query = rtmpUrl.substring(rtmpUrl.contains("rtmp://") ? 7 : 0);
            // vhost:
            vhost = query.substring(0, query.indexOf("/"));
            // appName:
            appName = query.substring(query.indexOf("/") + 1, query.lastIndexOf("/"));
        } catch (Exception e) {
            Log.e(logTag, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
            notifyError(4);
            return;
        }

        
        // The full rtmpUrl is kept alongside its parts. preview, nickname and avatar use optString
        // without a default, so missing fields become empty strings.
        PolyvPublishVO publishVO = new PolyvPublishVO(rtmpUrl, vhost, appName, streamId, isNgbEnabled, bakUrl);
        publishVO.setPreview(response.optString("preview"));
        publishVO.setNickname(response.optString("nickname"));
        publishVO.setAvatar(response.optString("avatar"));

        notifySuccess(publishVO);
    }

    /**
     * 使用指定的用户ID和密匙进行登录
     */
    private String postLoginRequest(String content, ArrayList<String> errors) {

        // Returns the reply body decoded as UTF-8 for a 200 status, and an empty string for any
        // other status or exception; the caller treats empty as a failed attempt. Error texts are
        // collected only when a list is passed.
        String responseBody = "";

        OutputStreamWriter out = null;
        ByteArrayOutputStream baos = null;
        InputStream in = null;
        ReadableByteChannel readableChannel = null;
        WritableByteChannel wChannel = null;
        HttpURLConnection connection = null;
        try {
            // The system property polyv.login.url, when set, replaces the built-in endpoint.
            // Connect and read each time out after ten seconds.
            URL u = new URL(System.getProperty("polyv.login.url", "https://live.vendor.example/api/v2/teacher_login.json"));
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            connection.connect();
            // The body must be written and flushed before getResponseCode, which completes the
            // request and waits for the reply.
            out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            out.write(content);
            out.flush();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                in = connection.getInputStream();
                readableChannel = Channels.newChannel(in);
                baos = new ByteArrayOutputStream();
                wChannel = Channels.newChannel(baos);
                // 把in里面的内容write到out里
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                // Copies through a 1 KB buffer until read returns -1 at end of stream. flip
                // exposes the bytes just read for writing, and clear readies the buffer for the
                // next read.
                while (readableChannel.read(buffer) != -1) {
                    buffer.flip();
                    wChannel.write(buffer);
                    buffer.clear();
                }
                buffer.clear();
                responseBody = new String(baos.toByteArray(), "UTF-8");
                Log.d(logTag, responseBody);
            } else {
                if (errors != null) {
                    errors.add("response code error " + responseCode);
                }
                Log.d(logTag, String.valueOf(responseCode));
            }
        } catch (Exception e) {
            Log.e(logTag, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
            if (errors != null) {
                errors.add(PolyvRTMPSDKUtil.getExceptionFullMessage(e));
            }
        } finally {
            // Each resource is closed in its own try, so one failing close does not skip the rest.
            // The connection is disconnected last.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(logTag, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
                }
            }
            if (wChannel != null) {
                try {
                    wChannel.close();
                } catch (IOException e) {
                    Log.e(logTag, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Log.e(logTag, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
                }
            }
            if (readableChannel != null) {
                try {
                    readableChannel.close();
                } catch (IOException e) {
                    Log.e(logTag, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(logTag, PolyvRTMPSDKUtil.getExceptionFullMessage(e, -1));
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseBody;
    }

    /**
     * Makes up to three attempts with no delay between them and stops at the first body that
     * parses as JSON, whatever its status. An empty body or a JSON error simply moves on to the
     * next attempt.
     */
    private JSONObject loginWithRetries(String channelId, String password, ArrayList<String> errors) {
        // 如果失败就进行重试
        long timestamp = 0;
        String passwordMD5 = "";
        String sign = "";
        JSONObject response = null;
        StringBuilder content = new StringBuilder();// 存放请求需要用到的数据
        for (int i = 0; i < 3; i++) {
            // The timestamp is taken again for each attempt, so every retry carries a fresh sign.
            // The sign is the MD5 of a fixed prefix, the channel id, the MD5 of the password and
            // the timestamp in milliseconds.
            timestamp = System.currentTimeMillis();
            passwordMD5 = PolyvRTMPSDKUtil.MD5(password);
            sign = PolyvRTMPSDKUtil.MD5(String.format("live.vendor.example%s%s%s", channelId, passwordMD5, timestamp));

            // The builder is reused, so it is emptied first. The channel id is sent as both number
            // and account, and the password is sent only as its MD5.
            content.delete(0, content.length());
            // 拼装请求信息字符串
            content.append("number=").append(channelId).append("&account=").append(channelId).append("&passwd=")
                    .append(passwordMD5).append("&sign=").append(sign).append("&timestamp=").append(timestamp);

            // 发送请求
            String responseBody = postLoginRequest(content.toString(), errors);
            if (!TextUtils.isEmpty(responseBody)) {
                try {
                    response = new JSONObject(responseBody);
                } catch (JSONException e) {
                    if (errors != null) {
                        errors.add(PolyvRTMPSDKUtil.getExceptionFullMessage(e));
                    }
                }
            }
            if (response != null) {
                break;
            }
        }
        return response;
    }
    
    /**
     * Both notify helpers do nothing when the callback is null, so a task without a callback
     * reports nothing.
     */
    private void notifyError(int errorCode) {
        if (callback != null) {
            callback.onError(new PolyvRTMPLoginErrorReason(errorCode));
        }
    }
    
    private void notifySuccess(PolyvPublishVO publishVO) {
        if (callback != null) {
            callback.onSuccess(publishVO);
        }
    }

}
