package com.valdavel.dit.hotel.constans;

import com.valdavel.dit.http.ApiClient;

/** The hotel service's cashier. */
public final class HotelApi {
    /** orderId: the hotel, the amount, the coins used and returned, the milliseconds left to pay. */
    public static final String COUNTPAYTIME = ApiClient.BASE_URL + "/hotel/v1.0/hhs/countPayTime";
    /** orderSeq, channel: pays the order, or gives the channel's charge. */
    public static final String CREATECHARGE = ApiClient.BASE_URL + "/hotel/v1.0/order/createCharge";

    private HotelApi() {
    }
}
