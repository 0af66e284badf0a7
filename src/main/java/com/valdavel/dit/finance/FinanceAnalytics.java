package com.valdavel.dit.finance;

import com.valdavel.analysis.Analytics;

import java.util.Map;

/** The finance pages' event tracking (the app's analytics). */
public final class FinanceAnalytics {
    private FinanceAnalytics() {
    }

    public static void track(Map properties, String eventId) {
        Analytics.onEvent(properties, eventId);
    }
}
