/*
 * Lets the PPT board and the video view share layout state: where the movable video sits after a
 * layout change and in portrait, with calls to apply or undo the change and to report that
 * measuring has finished.
 */
package com.easefun.polyvsdk.live.chat;

/**
 * PPT画板与视频控件之间的布局配合(视频可游走时的位置记录)
 */
public interface IPolyvLiveInnerPPTView {

    void videoViewPPTLiveLayoutChange();

    void videoViewPPTLiveLayoutResume();

    int getLayoutChange_left();

    void setLayoutChange_left(int layoutChange_left);

    int getLayoutChange_top();

    void setLayoutChange_top(int layoutChange_top);

    int getPortrait_left();

    void setPortrait_left(int portrait_left);

    int getPortrait_top();

    void setPortrait_top(int portrait_top);

    void videoViewMeasureFinish();
}
