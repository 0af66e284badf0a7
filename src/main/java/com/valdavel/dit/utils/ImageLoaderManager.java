package com.valdavel.dit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ImageSumManager;

/** The host's name for the libraries' image loader ({@link ImageSumManager}). */
public final class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /** A user's picture. */
    public void loadAvatar(String url, ImageView view) {
        ImageSumManager.getInstance().loadImage(AmountFormatter2.getImageUrl(url), view);
    }

    /** An image; skipMemoryCache loads it again, animate fades it in. */
    public void load(String url, boolean skipMemoryCache, boolean animate, ImageView view) {
        load(view.getContext(), url, skipMemoryCache, animate, view);
    }

    /** The same, loaded for that screen. */
    public void load(Context context, String url, boolean skipMemoryCache, boolean animate, ImageView view) {
        ImageSumManager.getInstance().loadImage(context, AmountFormatter2.getImageUrl(url), skipMemoryCache, animate, view);
    }

    /** Called when a screen opens: its image count starts again. */
    public void resetImageSum() {
        ImageSumManager.getInstance().reset();
    }

    /** Shows the picture at the url in the view. */
    public void displayImage(String url, android.widget.ImageView view) {
        ImageSumManager.getInstance().loadImage(url, view);
    }
}
