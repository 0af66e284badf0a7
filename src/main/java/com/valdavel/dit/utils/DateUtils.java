package com.valdavel.dit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the host's screens show them. */
public final class DateUtils {
    public static final String PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    /** The day of the time in milliseconds, "yyyy-MM-dd". */
    public static String format(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /** The weekday of a "yyyy-MM-dd" day, "周三". */
    public static String getWeek(String date) {
        return com.valdavel.dit.common.utils.DateUtils.getWeekDay(date);
    }
}
