package com.brirera.acsqzc.model;

/** The coupon the server found for the goods in the user's data: shown in a dialog when r is 1. */
public class GoodsCouponModel {
    private int r;
    private String title;
    private String coupon;
    private String link;

    public int getR() {
        return r;
    }

    public String getTitle() {
        return title;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getLink() {
        return link;
    }
}
