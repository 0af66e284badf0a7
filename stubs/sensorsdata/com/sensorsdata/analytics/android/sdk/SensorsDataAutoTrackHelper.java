/*
 * Stand-in for Sensors Analytics' auto-track helper (an analytics service, not rebuilt): the calls
 * its build plugin put into the click handlers and WebView loads; it records nothing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }

    public static void loadUrl2(View webView, String url) {
    }
}
