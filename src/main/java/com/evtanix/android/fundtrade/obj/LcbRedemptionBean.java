/*
 * Holds one redemption record as string fields with plain getters and setters, and carries it
 * between Android components as a Parcelable. writeToParcel and the CREATOR's readFromParcel move
 * all 24 fields in the same fixed order, and that shared order is the only thing linking a written
 * value to the field it is read back into. toString prints only the fields up to toAccountTime;
 * orderDate, orderConfirmVol, allvol, state and mFixedOpen are left out of it. No field is checked
 * or converted: amounts and dates stay strings exactly as the setters receive them.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

public class LcbRedemptionBean implements Parcelable {

    /** 用户id **/
    private String custId;

    /** 银行名称 **/
    private String bankName;

    /** TA账号 **/
    private String taAccountId;

    /** 基金代码 **/
    private String fundCode;

    /** 基金名称 **/
    private String fundName;

    /** 份额类型 **/
    private String shareType;

    /**
     * Written and read at position 7 of the parcel, between shareType and transactionAccountId.
     */
    private String appDay;

    /** 交易账号 **/
    private String transactionAccountId;

    /** 最大赎回份额 **/
    private String maxRedemptionVol;

    /** 最小赎回份额 **/
    private String minRedemptionVol;

    /** 交易确认日期 **/
    private String transactionCfmDate;

    /** 银行账号摘要 **/
    private String bankAccountSummary;

    /** text 在基金下拉显示 **/
    private String fundSelectText;

    /** 交易标志 **/
    private String confirmFlag;

    /** 交易日期 **/
    private String transactionDate;

    /** 到期日期 **/
    private String maturity;

    /** 当前份额 **/
    private String nowVol;

    /** 确认份额 **/
    private String confirmVol;

    /** 到账时间 */
    private String toAccountTime;

    /** 下单日期 */
    private String orderDate;

    /** 下单确认份额 */
    private String orderConfirmVol;

    /**
     * Written and read at position 22 of the parcel, after orderConfirmVol and before state.
     */
    private String allvol;
    /** 当前份额情况 */
    private String state;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTaAccountId() {
        return taAccountId;
    }

    public void setTaAccountId(String taAccountId) {
        this.taAccountId = taAccountId;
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

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getAppDay() {
        return appDay;
    }

    public void setAppDay(String appDay) {
        this.appDay = appDay;
    }

    public String getTransactionAccountId() {
        return transactionAccountId;
    }

    public void setTransactionAccountId(String transactionAccountId) {
        this.transactionAccountId = transactionAccountId;
    }

    public String getMaxRedemptionVol() {
        return maxRedemptionVol;
    }

    public void setMaxRedemptionVol(String maxRedemptionVol) {
        this.maxRedemptionVol = maxRedemptionVol;
    }

    public String getMinRedemptionVol() {
        return minRedemptionVol;
    }

    public void setMinRedemptionVol(String minRedemptionVol) {
        this.minRedemptionVol = minRedemptionVol;
    }

    public String getTransactionCfmDate() {
        return transactionCfmDate;
    }

    public void setTransactionCfmDate(String transactionCfmDate) {
        this.transactionCfmDate = transactionCfmDate;
    }

    public String getBankAccountSummary() {
        return bankAccountSummary;
    }

    public void setBankAccountSummary(String bankAccountSummary) {
        this.bankAccountSummary = bankAccountSummary;
    }

    public String getFundSelectText() {
        return fundSelectText;
    }

    public void setFundSelectText(String fundSelectText) {
        this.fundSelectText = fundSelectText;
    }

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getMaturity() {
        return maturity;
    }

    public void setMaturity(String maturity) {
        this.maturity = maturity;
    }

    public String getNowVol() {
        return nowVol;
    }

    public void setNowVol(String nowVol) {
        this.nowVol = nowVol;
    }

    public String getConfirmVol() {
        return confirmVol;
    }

    public void setConfirmVol(String confirmVol) {
        this.confirmVol = confirmVol;
    }

    public String getToAccountTime() {
        return toAccountTime;
    }

    public void setToAccountTime(String toAccountTime) {
        this.toAccountTime = toAccountTime;
    }

    public String getOrderConfirmVol() {
        return orderConfirmVol;
    }

    public void setOrderConfirmVol(String orderConfirmVol) {
        this.orderConfirmVol = orderConfirmVol;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }


    public String getAllvol() {
        return allvol;
    }

    public void setAllvol(String allvol) {
        this.allvol = allvol;
    }


    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The accessor pair drops the m prefix of the field it wraps, so readFromParcel restores
     * mFixedOpen through setFixedOpen.
     */
    public String getFixedOpen() {
        return mFixedOpen;
    }

    public void setFixedOpen(String mFixedOpen) {
        this.mFixedOpen = mFixedOpen;
    }

    /**
     * Declared after its accessors but still the 24th and last value in the parcel order, so new
     * fields added to the parcel go after this one on both sides.
     */
    private String mFixedOpen;

    @Override
    public String toString() {
        return "LcbRedemptionBean [custId=" + custId + ", bankName=" + bankName
                + ", taAccountId=" + taAccountId + ", fundCode=" + fundCode
                + ", fundName=" + fundName + ", shareType=" + shareType
                + ", appDay=" + appDay + ", transactionAccountId="
                + transactionAccountId + ", maxRedemptionVol="
                + maxRedemptionVol + ", minRedemptionVol=" + minRedemptionVol
                + ", transactionCfmDate=" + transactionCfmDate
                + ", bankAccountSummary=" + bankAccountSummary
                + ", fundSelectText=" + fundSelectText + ", confirmFlag="
                + confirmFlag + ", transactionDate=" + transactionDate
                + ", maturity=" + maturity + ", nowVol=" + nowVol
                + ", confirmVol=" + confirmVol + ", toAccountTime="
                + toAccountTime + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, so no file descriptors travel inside the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is positional, not keyed: each writeString here must line up one-for-one with
        // the in.readString at the same position in readFromParcel. Inserting, removing or
        // swapping a line on only one side shifts every later value into the wrong field without
        // any error being raised. A null field is written as null and comes back as null.
        dest.writeString(custId);
        dest.writeString(bankName);
        dest.writeString(taAccountId);
        dest.writeString(fundCode);
        dest.writeString(fundName);
        dest.writeString(shareType);
        dest.writeString(appDay);
        dest.writeString(transactionAccountId);
        dest.writeString(maxRedemptionVol);
        dest.writeString(minRedemptionVol);
        dest.writeString(transactionCfmDate);
        dest.writeString(bankAccountSummary);
        dest.writeString(fundSelectText);
        dest.writeString(confirmFlag);
        dest.writeString(transactionDate);
        dest.writeString(maturity);
        dest.writeString(nowVol);
        dest.writeString(confirmVol);
        dest.writeString(toAccountTime);
        dest.writeString(orderDate);
        dest.writeString(orderConfirmVol);
        dest.writeString(allvol);
        dest.writeString(state);
        // Last value written; readFromParcel's last read is setFixedOpen, keeping both sides at 24
        // entries.
        dest.writeString(mFixedOpen);
    }

    /**
     * The static CREATOR field is what the Parcelable mechanism looks up to rebuild a bean from a
     * parcel. createFromParcel and newArray delegate to the two helper methods below.
     */
    public static final Parcelable.Creator<LcbRedemptionBean> CREATOR = new Creator() {

        @Override
        public LcbRedemptionBean[] newArray(int size) {
            // The returned array has the requested length and every slot is null; the caller fills
            // it.
            return newBeanArray(size);
        }

        @Override
        public LcbRedemptionBean createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        // Builds an empty bean and fills it through the setters, reading strings in exactly the
        // order writeToParcel wrote them. For example, the first read becomes custId and the 19th
        // becomes toAccountTime. Changing this order without changing writeToParcel gives a bean
        // with shuffled values.
        public LcbRedemptionBean readFromParcel(Parcel in) {
            LcbRedemptionBean bean = new LcbRedemptionBean();
            bean.setCustId(in.readString());
            bean.setBankName(in.readString());
            bean.setTaAccountId(in.readString());
            bean.setFundCode(in.readString());
            bean.setFundName(in.readString());
            bean.setShareType(in.readString());
            bean.setAppDay(in.readString());
            bean.setTransactionAccountId(in.readString());
            bean.setMaxRedemptionVol(in.readString());
            bean.setMinRedemptionVol(in.readString());
            bean.setTransactionCfmDate(in.readString());
            bean.setBankAccountSummary(in.readString());
            bean.setFundSelectText(in.readString());
            bean.setConfirmFlag(in.readString());
            bean.setTransactionDate(in.readString());
            bean.setMaturity(in.readString());
            bean.setNowVol(in.readString());
            bean.setConfirmVol(in.readString());
            bean.setToAccountTime(in.readString());
            bean.setOrderDate(in.readString());
            bean.setOrderConfirmVol(in.readString());
            bean.setAllvol(in.readString());
            bean.setState(in.readString());
            bean.setFixedOpen(in.readString());
            return bean;
        }

        public LcbRedemptionBean[] newBeanArray(int size) {
            return new LcbRedemptionBean[size];
        }
    };

}
