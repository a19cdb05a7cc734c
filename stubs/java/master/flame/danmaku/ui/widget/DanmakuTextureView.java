// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here): a
// see-through TextureView that draws the comments on its surface.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.TextureView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuTextureView extends TextureView implements IDanmakuView {
    private final DrawHandler handler = new DrawHandler(new Runnable() {
        @Override
        public void run() {
            Canvas canvas = isAvailable() ? lockCanvas() : null;
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                handler.draw(canvas, getWidth(), getHeight());
                unlockCanvasAndPost(canvas);
            }
        }
    });

    public DanmakuTextureView(Context context) {
        this(context, null);
    }

    public DanmakuTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOpaque(false);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        handler.prepare(parser, config);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        handler.setCallback(callback);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        handler.addDanmaku(item);
    }

    @Override
    public void start() {
        handler.start();
    }

    @Override
    public void pause() {
        handler.pause();
    }

    @Override
    public void resume() {
        handler.resume();
    }

    @Override
    public void release() {
        handler.release();
    }

    @Override
    public boolean isPrepared() {
        return handler.isPrepared();
    }

    @Override
    public boolean isPaused() {
        return handler.isPaused();
    }

    @Override
    public long getCurrentTime() {
        return handler.getCurrentTime();
    }

    @Override
    public void clearDanmakusOnScreen() {
        handler.clearDanmakusOnScreen();
    }
}
