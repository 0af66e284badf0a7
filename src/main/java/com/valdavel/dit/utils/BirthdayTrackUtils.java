package com.valdavel.dit.utils;

/** The birthday popup's tracking: a tap on its picture goes to the app's analytics. */
public class BirthdayTrackUtils extends StatisticsUtils {
    protected BirthdayTrackUtils() {
    }

    public static void recordClick() {
        onEvent("NH_Birthday_Click");
    }
}
