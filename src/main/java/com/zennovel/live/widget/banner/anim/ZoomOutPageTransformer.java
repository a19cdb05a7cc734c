/*
 * Scales each ViewPager page down and fades it as it moves off centre, nudging it back toward the
 * middle so neighbours stay close; pages wholly off screen go transparent.
 */
package com.zennovel.live.widget.banner.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade as they slide away from the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
            return;
        }
        // Position 0.1 gives scale 0.9 and alpha 0.5 + 0.05 / 0.15 × 0.5 ≈ 0.67; from 0.15 on,
        // scale holds at 0.85 and alpha at 0.5.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float gap = 1 - scale;
        float vertMargin = page.getHeight() * gap / 2;
        float horzMargin = page.getWidth() * gap / 2;
        page.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
