package com.valdavel.basiclibrary.base;

import com.valdavel.basiclibrary.http.HttpCancelManager;

/**
 * The servers of the modules (short names): h is the gateway of the module APIs (prophet, gold),
 * i the identity-check service.
 */
public final class c {
    public static final String h = HttpCancelManager.BASE_URL;
    public static final String i = "https://auth.service.example";

    private c() {
    }
}
