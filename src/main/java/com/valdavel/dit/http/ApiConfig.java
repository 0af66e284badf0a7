package com.valdavel.dit.http;

/** Addresses of the host app's system APIs (OkHttp 2, through RequestFactory). */
public final class ApiConfig {
    /** The first-level entries of a scene (scenceType: 1 the finance home). */
    public static final String PRIMARY_ENTRANCE_URL = ApiClient.BASE_URL + "/system/v1.0/entrance/getPrimaryEntrance";
    /** The mine page's entries for this app version (the same service as {@link ApiUrls#MINE_CONFIG}). */
    public static final String MINE_CONFIG = ApiUrls.MINE_CONFIG;

    private ApiConfig() {
    }
}
