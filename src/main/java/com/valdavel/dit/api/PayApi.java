package com.valdavel.dit.api;

import com.valdavel.dit.http.ApiClient;

/** The gateway's unified pay service: an order's pay window, paying it, and whether it is paid. */
public final class PayApi {
    /** seq, orderType: the order's names, amount and the milliseconds left to pay (countdown). */
    public static final String PAY_COUNT_DOWN = ApiClient.BASE_URL + "/pay/v1.0/cashier/countDown";
    /** orderNo, orderType, payChannel, password: pays the order, or gives what the channel's SDK needs. */
    public static final String URL_PAY = ApiClient.BASE_URL + "/pay/v1.0/pay";
    /** seq, orderType: "success" once the order is paid, else "fail". */
    public static final String URL_PAY_IS_SUCCESS = ApiClient.BASE_URL + "/pay/v1.0/cashier/isPaySuccess";

    private PayApi() {
    }
}
