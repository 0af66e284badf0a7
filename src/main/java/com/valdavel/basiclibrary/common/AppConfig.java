package com.valdavel.basiclibrary.common;

/**
 * The logged-in user's profile facts that the pages show; the login and the profile pages set them.
 */
public final class AppConfig {
    public static String nickName;
    public static boolean realNameVerified;

    private AppConfig() {
    }
}
