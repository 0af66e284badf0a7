package unnamed;

import com.evtanix.fund.file.IfundSPConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the fund module: text in one pattern to another, parsing and formatting, comparisons,
 * day differences, ages from an ID number, and the parts of a count-down. A text that does not fit
 * its pattern comes back unchanged (formatting) or as null (parsing).
 */
public final class DateFormatUtil {
    /** The patterns tried when none is given. */
    static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd HH:mm:ss",
            "yyyyMMdd", "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd", "yyyy/MM/dd"};

    private DateFormatUtil() {
    }

    /**
     * The pattern as the callers mean it: their "mm" of a date (by yyyy or dd, or before 月, as in
     * "yyyy-mm-dd" or "mm月dd日") is the month; the "mm" of a time ("HH:mm") stays the minutes.
     */
    private static SimpleDateFormat pattern(String pattern) {
        pattern = pattern.replaceAll("(?<=yyyy[-./年]?)mm|mm(?=[-./]?dd|月)", "MM");
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format;
    }

    /**
     * The date written in the pattern, or null when it does not fit. The callers' "hh" reads the
     * hours of the 24-hour clock too (an end time of "23:59:59").
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        try {
            return pattern(pattern.contains("a") ? pattern : pattern.replace("hh", "HH")).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date in the first of the usual patterns that fits, or null. */
    private static Date firstFit(String text) {
        if (text == null) {
            return null;
        }
        for (String p : PATTERNS) {
            if (p.length() == text.trim().length()) {
                Date date = parseDate(text, p);
                if (date != null) {
                    return date;
                }
            }
        }
        return null;
    }

    /** The date of the text in one of the usual patterns; a text that fits none fails. */
    public static Date parseDate(String text) throws java.text.ParseException {
        Date date = firstFit(text);
        if (date == null) {
            throw new java.text.ParseException(String.valueOf(text), 0);
        }
        return date;
    }
    public static Date parse(String text) throws java.text.ParseException { return parseDate(text); }
    /** The date and time of the text in one of the usual patterns; a text that fits none fails. */
    public static Date parseDateTime(String text) throws java.text.ParseException { return parseDate(text); }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : pattern(pattern).format(date);
    }

    public static String formatDate(Date date) { return formatDate(date, "yyyy-MM-dd"); }
    public static String formatHourMinute(Date date) { return formatDate(date, "HH:mm"); }
    public static String formatMonthDay(Date date) { return formatDate(date, "MM-dd"); }
    public static String format(Date date, String pattern) { return formatDate(date, pattern); }

    /** The text of one pattern in another; unchanged when it does not fit the first. */
    public static String formatDate(String text, String from, String to) {
        Date date = parseDate(text, from);
        return date == null ? text : formatDate(date, to);
    }

    /** The text (in one of the usual patterns) in the pattern. */
    public static String formatDate(String text, String to) {
        Date date = firstFit(text);
        return date == null ? text : formatDate(date, to);
    }

    public static String format(String t, String from, String to) { return formatDate(t, from, to); }
    public static String convert(String t, String from, String to) { return formatDate(t, from, to); }
    public static String convertDate(String t, String from, String to) { return formatDate(t, from, to); }
    public static String convertFormat(String t, String from, String to) { return formatDate(t, from, to); }
    public static String changeFormat(String t, String from, String to) { return formatDate(t, from, to); }
    public static String reformat(String t, String from, String to) { return formatDate(t, from, to); }

    public static Date now() { return new Date(); }
    public static Date getCurrentDate() { return new Date(); }
    public static long currentTimeMillis() { return System.currentTimeMillis(); }
    public static long getCurrentTime() { return System.currentTimeMillis(); }
    public static long getCurrentTimeMillis() { return System.currentTimeMillis(); }
    public static long getTimeMillis() { return System.currentTimeMillis(); }

    public static boolean isBefore(Date a, Date b) { return a.getTime() < b.getTime(); }
    public static boolean isAfter(Date a, Date b) { return a.getTime() > b.getTime(); }
    public static boolean isBeforeOrEqual(Date a, Date b) { return a.getTime() <= b.getTime(); }
    public static boolean isAfterOrEqual(Date a, Date b) { return a.getTime() >= b.getTime(); }

    /** Whether the day of the second date has come by the first (the same day or later). */
    public static boolean isDateArrived(Date now, Date day) {
        return startOfDay(now) >= startOfDay(day);
    }

    /** Whether both times (usual patterns) fall on the same day. */
    public static boolean isSameDay(String a, String b) {
        Date da = firstFit(a);
        Date db = firstFit(b);
        return da != null && db != null && startOfDay(da) == startOfDay(db);
    }

    /** Whole days from the date to today (0 today, 1 yesterday). */
    public static int getDayDiff(Date date) {
        return (int) ((startOfDay(new Date()) - startOfDay(date)) / (24L * 60 * 60 * 1000));
    }

    static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The day of the month (1..31) of the date (usual patterns), or 1. */
    public static int getDayOfMonth(String text) {
        Date date = firstFit(text);
        if (date == null) {
            return 1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** The day of the week, Monday 1 .. Sunday 7, or 1. */
    public static int getDayOfWeek(String text) {
        Date date = firstFit(text);
        if (date == null) {
            return 1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /** The birthday ("yyyyMMdd") in an ID number of 18 (or 15) digits, or null. */
    public static String getBirthday(String idNumber) {
        if (idNumber == null) {
            return null;
        }
        String id = idNumber.trim();
        if (id.length() == 18) {
            return id.substring(6, 14);
        }
        if (id.length() == 15) {
            return "19" + id.substring(6, 12);
        }
        return null;
    }

    /** Full years since the birthday ("yyyyMMdd"), or 0. */
    public static int getAge(String birthday) {
        Date born = parseDate(birthday, "yyyyMMdd");
        if (born == null) {
            return 0;
        }
        Calendar b = Calendar.getInstance();
        b.setTime(born);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** The age of the user by the ID number of the login, or null when there is none. */
    public static Integer getAge(android.content.Context context) {
        String birthday = getBirthday(IfundSPConfig.getString("login_new", "login_account"));
        return birthday == null ? null : getAge(birthday);
    }

    // ---- count-down parts (two digits each) ----

    public static String formatDays(long millis) { return two(millis / (24L * 3600 * 1000)); }
    public static String formatHours(long millis) { return two(millis / (3600L * 1000) % 24); }
    public static String formatMinutes(long millis) { return two(millis / (60L * 1000) % 60); }
    public static String formatSeconds(long millis) { return two(millis / 1000 % 60); }
    public static String formatMillis(long millis) { return two(millis % 1000 / 10); }

    static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static Date parse(String text, String pattern) { return parseDate(text, pattern); }

    /** Whole days from the date's day to today (0 today, 1 yesterday; -1 for none). */
    public static int daysFromToday(Date date) {
        if (date == null) {
            return -1;
        }
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTime(date);
        java.util.Calendar today = java.util.Calendar.getInstance();
        int days = 0;
        while (day.get(java.util.Calendar.YEAR) < today.get(java.util.Calendar.YEAR)
                || (day.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                && day.get(java.util.Calendar.DAY_OF_YEAR) < today.get(java.util.Calendar.DAY_OF_YEAR))) {
            day.add(java.util.Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return days;
    }
}
