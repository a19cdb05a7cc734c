/*
 * Controls a PPT board through its whole life: pause, resume and destroy, showing and hiding parts
 * by type code, and z-order indices for swapping with the video. It binds to a chat manager and
 * video view and moves between channels with setNextLive.
 */
package com.easefun.polyvsdk.live.chat;

import android.view.View;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

/**
 * PPT直播的画板：接收聊天室推来的PPT翻页与屏幕分享消息并绘制，可与视频交换位置
 */
public interface IPolyvLivePPTView {

    void pause();

    void resume();

    void destroy();

    boolean isPPTViewCanMove();

    boolean isResumeStatus();

    /**
     * @param visibilityViewType 1 PPT，2 视频，3 两者，4 弹幕，5 弹幕和两者
     */
    void hideView(int visibilityViewType);

    /**
     * Takes the same type codes as hideView.
     */
    void showView(int visibilityViewType);

    void setVideoViewSwapToLayoutIndex(int[] allChildIndex, int videoviewDanmakuIndex);

    void setPPTViewDefaultIndex(int pptviewIndex, int pptviewDanmakuIndex);

    void initParams(PolyvChatManager chatManager, PolyvLiveVideoView videoView);

    void setFirstLive();

    /**
     * Binds the chat manager and video view and marks the first live in one call.
     */
    void setFirstLive(PolyvChatManager chatManager, PolyvLiveVideoView videoView);

    void setLoadErrorListener(PolyvLivePPTLoadErrorListener listener);

    void setNextLive(String userId, String channelId, String nickName);

    void setNextLive(String userId, String channelId, String nickName, String imageUrl);

    void notiActivityPause();

    void notiActivityStop();

    View getView();
}
