// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here): a
// see-through SurfaceView, above the video's surface, that draws the comments on its surface.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import master.flame.danmaku.controller.DrawHandler;

public class DanmakuSurfaceView extends SurfaceView implements HandlerDanmakuView {
    private boolean surfaceReady;
    private final DrawHandler handler = new DrawHandler(new Runnable() {
        @Override
        public void run() {
            if (!surfaceReady) {
                return;
            }
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                handler.draw(canvas, getWidth(), getHeight());
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    });

    public DanmakuSurfaceView(Context context) {
        this(context, null);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
            }

            // Empty in this stub, which reads getWidth() and getHeight() on every frame; the
            // library's view passes the new size on to its DrawHandler here.
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
    }

    @Override
    public DrawHandler drawHandler() {
        return handler;
    }
}
