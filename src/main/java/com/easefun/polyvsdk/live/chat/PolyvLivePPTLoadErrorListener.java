package com.easefun.polyvsdk.live.chat;

/**
 * PPT加载失败：2001~2004 及 PolyvLiveOneJson 的失败码
 */
public interface PolyvLivePPTLoadErrorListener {

    void onError(String failTips, int code);
}
