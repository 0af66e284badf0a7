package com.valdavel.dit.http;

/** Addresses of the host app's gateway APIs called through the libraries' OkHttp 3 client. */
public final class ApiUrls {
    /** The mine page's entries for this app version. */
    public static final String MINE_CONFIG = ApiClient.BASE_URL + "/system/v1.0/mine/getMineConfig";

    private ApiUrls() {
    }
}
