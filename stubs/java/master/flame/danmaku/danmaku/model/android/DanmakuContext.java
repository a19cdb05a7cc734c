// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here).
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** The settings a danmaku view is prepared with. */
public class DanmakuContext {
    private static final long BASE_DURATION = 3800;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private final AndroidDisplayer displayer = new AndroidDisplayer();
    private long scrollDuration = BASE_DURATION;
    private Map<Integer, Integer> maximumLines;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        stuffer.setProxy(proxy);
        displayer.stuffer = stuffer;
        return this;
    }

    /** One of the IDisplayer styles; values[0] is the shadow radius or outline width. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        displayer.config.style = style;
        if (values.length > 0) {
            displayer.config.styleValue = values[0];
        }
        return this;
    }

    /** Above 1 comments cross the view more slowly, below 1 faster. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollDuration = (long) (BASE_DURATION * factor);
        return this;
    }

    /** The most lines each type of comment may use, by type. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines = maxLinesPair;
        return this;
    }

    public AndroidDisplayer getDisplayer() {
        return displayer;
    }

    /** How long, in ms, a comment takes to cross the view. */
    public long getScrollDuration() {
        return scrollDuration;
    }

    /** The line limit of scrolling comments, or 0 for as many as fit. */
    public int getMaximumLines() {
        Integer lines = maximumLines == null ? null : maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        return lines == null ? 0 : lines;
    }
}
