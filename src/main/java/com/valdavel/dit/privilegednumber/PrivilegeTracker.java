package com.valdavel.dit.privilegednumber;

import com.valdavel.analysis.Analytics;

import java.util.HashMap;
import java.util.Map;

/** The privileged-number home's analytics: one event for each view and click, with the account id. */
public final class PrivilegeTracker {
    private PrivilegeTracker() {
    }

    public static void trackHomeView(long accountId) {
        track("privilege_home_view", accountId, null);
    }

    public static void trackDetailClick(String name, long id, long accountId) {
        track("privilege_detail_click", accountId, name);
    }

    public static void trackPrivilegeClick(long accountId) {
        track("privilege_item_click", accountId, null);
    }

    public static void trackMessageClick(String accountName, long accountId) {
        track("privilege_message_click", accountId, accountName);
    }

    private static void track(String eventId, long accountId, String name) {
        Map<String, String> properties = new HashMap<>();
        properties.put("accountId", String.valueOf(accountId));
        if (name != null) {
            properties.put("name", name);
        }
        Analytics.onEvent(properties, eventId);
    }
}
