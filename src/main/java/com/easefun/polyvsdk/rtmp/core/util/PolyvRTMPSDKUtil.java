/*
 * Holds stateless Android helpers: an MD5 hex digest of a string, a one-line, length-capped
 * stack-trace text for logging, and a check for a connected active network. The two string helpers
 * return an empty string instead of throwing when the digest algorithm or the trace text cannot be
 * produced.
 */
package com.easefun.polyvsdk.rtmp.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PolyvRTMPSDKUtil {
    private static final String TAG = PolyvRTMPSDKUtil.class.getSimpleName();

    /**
     * Hashes the platform-default-charset bytes of the string and returns 32 lower-case hex
     * digits, or an empty string if MD5 is unavailable.
     */
    public static String MD5(String string) {
        String result = "";
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(string.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // OR-ing with 0x100 forces a three-digit hex string, so substring(1, 3) keeps the
                // leading zero: byte 0x0a gives "10a", then "0a".
                stringBuffer.append(Integer.toHexString(0x100 | (bytes[i] & 0xff)).substring(1, 3));
            }
            result = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    /**
     * 获得异常的具体信息（500字）
     */
    public static String getExceptionFullMessage(Throwable t) {
        return getExceptionFullMessage(t, 500);
    }

    /**
     * 获得异常的具体信息
     *
     * @param endIndex 只要的信息字数
     */
    public static String getExceptionFullMessage(Throwable t, int endIndex) {
        if (t == null) {
            return "";
        }
        PrintWriter pw = null;
        StringWriter sw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            String result = sw.toString();
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            // Only '\n' is removed to make the trace one line; any '\r' characters stay in the
            // text.
            result = result.replaceAll("\n", "");
            // -1 means no cap, and a cap above the length is clamped to it. Any other negative
            // value makes substring throw, and the catch then returns an empty string.
            if (endIndex == -1) {
                endIndex = result.length();
            } else if (result.length() < endIndex) {
                endIndex = result.length();
            }
            result = result.substring(0, endIndex);
            return result;
        } catch (Exception e) {
            return "";
        } finally {
            if (pw != null) {
                pw.close();
            }
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    // Passes -1 so the logged trace of the close failure is not truncated.
                    Log.e(TAG, getExceptionFullMessage(e, -1));
                }
            }
        }
    }

    /**
     * 判断当前手机网络是否有网络
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Requires an active network that reports itself both connected and in state
            // CONNECTED; a null manager or no active network gives false.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

}
