/*
 * Stand-in for the Sensors Data analytics SDK (com.sensorsdata, not served here): events and screen
 * views are written to the log under the tag "SensorsData" instead of being sent.
 */
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

import java.util.Map;

public final class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void trackViewScreen(Object page) {
        Log.i("SensorsData", "screen " + (page == null ? null : page.getClass().getName()));
    }

    public void track(String event, Map<?, ?> properties) {
        Log.i("SensorsData", "event " + event + " " + properties);
    }
}
