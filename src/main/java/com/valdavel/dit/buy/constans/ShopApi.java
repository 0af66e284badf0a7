package com.valdavel.dit.buy.constans;

import com.valdavel.dit.http.ApiClient;

/** The shop service: goods, the cart, orders and paying. */
public final class ShopApi {
    public static final String HOST_SHOP = ApiClient.BASE_URL + "/shop";
    /** The order center's app key that the order requests carry. */
    public static final String APPKEY_ORDER_CENTER = "YOUR_APP_KEY";
    /** orderSeq: one shop order with its status (2 paid). */
    public static final String orderDetail = HOST_SHOP + "/v2/order/orderDetail";

    private ShopApi() {
    }
}
