package com.valdavel.dit.api;

import com.valdavel.basiclibrary.http.HttpCancelManager;

/** The pay service: paying an order through a channel (wallet, credit line, ...). */
public final class PayApi {
    public static final String URL_PAY = HttpCancelManager.BASE_URL + "/pay/v1.0/pay";

    private PayApi() {
    }
}
