package com.valdavel.basiclibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads the pages' images into their views (Glide), and counts the images a page has loaded
 * since it opened (reset when a page opens).
 */
public final class ImageSumManager {
    private static final ImageSumManager INSTANCE = new ImageSumManager();
    private int imageSum;

    private ImageSumManager() {
    }

    public static ImageSumManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        imageSum = 0;
    }

    public int getImageSum() {
        return imageSum;
    }

    public void loadImage(String url, ImageView view) {
        loadImage(view.getContext(), url, false, true, view);
    }

    /** Loads the URL into the view; skipMemoryCache loads it again, animate fades it in. */
    public void loadImage(Context context, String url, boolean skipMemoryCache, boolean animate, ImageView view) {
        if (view == null) {
            return;
        }
        imageSum++;
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).skipMemoryCache(skipMemoryCache);
        if (!animate) {
            request = request.dontAnimate();
        }
        request.into(view);
    }
}
