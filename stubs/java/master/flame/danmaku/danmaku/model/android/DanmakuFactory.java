// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** A new comment of the given type; null for a type other than TYPE_SCROLL_RL. */
    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
