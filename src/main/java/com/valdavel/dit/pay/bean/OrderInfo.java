/*
 * Carries the details of one order's payment as a Serializable bean, so the whole object can be
 * passed between components as a single value. It has only accessors, and no field is validated or
 * derived from another.
 */
package com.valdavel.dit.pay.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String orderSeq;// 资金流水号
    private String orderType;// 订单类型
    private String payChannel;// 支付渠道
    /**
     * The price is a double here while deductAmount is a String, so callers convert between the
     * two themselves.
     */
    private double orderPrice;// 订单金额
    private String title;// 商品名称
    private String pwd;// 支付密码
    private String couponId;// 优惠券ID
    /**
     * This defaults to 0 explicitly, so an order with no chosen method reports id 0.
     */
    private int payMethodId = 0;// 支付方式ID
    private String deductAmount;    //扣减金额
    /**
     * This is a primitive int, so an unset instalment count reads as 0.
     */
    private int periodNumber;   //分期数
    /**
     * This is stored separately from orderPrice, and neither setter updates the other.
     */
    private double initialPrice;//初始金额

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getPayMethodId() {
        return payMethodId;
    }

    public void setPayMethodId(int payMethodId) {
        this.payMethodId = payMethodId;
    }

    public int getPeriodNumber() {
        return periodNumber;
    }

    public void setPeriodNumber(int periodNumber) {
        this.periodNumber = periodNumber;
    }

    public String getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(String deductAmount) {
        this.deductAmount = deductAmount;
    }

    public double getInitialPrice() {
        return initialPrice;
    }

    public void setInitialPrice(double initialPrice) {
        this.initialPrice = initialPrice;
    }
}
