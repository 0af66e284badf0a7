package com.valdavel.dit.movie.constans;

import com.valdavel.dit.http.ApiClient;

/** The movie ticket service. */
public final class MovieApi {
    /** channel, orderId, orderNo, orderType: pays the ticket order, or gives the channel's charge. */
    public static final String MOVIE_SAVE_ORDER = ApiClient.BASE_URL + "/movie/v1.0/order/pay";

    private MovieApi() {
    }
}
