package com.valdavel.dit.hotel.constans;

import com.valdavel.basiclibrary.http.HttpCancelManager;

/** The hotel service: paying a hotel order (a charge of the order through a channel). */
public final class HotelApi {
    public static final String CREATECHARGE = HttpCancelManager.BASE_URL + "/hotel/v1.0/order/createCharge";

    private HotelApi() {
    }
}
