package com.evtanix.android.bank.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one of a card pager to the given scale, and passes each
 * page on to a second transformer (for example AlphaTransformer).
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_SCALE = 0.85f;
    private final float minScale;
    private final ViewPager.PageTransformer next;

    public ScaleInTransformer() {
        this(DEFAULT_SCALE, null);
    }

    public ScaleInTransformer(ViewPager.PageTransformer next) {
        this(DEFAULT_SCALE, next);
    }

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer next) {
        this.minScale = minScale;
        this.next = next;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - minScale) * distance;
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (next != null) {
            next.transformPage(page, position);
        }
    }
}
