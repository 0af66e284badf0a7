package com.valdavel.basiclibrary.utils;

/**
 * Settings of the libraries: whether the home guide is still to be shown (GuideUtils).
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static void setGuideShowing(boolean showing) {
        GuideUtils.setShowGuide(showing);
    }
}
