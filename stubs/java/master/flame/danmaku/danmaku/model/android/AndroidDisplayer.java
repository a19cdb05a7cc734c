// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

/** Measures and draws comments on a canvas through the context's cache stuffer. */
public class AndroidDisplayer implements IDisplayer {

    /** The paint and text style shared by every comment. */
    public static class DisplayerConfig {
        public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int style = DANMAKU_STYLE_STROKEN;
        float styleValue = 3;
    }

    final DisplayerConfig config = new DisplayerConfig();
    BaseCacheStuffer stuffer = new SpannedCacheStuffer();

    public void measure(BaseDanmaku danmaku) {
        if (stuffer.mProxy != null) {
            stuffer.mProxy.prepareDrawing(danmaku, true);
        }
        stuffer.measure(danmaku, config.paint, false);
    }

    public void draw(Canvas canvas, BaseDanmaku danmaku, float left, float top) {
        stuffer.drawDanmaku(danmaku, canvas, left, top, false, config);
    }

    /** The comment has left the view. */
    public void release(BaseDanmaku danmaku) {
        if (stuffer.mProxy != null) {
            stuffer.mProxy.releaseResource(danmaku);
        }
    }

    public void clearCaches() {
        stuffer.clearCaches();
    }
}
