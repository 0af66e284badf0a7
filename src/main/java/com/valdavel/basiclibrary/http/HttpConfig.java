package com.valdavel.basiclibrary.http;

/**
 * The server environment (HttpCancelManager.environment): 0 production, 1 test.
 */
public final class HttpConfig {
    public static int environment = HttpCancelManager.environment;

    private HttpConfig() {
    }
}
