package com.valdavel.basiclibrary.http;


/**
 * The libraries' HTTP client under the name that some files use (HttpCancelManager's client).
 */
public final class ApiClient {
    public static final String BASE_URL = HttpCancelManager.BASE_URL;

    private ApiClient() {
    }

    /** The client's manager: newCall, and cancel by tag. */
    public static HttpCancelManager getInstance() {
        return HttpCancelManager.getInstance();
    }
}
