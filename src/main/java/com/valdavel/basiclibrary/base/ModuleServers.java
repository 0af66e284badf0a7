package com.valdavel.basiclibrary.base;

import com.valdavel.basiclibrary.http.HttpCancelManager;

/**
 * The servers of the modules: GATEWAY_URL is the gateway of the module APIs (prophet, gold),
 * AUTH_URL the identity-check service.
 */
public final class ModuleServers {
    public static final String GATEWAY_URL = HttpCancelManager.BASE_URL;
    public static final String AUTH_URL = "https://auth.service.example";

    private ModuleServers() {
    }
}
