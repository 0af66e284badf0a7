/*
 * A Parcelable purchase bean that adds trade fields to FundRiskBaseBean's risk fields. It holds
 * the linked fund account, fund status, the bank payment bean, amounts, limits, old and new
 * discounts and charges, fund code and name, and target share type. writeToParcel writes its own
 * sixteen values and then calls the base class. CREATOR reads the sixteen in the same order, then
 * reads three strings into the base-class risk setters. The two object fields travel through Java
 * serialization inside the parcel.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基金购买基金bean
 */

public class BuyBean extends FundRiskBaseBean implements Parcelable {
    /**
     * 当前关联的基金账号的信息
     */
    private FundTradeAccInfo fundTradeAccInfo;
    /**
     * 基金状态
     */
    private String fundStatus;
    /**
     * 银行支付方式信息
     */
    private ParamOpenFundAccBean paramOpenFundAccBean;
    /**
     * 确认份/金额
     */
    private String confirmAmount;
    /**
     * 支付方式
     */
    private String payMode;
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 银行卡账号
     */
    private String transActionAccountId;
    /**
     * 最低购买金额
     */
    private String minBuy;
    /**
     * 最大购买金额
     */
    private String maxBuy;
    /**
     * 原有折扣
     */
    private String oldDiscount;
    /**
     * 现折扣
     */
    private String nowDiscount;
    /**
     * 原有费用
     */
    private String oldCharge;
    /**
     * 现有费用
     */
    private String nowCharge;

    /**
     * fundCode, fundName and targetShareType are not set by the long constructor; only their
     * setters or the parcel fill them.
     */
    private String fundCode;

    private String fundName;

    private String targetShareType;

    public FundTradeAccInfo getFundTradeAccInfo() {
        return fundTradeAccInfo;
    }

    public void setFundTradeAccInfo(FundTradeAccInfo fundTradeAccInfo) {
        this.fundTradeAccInfo = fundTradeAccInfo;
    }

    public String getFundStatus() {
        return fundStatus;
    }

    public void setFundStatus(String fundStatus) {
        this.fundStatus = fundStatus;
    }

    public ParamOpenFundAccBean getParamOpenFundAccBean() {
        return paramOpenFundAccBean;
    }

    public void setParamOpenFundAccBean(ParamOpenFundAccBean paramOpenFundAccBean) {
        this.paramOpenFundAccBean = paramOpenFundAccBean;
    }

    public String getConfirmAmount() {
        return confirmAmount;
    }

    public void setConfirmAmount(String confirmAmount) {
        this.confirmAmount = confirmAmount;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getTransActionAccountId() {
        return transActionAccountId;
    }

    public void setTransActionAccountId(String transActionAccountId) {
        this.transActionAccountId = transActionAccountId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getMinBuy() {
        return minBuy;
    }

    public void setMinBuy(String minBuy) {
        this.minBuy = minBuy;
    }

    public String getMaxBuy() {
        return maxBuy;
    }

    public void setMaxBuy(String maxBuy) {
        this.maxBuy = maxBuy;
    }

    public String getOldDiscount() {
        return oldDiscount;
    }

    public void setOldDiscount(String oldDiscount) {
        this.oldDiscount = oldDiscount;
    }

    public String getNowDiscount() {
        return nowDiscount;
    }

    public void setNowDiscount(String nowDiscount) {
        this.nowDiscount = nowDiscount;
    }

    public String getOldCharge() {
        return oldCharge;
    }

    public void setOldCharge(String oldCharge) {
        this.oldCharge = oldCharge;
    }

    public String getNowCharge() {
        return nowCharge;
    }

    public void setNowCharge(String nowCharge) {
        this.nowCharge = nowCharge;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getTargetShareType() {
        return targetShareType;
    }

    public void setTargetShareType(String targetShareType) {
        this.targetShareType = targetShareType;
    }

    /**
     * CREATOR uses this constructor and fills every field through setters.
     */
    public BuyBean() {
    }

    /**
     * Sets thirteen fields. fundCode, fundName, targetShareType and the inherited risk fields stay
     * null until set separately.
     */
    public BuyBean(FundTradeAccInfo fundTradeAccInfo, String fundStatus, ParamOpenFundAccBean paramOpenFundAccBean, String confirmAmount, String payMode, String bankName, String transActionAccountId, String minBuy, String maxBuy, String oldDiscount, String nowDiscount, String oldCharge, String nowCharge) {
        this.fundTradeAccInfo = fundTradeAccInfo;
        this.fundStatus = fundStatus;
        this.paramOpenFundAccBean = paramOpenFundAccBean;
        this.confirmAmount = confirmAmount;
        this.payMode = payMode;
        this.bankName = bankName;
        this.transActionAccountId = transActionAccountId;
        this.minBuy = minBuy;
        this.maxBuy = maxBuy;
        this.oldDiscount = oldDiscount;
        this.nowDiscount = nowDiscount;
        this.oldCharge = oldCharge;
        this.nowCharge = nowCharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable only takes Serializable, so FundTradeAccInfo and ParamOpenFundAccBean
        // go through Java serialization here. Null is written as null.
        dest.writeSerializable(fundTradeAccInfo);
        dest.writeString(fundStatus);
        dest.writeSerializable(paramOpenFundAccBean);
        dest.writeString(confirmAmount);
        dest.writeString(payMode);
        dest.writeString(bankName);
        dest.writeString(transActionAccountId);
        dest.writeString(minBuy);
        dest.writeString(maxBuy);
        dest.writeString(oldDiscount);
        dest.writeString(nowDiscount);
        dest.writeString(oldCharge);
        dest.writeString(nowCharge);
        dest.writeString(fundCode);
        dest.writeString(fundName);
        dest.writeString(targetShareType);
        // The base fields go last, after the sixteen BuyBean values, and CREATOR reads them last
        // in the same way.
        super.writeToParcel(dest, flags);
    }

    public static final Creator<BuyBean> CREATOR = new Creator<BuyBean>() {
        @Override
        public BuyBean createFromParcel(Parcel source) {
            // Rebuilt through setters, not a Parcel constructor, so the read order here is the
            // only record of the layout on the reading side.
            BuyBean buyBean = new BuyBean();
            // The casts hold as long as the same type was written in this position.
            // readSerializable returns null when null was written.
            buyBean.setFundTradeAccInfo((FundTradeAccInfo)source.readSerializable());
            buyBean.setFundStatus(source.readString());
            buyBean.setParamOpenFundAccBean((ParamOpenFundAccBean)source.readSerializable());
            buyBean.setConfirmAmount(source.readString());
            buyBean.setPayMode(source.readString());
            buyBean.setBankName(source.readString());
            buyBean.setTransActionAccountId(source.readString());
            buyBean.setMinBuy(source.readString());
            buyBean.setMaxBuy(source.readString());
            buyBean.setOldDiscount(source.readString());
            buyBean.setNowDiscount(source.readString());
            buyBean.setOldCharge(source.readString());
            buyBean.setNowCharge(source.readString());
            buyBean.setFundCode(source.readString());
            buyBean.setFundName(source.readString());
            buyBean.setTargetShareType(source.readString());
            // These three reads stand in for super.writeToParcel. They must match its output in
            // count, order and type, or every value after the first mismatch lands in the wrong
            // field.
            buyBean.setClientriskrate(source.readString());
            buyBean.setRiskFlag(source.readString());
            buyBean.setFundRiskLevel(source.readString());
            return buyBean;
        }

        @Override
        public BuyBean[] newArray(int size) {
            // The slots start as null for the framework to fill.
            return new BuyBean[size];
        }
    };

}
