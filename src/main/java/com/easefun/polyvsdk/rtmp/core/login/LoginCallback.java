/*
 * Passes LoginTask's single outcome, a failure reason or a publish object, to its caller on the
 * login thread.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;

/**
 * {@link LoginTask}的结果，在登录线程调用
 */
interface LoginCallback {

    void onError(PolyvRTMPLoginErrorReason reason);

    void onSuccess(PolyvPublishVO publishVO);
}
