/*
 * Holds thirteen string fields for one cash-out detail. They are exposed through getters and
 * setters, printed by toString, and moved across a Parcel. writeToParcel writes the fields in
 * declaration order, and CREATOR rebuilds an instance with the implicit no-argument constructor
 * and the setters, reading values in that same order. No field is parsed or checked, so amounts
 * and times stay as the text they were set to.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No constructor is declared, so the implicit no-argument constructor is the one CREATOR uses.
 */
public class SybEnchaseDetail implements Parcelable{

	private String fundCode;
	private String fundName;
	private String shareType;
	private String minRedemptionVol;
    private String transactionAccountId;
    private String income;
    private String fastcash;
    private String availableVol;
    private String bankInfo;
    private String minAmount;//最小提现金额
    private String maxAmount;//最大提现金额
    private String allAmount;//可提现金额
    private String toAccountTime;//到账时间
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

    public String getMinRedemptionVol() {
        return minRedemptionVol;
    }

    public void setMinRedemptionVol(String minRedemptionVol) {
        this.minRedemptionVol = minRedemptionVol;
    }

    public String getTransactionAccountId() {
        return transactionAccountId;
    }

    public void setTransactionAccountId(String transactionAccountId) {
        this.transactionAccountId = transactionAccountId;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getFastcash() {
        return fastcash;
    }

    public void setFastcash(String fastcash) {
        this.fastcash = fastcash;
    }

    public String getAvailableVol() {
        return availableVol;
    }

    public void setAvailableVol(String availableVol) {
        this.availableVol = availableVol;
    }

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(String allAmount) {
        this.allAmount = allAmount;
    }

    public String getToAccountTime() {
        return toAccountTime;
    }

    public void setToAccountTime(String toAccountTime) {
        this.toAccountTime = toAccountTime;
    }

    @Override
	public String toString() {
		// Prints every field by string concatenation, so a null field appears as the text null
		// rather than causing an error.
		return "SybEnchaseDetail [fundCode=" + fundCode + ", fundName="
				+ fundName + ", shareType=" + shareType
				+ ", minRedemptionVol=" + minRedemptionVol
				+ ", transactionAccountId=" + transactionAccountId
                + ", income=" + income
				+ ", fastcash=" + fastcash + ", availableVol=" + availableVol
				+ ", bankInfo=" + bankInfo + ", minAmount=" + minAmount
				+ ", maxAmount=" + maxAmount + ", allAmount=" + allAmount
				+ ", toAccountTime=" + toAccountTime + "]";
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these thirteen writes must match the reads in CREATOR.createFromParcel
        // exactly. Moving or adding a field in only one of the two places shifts every later value
        // into the wrong property.
        dest.writeString(this.fundCode);
        dest.writeString(this.fundName);
        dest.writeString(this.shareType);
        dest.writeString(this.minRedemptionVol);
        dest.writeString(this.transactionAccountId);
        dest.writeString(this.income);
        dest.writeString(this.fastcash);
        dest.writeString(this.availableVol);
        dest.writeString(this.bankInfo);
        dest.writeString(this.minAmount);
        dest.writeString(this.maxAmount);
        dest.writeString(this.allAmount);
        dest.writeString(this.toAccountTime);
    }

    public static final Parcelable.Creator<SybEnchaseDetail> CREATOR = new Parcelable.Creator<SybEnchaseDetail>() {
        @Override
        public SybEnchaseDetail createFromParcel(Parcel source) {
            // Builds the object with setters instead of a Parcel constructor. Each readString call
            // consumes the next value written by writeToParcel, so the setter order below is what
            // maps values back to fields.
            SybEnchaseDetail obj = new SybEnchaseDetail();
            obj.setFundCode(source.readString());
            obj.setFundName(source.readString());
            obj.setShareType(source.readString());
            obj.setMinRedemptionVol(source.readString());
            obj.setTransactionAccountId(source.readString());
            obj.setIncome(source.readString());
            obj.setFastcash(source.readString());
            obj.setAvailableVol(source.readString());
            obj.setBankInfo(source.readString());
            obj.setMinAmount(source.readString());
            obj.setMaxAmount(source.readString());
            obj.setAllAmount(source.readString());
            obj.setToAccountTime(source.readString());
            return obj;
        }

        @Override
        public SybEnchaseDetail[] newArray(int size) {
            // Only allocates the array. Every slot starts null until Android fills it.
            return new SybEnchaseDetail[size];
        }
    };
}
