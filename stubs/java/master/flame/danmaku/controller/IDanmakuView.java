// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** A view that shows comments crossing it from right to left. */
public interface IDanmakuView {
    /** Takes the parser's comments and the settings; the callback then hears prepared(). */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void setCallback(DrawHandler.Callback callback);

    /** Shows the comment when the view's clock reaches its time and a line is free. */
    void addDanmaku(BaseDanmaku item);

    /** Starts the clock at 0 and the drawing. */
    void start();

    void pause();

    void resume();

    /** Stops the clock and drops every comment. */
    void release();

    boolean isPrepared();

    boolean isPaused();

    /** The view's clock in ms. */
    long getCurrentTime();

    /** Drops the comments now on the view; those still to come stay. */
    void clearDanmakusOnScreen();
}
