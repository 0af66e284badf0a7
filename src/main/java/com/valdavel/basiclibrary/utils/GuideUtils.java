package com.valdavel.basiclibrary.utils;

/**
 * Whether the home guide is still to be shown: it is on a new install, until the guide has run.
 * ConfigUtils sets the same flag.
 */
public final class GuideUtils {
    static final String KEY_SHOW_GUIDE = "show_guide";

    private GuideUtils() {
    }

    public static boolean isShowGuide() {
        return PreferenceUtils.getBoolean(KEY_SHOW_GUIDE, true);
    }

    public static void setShowGuide(boolean show) {
        PreferenceUtils.putBoolean(KEY_SHOW_GUIDE, show);
    }
}
