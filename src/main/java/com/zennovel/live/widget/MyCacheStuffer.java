/*
 * Sizes and paints custom danmaku items for the DanmakuFlameMaster cache. Each item's tag must be
 * a Map holding "name", "rank" and "content" strings plus "userImageBitmap" and "starBitmap"
 * bitmaps. measure sets paintWidth and paintHeight from text widths and dp-based spacings.
 * drawDanmaku reuses those two values to lay out a translucent rounded background, a yellow
 * rounded info strip, the avatar and star bitmaps, the rank, the nickname and the message. Both
 * methods must use the same text size and spacings, since the drawing offsets come from the same
 * widths that measure used.
 */
package com.zennovel.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.zennovel.live.utils.DensityUtil;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * 弹幕的样式
 */
public class MyCacheStuffer extends BaseCacheStuffer {
    private Context mContext;
    private int NICK_COLOR = 0xffff1874;
    private int TEXT_COLOR = 0xffeeeeee;
    /**
     * Black with alpha 0x66, about 40% opaque, drawn behind the whole item.
     */
    private int TEXT_BG_COLOR = 0x66000000;
    private int AVATAR_DIAMETER;
    private int AVATAR_PADDING ;
    private int TEXT_LEFT_PADDING ;
    private int TEXT_RIGHT_PADDING ;
    private int TEXT_SIZE ;
    private int TEXT_BG_RADIUS ;
    private int STAR_DIAMETER;

    private int TOP_PADDING;

    public MyCacheStuffer(Context context) {
        super();
        AVATAR_DIAMETER = DensityUtil.dip2px(context, 33);
        AVATAR_PADDING =DensityUtil.dip2px(context, 1);
        TEXT_LEFT_PADDING =DensityUtil.dip2px(context, 2);
        TEXT_RIGHT_PADDING =DensityUtil.dip2px(context, 8);
        TEXT_SIZE =DensityUtil.dip2px(context, 13);
        TEXT_BG_RADIUS = DensityUtil.dip2px(context, 8);
        // From here several fields are set again and these later values win: avatar 20dp, left
        // padding 6dp, text 15dp, corner radius 20dp; right padding stays 8dp.
        AVATAR_DIAMETER = DensityUtil.dip2px(context, 20);
        STAR_DIAMETER=DensityUtil.dip2px(context, 20);
        TEXT_LEFT_PADDING =DensityUtil.dip2px(context, 6);
        TEXT_RIGHT_PADDING =DensityUtil.dip2px(context, 8);
        TEXT_SIZE =DensityUtil.dip2px(context, 15);
        TEXT_BG_RADIUS = DensityUtil.dip2px(context, 20);
        TOP_PADDING=DensityUtil.dip2px(context,2);
        mContext=context;
    }

    //测量弹幕大小
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // The tag must be a Map with these keys; a missing key reads as null.
        Map<String,Object> map = (Map) danmaku.tag;  // tag是用于标识用户和文本的
        String nick = (String) map.get("name");
        String rank = (String) map.get("rank");
        String content = (String) map.get("content");
        // Same text size as in drawDanmaku, so the widths measured here match the offsets computed
        // there.
        paint.setTextSize(TEXT_SIZE);

