// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here): what
// the three danmaku views share; each hands every IDanmakuView call to its DrawHandler.
package master.flame.danmaku.ui.widget;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Covers only the IDanmakuView calls of this stub; the library's views also have show, hide and
 * seekTo, which none of these three offer.
 */
interface HandlerDanmakuView extends IDanmakuView {
    DrawHandler drawHandler();

    @Override
    default void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        drawHandler().prepare(parser, config);
    }

    @Override
    default void setCallback(DrawHandler.Callback callback) {
        drawHandler().setCallback(callback);
    }

    @Override
    default void addDanmaku(BaseDanmaku item) {
        drawHandler().addDanmaku(item);
    }

    @Override
    default void start() {
        drawHandler().start();
    }

    @Override
    default void pause() {
        drawHandler().pause();
    }

    @Override
    default void resume() {
        drawHandler().resume();
    }

    @Override
    default void release() {
        drawHandler().release();
    }

    @Override
    default boolean isPrepared() {
        return drawHandler().isPrepared();
    }

    @Override
    default boolean isPaused() {
        return drawHandler().isPaused();
    }

    @Override
    default long getCurrentTime() {
        return drawHandler().getCurrentTime();
    }

    @Override
    default void clearDanmakusOnScreen() {
        drawHandler().clearDanmakusOnScreen();
    }
}
