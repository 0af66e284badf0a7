/*
 * Holds the parameters for placing an order as a mutable bean: the coupon choice, the order fee, a
 * JSON payload, the source, the order type, the address and the gold-coin amount. Both
 * constructors run the field initializers, so each new instance takes userId and uid from
 * PreferenceUtils. Later changes to preferences do not reach an existing instance unless setUserId
 * or setUid is called. The other fields are read and written only through their getters and
 * setters.
 */
package com.valdavel.dit.config;

import com.valdavel.dit.prefs.PreferenceUtils;

public class OrderCenterConfig {
    private int couponId;
    private double orderFee;
    private double coupon;
    private int userCouponId;
    private String couponJson;
    /**
     * Evaluated once per instance, before either constructor's body runs.
     */
    private String userId = PreferenceUtils.getUserId();
    private String uid = PreferenceUtils.getString("CARDNUM");
    private String json;
    /**
     * Stays 5 with the no-argument constructor; the five-argument constructor overwrites it with
     * the value it is given.
     */
    private int source = 5;
    private int orderType;
    private int addressId;
    private double useGoldCoin;
    /**
     * Public, so callers can assign it directly as well as through setActiveId.
     */
    public int activeId;

    public OrderCenterConfig() {
    }

    /**
     * Leaves the coupon fields, orderFee and activeId at zero or null, while userId and uid are
     * still read from preferences.
     */
    public OrderCenterConfig(String json, int source, int orderType, int addressId, double useGoldCoin) {
        this.json = json;
        this.source = source;
        this.orderType = orderType;
        this.addressId = addressId;
        this.useGoldCoin = useGoldCoin;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public double getCoupon() {
        return coupon;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }

    public String getCouponJson() {
        return couponJson;
    }

    public void setCouponJson(String couponJson) {
        this.couponJson = couponJson;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public double getUseGoldCoin() {
        return useGoldCoin;
    }

    public void setUseGoldCoin(double useGoldCoin) {
        this.useGoldCoin = useGoldCoin;
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }
}
