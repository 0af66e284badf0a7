package com.valdavel.basiclibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the app: patterns, formatting of millisecond times, parsing, and day boundaries. The
 * calendar helpers (getToday, getTodayStart, getDayStart, getCurrentDayStart) work in seconds.
 */
public final class DateUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String pattern = "yyyy-MM-dd";
    public static final String PATTERN_BILL_DAY = "MM.dd";
    public static final String FORMAT_BILL_DAY = "MM月dd日";
    public static final String FORMAT_REPAY_DATE = "yyyy年MM月dd日";
    public static final String PATTERN_ORDER_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    private DateUtils() {
    }

    /** The millisecond time in the pattern. */
    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    public static String formatDate(String pattern, long millis) {
        return format(pattern, millis);
    }

    /** The date text, read with the pattern, in milliseconds; 0 when it can't be read. */
    public static long parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static long parseToMillis(String text, String pattern) {
        return parseDate(pattern, text);
    }

    /** Whole days from the first date to the second (yyyy-MM-dd); a date that can't be read throws. */
    public static long getDaysBetween(String begin, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        return Math.round((format.parse(end).getTime() - format.parse(begin).getTime()) / (double) DAY_MILLIS);
    }

    /** Whole days from today to the date (yyyy-MM-dd); negative when it has passed. */
    public static int daysUntil(String date) {
        long today = getDayStart(System.currentTimeMillis() / 1000) * 1000;
        return (int) Math.round((parseDate(DATE_FORMAT, date) - today) / (double) DAY_MILLIS);
    }

    /** Today (its start), in seconds, as the calendars count their days. */
    public static long getToday() {
        return getDayStart(System.currentTimeMillis() / 1000);
    }

    /** The start of the day of the time, both in seconds. */
    public static long getDayStart(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** The start of today, in seconds. */
    public static long getTodayStart() {
        return getToday();
    }

    public static long getCurrentDayStart() {
        return getTodayStart();
    }
}
