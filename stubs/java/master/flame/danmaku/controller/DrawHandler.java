// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here).
package master.flame.danmaku.controller;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * What the three danmaku views share: the clock, the comments, and laying them out in lines and
 * drawing them. It asks its view for a frame about 60 times a second while comments are on the way
 * or on the view; all calls run on the main thread.
 */
public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private static final class Shown {
        final BaseDanmaku danmaku;
        final long start;
        final int line;

        Shown(BaseDanmaku danmaku, long start, int line) {
            this.danmaku = danmaku;
            this.start = start;
            this.line = line;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable frameRequest;
    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<BaseDanmaku> waiting = new ArrayList<>();
    private final List<Shown> shown = new ArrayList<>();
    private DanmakuContext context;
    private Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean framePosted;
    private long base;
    private long pausedAt;
    private float lineHeight;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            framePosted = false;
            if (started && !paused) {
                frameRequest.run();
                if (!waiting.isEmpty() || !shown.isEmpty()) {
                    scheduleFrame();
                }
            }
        }
    };

    /** frameRequest makes the view draw a frame through draw(). */
    public DrawHandler(Runnable frameRequest) {
        // Unlike the DanmakuFlameMaster class, which is an android.os.Handler built on a given
        // Looper with the view's controller, this one is a plain object that takes only a Runnable
        // to redraw its view, and it runs every frame on the main looper.
        this.frameRequest = frameRequest;
    }

    private void scheduleFrame() {
        if (!framePosted && started && !paused) {
            framePosted = true;
            main.postDelayed(frame, 16);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        context = config;
        IDanmakus items = parser.getDanmakus();
        if (items != null) {
            for (BaseDanmaku item : items) {
                addDanmaku(item);
            }
        }
        prepared = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void addDanmaku(BaseDanmaku item) {
        int i = waiting.size();
        while (i > 0 && waiting.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        waiting.add(i, item);
        scheduleFrame();
    }

    public void start() {
        started = true;
        paused = false;
        base = SystemClock.uptimeMillis();
        scheduleFrame();
    }

    public void pause() {
        if (started && !paused) {
            pausedAt = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            base = SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            scheduleFrame();
        }
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedAt : SystemClock.uptimeMillis() - base;
    }

    public void clearDanmakusOnScreen() {
        if (context != null) {
            for (Shown s : shown) {
                context.getDisplayer().release(s.danmaku);
            }
        }
        shown.clear();
        frameRequest.run();
    }

    public void release() {
        clearDanmakusOnScreen();
        waiting.clear();
        started = false;
        prepared = false;
        main.removeCallbacks(frame);
        framePosted = false;
        if (context != null) {
            context.getDisplayer().clearCaches();
        }
    }

    /** Draws the comments due at the clock's time; the canvas is expected to be clear. */
    public void draw(Canvas canvas, int width, int height) {
        if (context == null || width <= 0 || height <= 0) {
            return;
        }
        AndroidDisplayer displayer = context.getDisplayer();
        long now = getCurrentTime();
        long duration = context.getScrollDuration();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean hadComments = !shown.isEmpty();
        for (Iterator<Shown> it = shown.iterator(); it.hasNext(); ) {
            Shown s = it.next();
            if (now - s.start > duration) {
                it.remove();
                displayer.release(s.danmaku);
            }
        }
        for (Iterator<BaseDanmaku> it = waiting.iterator(); it.hasNext(); ) {
            BaseDanmaku item = it.next();
            if (item.getTime() > now) {
                break;
            }
            if (now - item.getTime() > duration) {
                it.remove(); // its whole crossing would be over: too late to show
                continue;
            }
            if (item.paintWidth < 0) {
                displayer.measure(item);
                lineHeight = Math.max(lineHeight, item.paintHeight + 4);
            }
            int line = freeLine(item, now, width, height, duration);
            if (line < 0) {
                break;
            }
            it.remove();
            shown.add(new Shown(item, now, line));
            if (callback != null) {
                callback.danmakuShown(item);
            }
        }
        for (Shown s : shown) {
            BaseDanmaku d = s.danmaku;
            displayer.draw(canvas, d, x(s, now, width, duration), s.line * lineHeight);
        }
        if (hadComments && shown.isEmpty() && waiting.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
    }

    private static float x(Shown s, long now, int width, long duration) {
        return width - (now - s.start) * (width + s.danmaku.paintWidth) / duration;
    }

    /**
     * The first line where the item can start now: the last comment there has fully entered the
     * view and, moving slower or as fast, leaves before the item reaches the left edge. -1 if none.
     */
    private int freeLine(BaseDanmaku item, long now, int width, int height, long duration) {
        int lines = Math.max(1, (int) (height / Math.max(1, lineHeight)));
        int max = context.getMaximumLines();
        if (max > 0) {
            lines = Math.min(lines, max);
        }
        long reachesLeft = now + (long) (duration * width / (width + item.paintWidth));
        for (int line = 0; line < lines; line++) {
            Shown last = null;
            for (Shown s : shown) {
                if (s.line == line && (last == null || s.start > last.start)) {
                    last = s;
                }
            }
            if (last == null || (x(last, now, width, duration) + last.danmaku.paintWidth < width
                    && last.start + duration <= reachesLeft)) {
                return line;
            }
        }
        return -1;
    }
}
