package com.valdavel.dit.utils;

/** The birthday pop-up's analytics. */
public final class BirthdayTrackUtils {
    private BirthdayTrackUtils() {
    }

    /** The pop-up's picture was tapped. */
    public static void recordClick() {
        StatisticsUtils.onEvent("birthday_popup_click", "生日弹窗");
    }
}
