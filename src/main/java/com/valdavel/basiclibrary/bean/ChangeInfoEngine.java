package com.valdavel.basiclibrary.bean;

/**
 * The user's info as last changed by the profile pages, for the pages that show it.
 */
public final class ChangeInfoEngine {
    public static UserInfo info;

    private ChangeInfoEngine() {
    }
}
