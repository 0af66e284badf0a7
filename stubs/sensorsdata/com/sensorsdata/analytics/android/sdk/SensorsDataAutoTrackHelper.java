/* Stand-in for the Sensors Data auto-track hooks (see SensorsDataAPI): each hook logs what it saw. */
package com.sensorsdata.analytics.android.sdk;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

public final class SensorsDataAutoTrackHelper {
    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
        Log.i("SensorsData", "click " + (view == null ? null : view.getId()));
    }

    public static void loadUrl2(View webView, String url) {
        Log.i("SensorsData", "load " + url);
    }

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
        SensorsDataAPI.sharedInstance().trackViewScreen(fragment);
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            SensorsDataAPI.sharedInstance().trackViewScreen(fragment);
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden) {
            SensorsDataAPI.sharedInstance().trackViewScreen(fragment);
        }
    }
}
