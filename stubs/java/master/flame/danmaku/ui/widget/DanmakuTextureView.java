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

public class DanmakuTextureView extends TextureView implements HandlerDanmakuView {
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
        // Unlike the library's view, no SurfaceTextureListener is set; each frame checks
        // isAvailable() and reads the size from getWidth() and getHeight().
        setOpaque(false);
    }

    @Override
    public DrawHandler drawHandler() {
        return handler;
    }
}
