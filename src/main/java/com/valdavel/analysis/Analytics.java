package com.valdavel.analysis;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

/**
 * The app's event tracking: an event id with its properties goes to the analytics SDK. The three
 * names are the same call under the names that the modules use.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void onEvent(Map properties, String eventId) {
        SensorsDataAPI.sharedInstance().track(eventId, properties);
    }

    public static void trackEvent(Map properties, String eventId) {
        onEvent(properties, eventId);
    }

    public static void track(Map properties, String eventId) {
        onEvent(properties, eventId);
    }
}
