package com.valdavel.dit.utils;

/** The home and mine pages' click tracking (StatisticsUtils under the names those pages use). */
public class TrackUtil extends StatisticsUtils {
    protected TrackUtil() {
    }

    public static void track(String eventId) {
        onEvent(eventId);
    }

    /** A click on an entry of the mine page, by its title. */
    public static void trackClick(String title) {
        onEvent("NH_Mine_Click", title);
    }

    public static void trackHomeItemEvent(String eventId, String title) {
        onEvent("NH_Home_" + eventId, title);
    }

    public static void trackPrivilegeItemEvent(String eventId, String title) {
        onEvent("NH_Privilege_" + eventId, title);
    }
}
