// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry here).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

/** The default stuffer: a comment's text in its colour, styled as the context says. */
public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // Spans are lost through toString and the text is measured as one line. The library's
        // SpannedCacheStuffer lays out Spanned text with a StaticLayout.
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        paint.setTextSize(danmaku.textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
        danmaku.paintHeight = fm.descent - fm.ascent + 2 * danmaku.padding;
    }

    @Override
    public void clearCaches() {
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                            boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig config) {
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        TextPaint paint = config.paint;
        paint.setTextSize(danmaku.textSize);
        float x = left + danmaku.padding;
        float y = top + danmaku.padding - paint.getFontMetrics().ascent;
        paint.clearShadowLayer();
        if (config.style == IDisplayer.DANMAKU_STYLE_STROKEN) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(config.styleValue);
            paint.setColor(danmaku.textShadowColor);
            canvas.drawText(text, x, y, paint);
        } else if (config.style == IDisplayer.DANMAKU_STYLE_SHADOW) {
            paint.setShadowLayer(config.styleValue, 0, 0, danmaku.textShadowColor);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(danmaku.textColor);
        canvas.drawText(text, x, y, paint);
    }
}
