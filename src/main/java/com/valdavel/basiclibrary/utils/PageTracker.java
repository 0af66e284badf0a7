package com.valdavel.basiclibrary.utils;

import com.valdavel.analysis.Analytics;

import java.util.Map;

/**
 * Tracks a page's event under the page's class name.
 */
public final class PageTracker {
    private PageTracker() {
    }

    public static void track(Class<?> page, String eventId, Map<?, ?> properties) {
        Analytics.onEvent(properties, page.getName() + "_" + eventId);
    }
}
