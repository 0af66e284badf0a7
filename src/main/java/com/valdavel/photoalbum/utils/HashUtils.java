package com.valdavel.photoalbum.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * File ids (the MD5 of a path or address), file facts, and the date titles of the lists.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** The MD5 of the text, as 32 hex digits. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** "今天", "昨天", else the day ("2019年05月01日"); a day of this year leaves the year out. */
    public static String formatDate(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return "今天";
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) {
            return "昨天";
        }
        String pattern = day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM月dd日" : "yyyy年MM月dd日";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
