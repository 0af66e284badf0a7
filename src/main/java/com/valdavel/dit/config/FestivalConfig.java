package com.valdavel.dit.config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The festivals that the calendars name instead of the day: the fixed-date ones of this year and the next. */
public final class FestivalConfig {
    private static final String[][] FIXED = {{"01-01", "元旦"}, {"02-14", "情人节"}, {"05-01", "劳动节"},
            {"06-01", "儿童节"}, {"10-01", "国庆节"}, {"12-25", "圣诞节"}};
    private static Map<String, String> festivals;

    private FestivalConfig() {
    }

    /** Date ("yyyy-MM-dd") to the festival's name. */
    public static synchronized Map<String, String> getFestivalMap() {
        if (festivals == null) {
            festivals = new LinkedHashMap<>();
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int y = year; y <= year + 1; y++) {
                for (String[] festival : FIXED) {
                    festivals.put(y + "-" + festival[0], festival[1]);
                }
            }
        }
        return festivals;
    }

    public static List<String> getFestivalDays() {
        return new ArrayList<String>(getFestivalMap().keySet());
    }
}
