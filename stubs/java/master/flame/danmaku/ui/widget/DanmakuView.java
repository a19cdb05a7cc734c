// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here): a
// plain View that draws the comments in onDraw.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;

public class DanmakuView extends View implements HandlerDanmakuView {
    private final DrawHandler handler = new DrawHandler(new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    });

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        handler.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public DrawHandler drawHandler() {
        return handler;
    }
}
