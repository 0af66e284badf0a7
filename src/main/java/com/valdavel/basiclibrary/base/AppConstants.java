package com.valdavel.basiclibrary.base;

import com.valdavel.basiclibrary.http.HttpCancelManager;

/**
 * The gateway that the photo album's own login talks to; its environment switch sets it.
 */
public final class AppConstants {
    public static String baseUrl = HttpCancelManager.gatewayUrl;

    private AppConstants() {
    }
}
