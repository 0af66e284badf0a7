package com.valdavel.dit.buy.constans;

import com.valdavel.basiclibrary.http.HttpCancelManager;

/** The shop service's host. */
public final class ShopApi {
    public static final String HOST_SHOP = HttpCancelManager.BASE_URL + "/shop";

    private ShopApi() {
    }
}
