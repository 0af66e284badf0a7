package com.valdavel.dit.pay.util;

import com.valdavel.analysis.Analytics;

import java.util.HashMap;

/** The cashier's analytics: one event id for each step of paying. */
public final class PayTracker {
    private PayTracker() {
    }

    public static void track(String eventId) {
        Analytics.onEvent(new HashMap<String, String>(), eventId);
    }
}
