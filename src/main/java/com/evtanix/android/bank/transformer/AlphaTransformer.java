package com.evtanix.android.bank.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades the pages beside the current one of a card pager: a page one position away shows at the
 * given alpha, the current page fully.
 */
public class AlphaTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_ALPHA = 0.5f;
    private final float minAlpha;

    public AlphaTransformer() {
        this(DEFAULT_ALPHA);
    }

    public AlphaTransformer(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - (1f - minAlpha) * distance);
    }
}
