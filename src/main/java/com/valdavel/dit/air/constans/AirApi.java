package com.valdavel.dit.air.constans;

import com.valdavel.dit.http.ApiClient;

/** The flight service: the price calendar, the passengers (contacts), the cashier and paying. */
public final class AirApi {
    static final String BASE = ApiClient.BASE_URL + "/air/v1.0";
    /** departCity, arriveCity, startDate, endDate: the lowest price of each day. */
    public static final String GET_PRICE_CALENDAR = BASE + "/flight/getPriceCalendar";
    public static final String GET_LIST_CONTACT = BASE + "/contact/list";
    public static final String CREATE_CONTACT = BASE + "/contact/create";
    public static final String UPDATE_CONTACT = BASE + "/contact/update";
    public static final String DELETE_CONTACT = BASE + "/contact/delete";
    /** orderId, orderPayId: the flight, the amount and the milliseconds left to pay. */
    public static final String GET_CASHIER_DATA = BASE + "/order/getCashierData";
    /** payId, channel, needCheckPWD, payPWD: pays from the wallet, or gives the channel's charge. */
    public static final String CREATE_CHARGE = BASE + "/order/createCharge";
    /** orderId: the order's status code (OS0006 and OS0008 paid). */
    public static final String QUERYORDERSTATUS = BASE + "/order/queryOrderStatus";

    private AirApi() {
    }
}
