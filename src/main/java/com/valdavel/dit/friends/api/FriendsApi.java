package com.valdavel.dit.friends.api;

import com.valdavel.dit.http.ApiClient;

/** The friends service: the circle, its users, and the circle's paid orders. */
public final class FriendsApi {
    public static final String BASE_URL = ApiClient.BASE_URL + "/friends";
    /** orderSeq: the order's title, price (in cents) and the seconds left to pay (countDown). */
    public static final String CIRCLE_ORDER_PAY_INFO = BASE_URL + "/circleOrder/payInfo";
    /** orderSeq: the order with its status (2 paid). */
    public static final String CIRCLE_ORDER_DETAIL = BASE_URL + "/circleOrder/detail";
    /** orderSeq, channel, needCheckPWD, payPWD: pays the order, or gives the channel's charge. */
    public static final String CIRCLE_ORDER_PAY = BASE_URL + "/circleOrder/pay";

    private FriendsApi() {
    }
}
