// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here).
package master.flame.danmaku.danmaku.model;

/** The view's clock in ms, as handed to DrawHandler.Callback.updateTimer. */
public class DanmakuTimer {
    public long currMillisecond;

    /** Sets the clock and returns the time passed since the last update. */
    public long update(long curr) {
        long passed = curr - currMillisecond;
        currMillisecond = curr;
        return passed;
    }
}
