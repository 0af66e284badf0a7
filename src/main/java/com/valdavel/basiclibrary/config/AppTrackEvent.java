package com.valdavel.basiclibrary.config;

import com.valdavel.analysis.Analytics;

import java.util.HashMap;

/**
 * Tracks an app event without properties.
 */
public final class AppTrackEvent {
    private AppTrackEvent() {
    }

    public static void track(String eventId) {
        Analytics.onEvent(new HashMap<String, String>(), eventId);
    }
}
