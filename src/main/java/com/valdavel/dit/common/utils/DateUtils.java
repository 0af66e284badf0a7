package com.valdavel.dit.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The travel screens' dates: the weekday of a date, and a passenger's age group from the birth date
 * or the ID card number (its 7th to 14th digits): a baby is under 2, a child under 12.
 */
public final class DateUtils {
    static final String DAY = "yyyy-MM-dd";
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    /** "2024-05-01" gives "周三". */
    public static String getWeekDay(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(date));
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The start of a "yyyy-MM-dd" day; an empty or wrong date gives now. */
    public static long toMillis(String date) {
        if (TextUtils.isEmpty(date)) {
            return System.currentTimeMillis();
        }
        try {
            return new SimpleDateFormat(DAY, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /** Whether someone born on dob ("yyyy-MM-dd") is under 2 on the reference day (today when empty). */
    public static boolean isInfant(String dob, String referenceDate) {
        return age(dob, DAY, referenceDate) < 2;
    }

    public static boolean isBabyByCertNo(String certNo, String pattern) {
        return age(birthOfCert(certNo), "yyyyMMdd", null) < 2;
    }

    public static boolean isChildByCertNo(String certNo, String pattern) {
        return age(birthOfCert(certNo), "yyyyMMdd", null) < 12;
    }

    public static boolean isBabyByBornDate(String bornDate, String pattern) {
        return age(bornDate, pattern, null) < 2;
    }

    public static boolean isChildByBornDate(String bornDate, String pattern) {
        return age(bornDate, pattern, null) < 12;
    }

    private static String birthOfCert(String certNo) {
        return certNo != null && certNo.length() == 18 ? certNo.substring(6, 14) : null;
    }

    /** Full years from birth to the reference day; an unknown birth counts as an adult. */
    private static int age(String birth, String pattern, String referenceDate) {
        if (TextUtils.isEmpty(birth)) {
            return Integer.MAX_VALUE;
        }
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(birth));
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
        Calendar on = Calendar.getInstance();
        on.setTimeInMillis(toMillis(referenceDate));
        int years = on.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (on.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || on.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && on.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return years;
    }
}
