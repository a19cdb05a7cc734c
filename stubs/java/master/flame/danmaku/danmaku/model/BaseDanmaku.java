// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here).
package master.flame.danmaku.danmaku.model;

/** One comment that crosses the view; made by DanmakuContext.mDanmakuFactory. */
public class BaseDanmaku {
    /** Scrolls from the right edge to the left one (the only kind the stand-in draws). */
    public static final int TYPE_SCROLL_RL = 1;

    private final int type;
    private long time;
    public CharSequence text;
    public float textSize = 40;
    public int textColor = 0xffffffff;
    public int textShadowColor = 0xff000000;
    public int padding;
    /** What a cache stuffer needs to draw this comment; it is the host's to fill. */
    public Object tag;
    /** Set by the cache stuffer's measure; negative until then. */
    public float paintWidth = -1;
    public float paintHeight = -1;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** When, on the view's clock (see IDanmakuView.getCurrentTime), this enters the view. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
