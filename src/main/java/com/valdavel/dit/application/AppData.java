package com.valdavel.dit.application;

/** The logged-in user's real name and identity card of this run (set at login). */
public final class AppData {
    public static String userRealName;
    public static String userRealIdentityCard;

    private AppData() {
    }
}
