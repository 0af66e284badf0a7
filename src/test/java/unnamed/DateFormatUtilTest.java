package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class DateFormatUtilTest {
    /** The ID number of someone born on the day given, years ago (a made-up area and sequence). */
    private static String idBorn(int yearsAgo, int dayShift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsAgo);
        c.add(Calendar.DAY_OF_YEAR, dayShift);
        return "110101" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime()) + "1234";
    }

    @Test
    public void anAgeCountsOnlyFullYearsFromTheIdNumbersBirthday() {
        // The account opening refuses under 18: the day before the 18th birthday is still 17.
        assertEquals(18, DateFormatUtil.getAge(DateFormatUtil.getBirthday(idBorn(18, 0))));
        assertEquals(17, DateFormatUtil.getAge(DateFormatUtil.getBirthday(idBorn(18, 1))));
        assertEquals("19800101", DateFormatUtil.getBirthday("110101800101123"));
        assertNull(DateFormatUtil.getBirthday("12345"));
        assertEquals(0, DateFormatUtil.getAge((String) null));
    }

    @Test
    public void aDateOutOfItsPatternStaysAsItIs() {
        assertEquals("2024年3月5日", DateFormatUtil.formatDate("20240305", "yyyyMMdd", "yyyy年M月d日"));
        assertEquals("2024-03", DateFormatUtil.formatDate("2024-03", "yyyyMMdd", "MM-dd"));
        assertNull(DateFormatUtil.parseDate("2024-13-40", "yyyy-MM-dd"));
    }

    /** The callers' "mm" of a date (the fund chart's, the new funds' end days) is the month; a time's stays the minutes. */
    @Test
    public void aDatesMmIsTheMonthATimesTheMinutes() {
        assertEquals("2024-03-06", DateFormatUtil.formatDate("20240306", "yyyy-mm-dd"));
        assertEquals("03月06日 09:45", DateFormatUtil.formatDate("2024.03.06 09:45:00", "yyyy.MM.dd hh:mm:ss", "mm月dd日 HH:mm"));
    }

    /** The callers' "hh" (the launch advert's and the notices' end times) reads the day's 24-hour clock. */
    @Test
    public void endTimesReadTheDayClock() {
        assertEquals("12:30", DateFormatUtil.formatDate(DateFormatUtil.parseDate("2024-03-05 12:30:00", "yyyy-MM-dd hh:mm:ss"), "HH:mm"));
        assertEquals("21:05", DateFormatUtil.formatDate(DateFormatUtil.parseDate("2024.03.05 21:05:00", "yyyy.MM.dd hh:mm:ss"), "HH:mm"));
    }
}
