/*
 * Carries a set of values for one fund buy trade: identifiers, fees, messages, account ids and a
 * payment type. Callers set and read them through plain getters and setters, and the object moves
 * between Android components as a Parcel. writeToParcel flattens every field in one fixed order,
 * and the protected Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order. The two lists match by position, so adding, removing or reordering a field in one but not
 * the other shifts every later value. toString prints the same fields.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyTradeInfo implements Parcelable {
    /**
     * Boxed so it can hold null. It starts at 0 and is parceled with writeValue rather than
     * writeInt, so a null survives the round trip.
     */
    private Integer position = 0;

    public String getAppSheetSerialNo() {
        return appSheetSerialNo;
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
        this.appSheetSerialNo = appSheetSerialNo;
    }

    private String appSheetSerialNo;
    private String fundCode;
    private String fundgroup;
    private  double tradeFee;
    private String tradeInfo;
    private String tradeCode;

    private String tradeMessage;

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    private String fundName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    private String isTradeSuccess;
    private String mTradeTopMessageState;
    private String mShouYiBaoDis;
    private String mBankeDis;
    private String mNoDis;

    public String getTransActionAccountId() {
        return mTransActionAccountId;
    }

    public void setTransActionAccountId(String mTransActionAccountId) {
        this.mTransActionAccountId = mTransActionAccountId;
    }

    private String mTransActionAccountId;

    public String getBankAccount() {
        return mBankAccout;
    }

    public void setBankAccount(String mBankAccout) {
        this.mBankAccout = mBankAccout;
    }

    private String mBankAccout;

    private  double mShouYiBaoFee;
    private  double mBankFee;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public double getTradeFee() {
        return tradeFee;
    }

    public void setTradeFee(double tradeFee) {
        this.tradeFee = tradeFee;
    }

    public String getTradeInfo() {
        return tradeInfo;
    }

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public String getTradeMessage() {
        return tradeMessage;
    }

    public void setTradeMessage(String tradeMessage) {
        this.tradeMessage = tradeMessage;
    }

    public String getIsTradeSuccess() {
        return isTradeSuccess;
    }

    public void setIsTradeSuccess(String isTradeSuccess) {
        this.isTradeSuccess = isTradeSuccess;
    }

    public String getFundgroup() {
        return fundgroup;
    }

    public void setFundgroup(String fundgroup) {
        this.fundgroup = fundgroup;
    }

    public String getmTradeTopMessageState() {
        return mTradeTopMessageState;
    }

    public void setmTradeTopMessageState(String mTradeTopMessageState) {
        this.mTradeTopMessageState = mTradeTopMessageState;
    }

    public String getmBankeDis() {
        return mBankeDis;
    }

    public void setmBankeDis(String mBankeDis) {
        this.mBankeDis = mBankeDis;
    }

    public double getmBankFee() {
        return mBankFee;
    }

    public void setmBankFee(double mBankFee) {
        this.mBankFee = mBankFee;
    }

    public String getmNoDis() {
        return mNoDis;
    }

    public void setmNoDis(String mNoDis) {
        this.mNoDis = mNoDis;
    }

    public double getmShouYiBaoFee() {
        return mShouYiBaoFee;
    }

    public void setmShouYiBaoFee(double mShouYiBaoFee) {
        this.mShouYiBaoFee = mShouYiBaoFee;
    }

    public String getmShouYiBaoDis() {
        return mShouYiBaoDis;
    }

    public void setmShouYiBaoDis(String mShouYiBaoDis) {
        this.mShouYiBaoDis = mShouYiBaoDis;
    }

    public int getPaymentType() {
        return mPaymentType;
    }

    public void setPaymentType(int mPaymentType) {
        this.mPaymentType = mPaymentType;
    }

    /**
     * A fresh instance has 0 here, like the two fee doubles, while every String field starts as
     * null.
     */
    private int mPaymentType;
    @Override
    public int describeContents() {
        // Returns 0 because none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order is the wire format and must match the reads in BuyTradeInfo(Parcel) one
        // for one. It does not follow field declaration order: tradeFee, for example, is written
        // before appSheetSerialNo.
        dest.writeValue(position);
        dest.writeString(fundCode);
        dest.writeDouble(tradeFee);
        dest.writeString(appSheetSerialNo);
        dest.writeString(tradeInfo);
        dest.writeString(tradeCode);
        dest.writeString(tradeMessage);
        dest.writeString(fundName);
        dest.writeString(title);
        dest.writeString(isTradeSuccess);
        dest.writeString(mTradeTopMessageState);
        dest.writeString(mShouYiBaoDis);
        dest.writeString(mBankeDis);
        dest.writeString(mNoDis);
        // The two fee doubles sit between mNoDis and mBankAccout both here and in the constructor.
        // Moving them on one side only would make readDouble consume bytes that were written as
        // strings.
        dest.writeDouble(mShouYiBaoFee);
        dest.writeDouble(mBankFee);
        dest.writeString(mBankAccout);
        dest.writeString(fundgroup);
        dest.writeString(mTransActionAccountId);
        // The int payment type is written last, so a new field added after it must also be read
        // after mPaymentType.
        dest.writeInt(mPaymentType);

    }


    /**
     * Android looks up this public static CREATOR field by name to rebuild instances.
     * createFromParcel and newArray only forward to parseParcel and buildArray.
     */
    public static final Parcelable.Creator<BuyTradeInfo> CREATOR = new Parcelable.Creator<BuyTradeInfo>() {

        public BuyTradeInfo parseParcel(Parcel parcel) {
            return new BuyTradeInfo(parcel);
        }

        public BuyTradeInfo[] buildArray(int size) {
            return new BuyTradeInfo[size];
        }

        @Override
        public BuyTradeInfo createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public BuyTradeInfo[] newArray(int size) {
            return buildArray(size);
        }
    };

    /**
     * Leaves all Strings null, the doubles at 0.0, mPaymentType at 0 and position at 0, so any
     * field a caller skips is parceled as that default.
     */
    public BuyTradeInfo() {
    }


    /**
     * Reads the fields in the same sequence writeToParcel wrote them. Nothing is keyed by name, so
     * a Parcel written in any other order would put values into the wrong fields.
     */
    protected BuyTradeInfo(Parcel in) {


        // readValue returns what writeValue stored, so position comes back null if a null was
        // written. The Integer class loader and cast match the boxed write.
        position = (Integer) in.readValue(Integer.class.getClassLoader());
        fundCode = in.readString();

        tradeFee = in.readDouble();
        appSheetSerialNo = in.readString();
        tradeInfo = in.readString();
        tradeCode = in.readString();
        tradeMessage = in.readString();
        fundName = in.readString();
        title = in.readString();
        isTradeSuccess=in.readString();

        mTradeTopMessageState=in.readString();
        mShouYiBaoDis=in.readString();
        mBankeDis=in.readString();
        mNoDis=in.readString();

        mShouYiBaoFee=in.readDouble();
        mBankFee=in.readDouble();

        mBankAccout=in.readString();
        fundgroup=in.readString();
        mTransActionAccountId=in.readString();
        mPaymentType=in.readInt();

    }

    @Override
    public String toString() {
        // Lists every parceled field. mPaymentType is shown in quotes even though it is an int.
        return "BuyTradeInfo{" +
                "position=" + position +
                ", fundCode='" + fundCode + '\'' +
                ", tradeFee=" + tradeFee +
                ", appSheetSerialNo='" + appSheetSerialNo + '\'' +
                ", tradeInfo='" + tradeInfo + '\'' +
                ", tradeCode='" + tradeCode + '\'' +
                ", tradeMessage='" + tradeMessage + '\'' +
                ", fundName='" + fundName + '\'' +
                ", title='" + title + '\'' +
                ", isTradeSuccess='" + isTradeSuccess + '\'' +
                ", mTradeTopMessageState='" + mTradeTopMessageState + '\'' +
                ", mShouYiBaoDis='" + mShouYiBaoDis + '\'' +
                ", mBankeDis='" + mBankeDis + '\'' +
                ", mNoDis='" + mNoDis + '\'' +
                ", mShouYiBaoFee=" + mShouYiBaoFee +
                ", mBankFee=" + mBankFee +
                ", mBankAccout='" + mBankAccout + '\'' +
                ", fundgroup='" + fundgroup + '\'' +
                ", mTransActionAccountId='" + mTransActionAccountId + '\'' +
                ", mPaymentType='" + mPaymentType + '\'' +
                '}';
    }
}
