package com.valdavel.dit.friends.config;

import com.valdavel.dit.friends.api.FriendsApi;

/** The friends service's address, under the name the order detail uses. */
public final class FriendsConfig {
    public static final String BASE_URL = FriendsApi.BASE_URL;

    private FriendsConfig() {
    }
}
