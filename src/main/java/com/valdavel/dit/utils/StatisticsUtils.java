package com.valdavel.dit.utils;

import com.valdavel.analysis.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The host app's event tracking: an event id with its labels goes to the app's analytics
 * (com.valdavel.analysis.Analytics), the labels as properties "label", "label2", ...
 */
public class StatisticsUtils {
    protected StatisticsUtils() {
    }

    public static void onEvent(String eventId, String... labels) {
        Map<String, Object> properties = new HashMap<>();
        for (int i = 0; i < labels.length; i++) {
            properties.put(i == 0 ? "label" : "label" + (i + 1), labels[i]);
        }
        Analytics.onEvent(properties, eventId);
    }

    public static void trackEvent(String eventId, String... labels) {
        onEvent(eventId, labels);
    }

    public static void event(String eventId, String... labels) {
        onEvent(eventId, labels);
    }

    public static void record(String eventId, String... labels) {
        onEvent(eventId, labels);
    }

    /** A click on an item (its id) of a list. */
    public static void trackItemClick(String eventId, String itemId) {
        onEvent(eventId, itemId);
    }

    /** A click on a home module's entry at a position. */
    public static void trackModuleClick(String moduleName, String position) {
        onEvent("NH_Module_Click", moduleName, position);
    }
}
