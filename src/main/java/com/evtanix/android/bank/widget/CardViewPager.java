/*
 * A ViewPager for swiping through cards. Either init call sets the adapter, installs a
 * scale-and-fade page transformer, and then swaps the pager's internal scroller for one driven by
 * a fast-start, slow-finish interpolator. The second init variant takes the scale and alpha rates
 * explicitly and also keeps more neighbouring pages attached. playTransformer can be called again
 * later to replace the transformer.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.evtanix.android.bank.transformer.AlphaTransformer;
import com.evtanix.android.bank.transformer.ScaleInTransformer;

import java.lang.reflect.Field;

import unnamed.FixedSpeedScroller;

public class CardViewPager extends ViewPager {

    private static final Interpolator scrollInterpolator = new Interpolator() {

        @Override
        public float getInterpolation(float t) {
            // Shifts t from the 0..1 range to -1..0, so t^5 + 1 rises quickly and then flattens
            // near the end. For example, t = 0.5 gives (-0.5)^5 + 1 = 0.96875.
            t -= 1.0f;
            return t * (t * t * t * t) + 1.0f;
        }
    };

    public CardViewPager(Context context) {
        this(context, null);
    }

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(PagerAdapter adapter) {
        setAdapter(adapter);
        playTransformer(new ScaleInTransformer(new AlphaTransformer()));
        initScroller();
    }

    public void init (
            PagerAdapter adapter,
            float scaleRate,
            float alphaRate) {
        setAdapter(adapter);
        // Keeps up to three pages on each side of the current one attached, so side cards stay
        // built while swiping.
        setOffscreenPageLimit(3);
        playTransformer(new ScaleInTransformer(scaleRate, new AlphaTransformer(alphaRate)));
        initScroller();
    }

    public void playTransformer(final PageTransformer transformer) {
        if (transformer != null) {
            // Passing true makes the pager draw pages in reverse order. The wrapper only forwards
            // to the given transformer, and a null transformer leaves the current one in place.
            setPageTransformer(true, new PageTransformer() {

                @Override
                public void transformPage(View view, float position) {
                    transformer.transformPage(view, position);
                }
            });
        }
    }

    // Replaces ViewPager's private scroller via reflection to use a custom interpolator
    private void initScroller() {

        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    getContext(), scrollInterpolator);
            // If the field lookup or the assignment throws, the stack trace is printed and the
            // pager keeps its default scroller.
            mScroller.set(this, scroller);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
