package com.valdavel.dit.index.util;

import android.view.View;
import android.widget.ImageView;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The mine page's header background: the card animation plays once, then the still background
 * takes its place; reset plays it again.
 */
public class MineBgHelper {
    static final long PLAY_MILLIS = 3000;
    private final ImageView anim;
    private final ImageView background;
    private final GifDrawable drawable;
    private final Runnable showBackground = new Runnable() {
        @Override
        public void run() {
            drawable.stop();
            anim.setVisibility(View.INVISIBLE);
            background.setVisibility(View.VISIBLE);
        }
    };

    public MineBgHelper(ImageView anim, ImageView background, GifDrawable drawable) {
        this.anim = anim;
        this.background = background;
        this.drawable = drawable;
    }

    public void init() {
        anim.setVisibility(View.VISIBLE);
        background.setVisibility(View.INVISIBLE);
        anim.removeCallbacks(showBackground);
        anim.postDelayed(showBackground, PLAY_MILLIS);
    }

    public void reset() {
        drawable.reset();
        init();
    }
}
