package com.valdavel.dit.utils;

import com.valdavel.basiclibrary.utils.ImageSumManager;

/** The host's name for the libraries' image loader ({@link ImageSumManager}). */
public final class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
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
