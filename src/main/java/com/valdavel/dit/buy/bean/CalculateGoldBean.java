/*
 * Holds six string values for a gold calculation request and carries them between Android
 * components through a Parcel. Setters store values as given, null included, while every getter
 * turns null into an empty string. writeToParcel and the Parcel constructor must use the same
 * field order, and CREATOR rebuilds instances through that constructor.
 */
package com.valdavel.dit.buy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CalculateGoldBean implements Parcelable {
    private String orderNo;
    private String amount;
    private String ruleType;
    private String goodsStr;
    private String subBusiType;
    private String couponAmount;

    /**
     * Returns "" instead of null, as the other getters do, so to callers an unset field looks the
     * same as an empty one.
     */
    public String getCouponAmount() {
        return couponAmount == null ? "" : couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getGoodsStr() {
        return goodsStr == null ? "" : goodsStr;
    }

    public void setGoodsStr(String goodsStr) {
        this.goodsStr = goodsStr;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRuleType() {
        return ruleType == null ? "" : ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getSubBusiType() {
        return subBusiType == null ? "" : subBusiType;
    }

    public void setSubBusiType(String subBusiType) {
        this.subBusiType = subBusiType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes goodsStr, amount, orderNo, ruleType, subBusiType, couponAmount in that order. A new
     * field must go at the same position here and in the Parcel constructor, or every later read
     * shifts by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsStr);
        dest.writeString(this.amount);
        dest.writeString(this.orderNo);
        dest.writeString(this.ruleType);
        dest.writeString(this.subBusiType);
        dest.writeString(this.couponAmount);
    }

    public CalculateGoldBean() {
    }

    /**
     * Reads in exactly the write order. A null field comes back as null, because writeString and
     * readString both carry null.
     */
    protected CalculateGoldBean(Parcel in) {
        this.goodsStr = in.readString();
        this.amount = in.readString();
        this.orderNo = in.readString();
        this.ruleType = in.readString();
        this.subBusiType = in.readString();
        this.couponAmount = in.readString();
    }

    public static final Parcelable.Creator<CalculateGoldBean> CREATOR = new Parcelable.Creator<CalculateGoldBean>() {
        @Override
        public CalculateGoldBean createFromParcel(Parcel source) {
            return new CalculateGoldBean(source);
        }

        @Override
        public CalculateGoldBean[] newArray(int size) {
            return new CalculateGoldBean[size];
        }
    };
}
