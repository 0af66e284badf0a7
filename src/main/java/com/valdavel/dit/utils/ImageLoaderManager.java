package com.valdavel.dit.utils;

/** Loads the screens' images; counts the images a screen has loaded since it opened. */
public final class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    private int imageSum;

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /** Called when a screen opens: its count starts again. */
    public void resetImageSum() {
        imageSum = 0;
    }
}
