package com.zennovel.live.utils;

/**
 * The words shown for the video player's play errors.
 */
public class PolyvErrorMessageUtils {

    /**
     * The message for a reason given to IPolyvOnVideoPlayErrorListener2: 1 no downloaded file
     * where one is needed, 2 the video can't be opened.
     */
    public static String getPlayErrorMessage(int playErrorReason) {
        switch (playErrorReason) {
            case 1:
                return "本地视频文件不存在";
            case 2:
                return "视频无法打开，请检查网络后重试";
            default:
                return "视频播放失败";
        }
    }
}
