package com.valdavel.dit.utils;

import android.app.Activity;

import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.http.ApiClient;

/** The mine page's entry to the member services page (a web page of the app server). */
public final class MineEntryHelper {
    static final String PAGE = "/1.0/build/mineEntry.html";

    private MineEntryHelper() {
    }

    public static void open(Activity activity) {
        WebViewActivity.start(activity, ApiClient.baseUrl + PAGE, null);
    }
}
