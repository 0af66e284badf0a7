package com.valdavel.dit.coupon.bean;

/** A coupon was received (or not) from the offer shown at a position of a page. */
public class CouponReceive {
    private final boolean success;
    private final String position;

    public CouponReceive(boolean success, String position) {
        this.success = success;
        this.position = position;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getPosition() {
        return position;
    }
}
