package com.valdavel.dit.friends.api;

import com.valdavel.basiclibrary.http.HttpCancelManager;

/** The app server that the friends pages' tasks (the idol's) are asked of. */
public final class ApiUrls {
    public static final String BASE_URL = HttpCancelManager.BASE_URL;

    private ApiUrls() {
    }
}
