package com.jalvotra.tdfinancesdk;

/** The address the finance pages return to when they are done: the second load of it closes them. */
public class FinanceUrls {
    private static String callbackHost = "finance.primary.example";
    private static String callbackPath = "/sdk/callback";

    public static String getCallbackHost() {
        return callbackHost;
    }

    public static String getCallbackPath() {
        return callbackPath;
    }

    public static void setCallback(String host, String path) {
        callbackHost = host;
        callbackPath = path;
    }
}
