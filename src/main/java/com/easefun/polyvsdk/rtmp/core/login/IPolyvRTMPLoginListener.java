package com.easefun.polyvsdk.rtmp.core.login;

/**
 * 登录结果回调，在主线程调用
 */
public interface IPolyvRTMPLoginListener {

    /**
     * @param info 依次为 preview、nickname、avatar
     */
    void onSuccess(String[] info);

    void onError(PolyvRTMPLoginErrorReason errorReason);
}
