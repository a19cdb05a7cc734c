/*
 * Defines the integer error codes a live-push failure can carry, 10001 to 10016, and wraps one
 * chosen code in an immutable object. Two package-private helpers translate small failure codes
 * into these codes. One handles codes from live start and the other codes from camera opening, and
 * each has its own fallback for unlisted input codes.
 */
package com.easefun.polyvsdk.rtmp.core.video;

public class PolyvRTMPErrorReason {
    // 权限错误
    public static final int NOT_CAMERA = 10001;
    public static final int NETWORK_DENIED = 10002;
    // 预加载过程错误
    public static final int GET_NGB_PUSH_URL_EMPTY = 10003;
    public static final int CAMERA_NOT_SUPPORT = 10004;
    public static final int CAMERA_DISABLED = 10005;
    public static final int CAMERA_OPEN_FAILED = 10006;
    // 视频被设置为非法值
    public static final int VIDEO_TYPE_ERROR = 10007;
    // 音频被设置为非法值
    public static final int AUDIO_TYPE_ERROR = 10008;
    // maxbps配置错误
    public static final int VIDEO_CONFIGURATION_ERROR = 10009;
    // 音频设置错误
    public static final int AUDIO_CONFIGURATION_ERROR = 10010;
    // 摄像机初始化失败
    public static final int CAMERA_ERROR = 10011;
    // 音频通道创建错误
    public static final int AUDIO_ERROR = 10012;
    // 回声消除设备创建失败
    public static final int AUDIO_AEC_ERROR = 10013;
    // 原生动态库版本不兼容
    public static final int SDK_VERSION_ERROR = 10014;
    // 鉴权失败
    public static final int NOT_LOGIN = 10015;
    // 重新登录失败
    public static final int RELOGIN_FAIL = 10016;


    private final int type;

    /**
     * The value is stored as given and is not checked against the constants above.
     */
    public PolyvRTMPErrorReason(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 将开播失败的错误码转换为{@link PolyvRTMPErrorReason}的错误类型，未知错误码按{@link #CAMERA_ERROR}处理
     */
    static int livingStartErrorCodeToPolyvRTMPErrorReason(int errorCode) {
        // This is the fallback for any unlisted code, including 0 and 5. For example, 2 maps to
        // AUDIO_TYPE_ERROR (10008), while 5 maps to CAMERA_ERROR (10011).
        int errorReason = CAMERA_ERROR;
        switch (errorCode) {
            case 1:
                errorReason = VIDEO_TYPE_ERROR;
                break;
            case 2:
                errorReason = AUDIO_TYPE_ERROR;
                break;
            case 3:
                errorReason = VIDEO_CONFIGURATION_ERROR;
                break;
            case 4:
                errorReason = AUDIO_CONFIGURATION_ERROR;
                break;
            case 6:
                errorReason = AUDIO_ERROR;
                break;
            case 7:
                errorReason = AUDIO_AEC_ERROR;
                break;
            case 8:
                errorReason = SDK_VERSION_ERROR;
                break;
        }
        return errorReason;
    }

    /**
     * 将摄像头打开失败的错误码转换为{@link PolyvRTMPErrorReason}的错误类型，未知错误码按{@link #CAMERA_OPEN_FAILED}处理
     */
    static int cameraOpenFailErrorCodeToPolyvRTMPErrorReason(int errorCode) {
        // This is the fallback for codes other than 1 to 3. Code 2 maps to NOT_CAMERA (10001), a
        // value from the permission group, not one of the camera-open codes.
        int errorReason = CAMERA_OPEN_FAILED;
        switch (errorCode) {
            case 1:
                errorReason = CAMERA_NOT_SUPPORT;
                break;
            case 2:
                errorReason = NOT_CAMERA;
                break;
            case 3:
                errorReason = CAMERA_DISABLED;
                break;
        }
        return errorReason;
    }

}