        float w = paint.measureText(nick);
        float wr = paint.measureText(rank);
        float w2 = paint.measureText(content);
        float wFinal = Math.max(w, w2);
        // Sums eight left paddings, the avatar and star diameters, the three text widths and one
        // right padding: with px values 6, 20, 20, 8 and widths 10, 40, 100 it is
        // 48+20+20+10+40+100+8 = 246.
        danmaku.paintWidth = TEXT_LEFT_PADDING * 8 +AVATAR_DIAMETER+STAR_DIAMETER+ wr+w + w2+TEXT_RIGHT_PADDING;
        // One avatar tall plus AVATAR_PADDING above and below, e.g. 20 + 2 = 22 px.
        danmaku.paintHeight = AVATAR_DIAMETER + 2 * AVATAR_PADDING;
    }

    @Override
    public void clearCaches() {
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        System.out.println("pos===>left="+left+" | top="+top);
        Map<String,Object> map = (Map) danmaku.tag;  // tag是用于标识用户和文本的
        String nick = (String) map.get("name");
        String content = (String) map.get("content");
        Bitmap bitmap = (Bitmap) map.get("userImageBitmap");

        Bitmap starBitmap = (Bitmap) map.get("starBitmap");
        String rank = (String) map.get("rank");
        // A fresh Paint per call, given TEXT_SIZE so its widths equal those from measure.
        Paint paint = new Paint();
        paint.setTextSize(TEXT_SIZE);
        float wr = paint.measureText(rank);
        float w = paint.measureText(nick);
        paint.measureText(content);

        paint.setColor(TEXT_BG_COLOR);
        paint.setAntiAlias(true);
        float content_bg_left = left ;
        float content_bg_top = top;
        // The background spans exactly the paintWidth and paintHeight that measure set.
        float content_bg_right = left + danmaku.paintWidth;
        float content_bg_bottom = top + danmaku.paintHeight;
        //矩形
        RectF content_bg_rect = new RectF(content_bg_left, content_bg_top, content_bg_right, content_bg_bottom);
        //绘制内容背景，左上右下
        canvas.drawRoundRect(content_bg_rect, TEXT_BG_RADIUS, TEXT_BG_RADIUS, paint);

        paint.setColor(Color.WHITE);

        paint.setTextAlign(Paint.Align.LEFT);
        // The content starts after the avatar, star, rank and nickname widths plus six left
        // paddings.
        float content_left=left + AVATAR_DIAMETER + STAR_DIAMETER+wr+w+6*TEXT_LEFT_PADDING;
        // drawText's y is the baseline, so the text sits five TOP_PADDING units above the item's
        // bottom edge.
        float content_top=top + danmaku.paintHeight-5*TOP_PADDING;
        //填写内容
        canvas.drawText(content, content_left, content_top, paint);


        //用户信息的背景
        Paint paintUserInfo = new Paint();
        paintUserInfo.setColor(Color.YELLOW);
        float  user_info_left=left + TEXT_LEFT_PADDING ;
        float  user_info_top=top+TOP_PADDING;
        // The yellow strip runs from one left padding in to two avatar diameters plus four left
        // paddings plus the rank width, inset by TOP_PADDING at top and bottom.
        float  user_info_right=left+AVATAR_DIAMETER*2+TEXT_LEFT_PADDING*2+TEXT_LEFT_PADDING*2+wr;
        float user_info_bottom=top+danmaku.paintHeight-TOP_PADDING;
        RectF user_info = new RectF(user_info_left, user_info_top, user_info_right, user_info_bottom);
        canvas.drawRoundRect(user_info,TEXT_BG_RADIUS,TEXT_BG_RADIUS,paintUserInfo);

        //用户头像
        Paint paintAvator = new Paint();
        float  user_avator_left=left + TOP_PADDING*4;
        float  user_avator_top=top-TOP_PADDING*2;
        float  user_avator_right=left+AVATAR_DIAMETER+TEXT_LEFT_PADDING*2;
        // The avatar rectangle reaches two TOP_PADDING units above and below the item bounds; a
        // null source rect scales the whole bitmap into it.
        float user_avator_bottom=top+danmaku.paintHeight+TOP_PADDING*2;
        RectF avator = new RectF(user_avator_left, user_avator_top, user_avator_right, user_avator_bottom);
        canvas.drawBitmap(bitmap, null, avator, paintAvator);

        //绘制等级的背景
        Paint paintStart = new Paint();
        // The star bitmap sits right after the avatar and two left paddings, STAR_DIAMETER wide,
        // inset two TOP_PADDING units vertically.
        float  level_left=AVATAR_DIAMETER + left+TEXT_LEFT_PADDING *2;
        float  level_top=top+TOP_PADDING*2;
        float  level_right=left+TEXT_LEFT_PADDING *2+AVATAR_DIAMETER+STAR_DIAMETER;
        float level_bottom=top+danmaku.paintHeight-TOP_PADDING*2;
        RectF levelRectF = new RectF(level_left, level_top, level_right, level_bottom);
        canvas.drawBitmap(starBitmap, null, levelRectF, paintStart);


        //填写等级
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment this x is the middle of the rank text, not its left edge.
        float rank_left=AVATAR_DIAMETER + left + STAR_DIAMETER+TEXT_LEFT_PADDING *4;
        float rank_top=top + danmaku.paintHeight-TOP_PADDING*5;
        canvas.drawText(rank, rank_left, rank_top, paint);

        //填写用户名字
        paint.setColor(NICK_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        // The nickname starts the rank width plus two left paddings past the rank's center x.
        float nick_left=rank_left+wr+TEXT_LEFT_PADDING *2;
        float nick_top=top + danmaku.paintHeight - TOP_PADDING*5;
        canvas.drawText(nick, nick_left,nick_top, paint);
    }
}
