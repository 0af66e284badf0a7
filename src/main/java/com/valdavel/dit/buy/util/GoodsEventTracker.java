package com.valdavel.dit.buy.util;

import com.valdavel.analysis.Analytics;

import java.util.HashMap;
import java.util.Map;

/** The shop's analytics: an event with one property. */
public final class GoodsEventTracker {
    private GoodsEventTracker() {
    }

    public static void onEvent(String eventId, String key, String value) {
        Map<String, String> properties = new HashMap<>();
        properties.put(key, value);
        Analytics.trackEvent(properties, eventId);
    }
}
