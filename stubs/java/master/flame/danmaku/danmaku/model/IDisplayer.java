// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here).
package master.flame.danmaku.danmaku.model;

/** What draws comments; these are the text styles of DanmakuContext.setDanmakuStyle. */
public interface IDisplayer {
    int DANMAKU_STYLE_NONE = 0;
    /** A shadow of the given radius in textShadowColor. */
    int DANMAKU_STYLE_SHADOW = 1;
    /** An outline of the given width in textShadowColor. */
    int DANMAKU_STYLE_STROKEN = 2;
}
