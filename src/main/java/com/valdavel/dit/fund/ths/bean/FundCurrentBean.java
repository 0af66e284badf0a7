/*
 * Holds one fund's summary values as strings plus a numeric id, and can be carried inside an
 * Android Parcel. writeToParcel and the Parcel constructor read and write the fields in the same
 * order, since a Parcel is read back by position; CREATOR is the static entry point Android uses
 * to rebuild an instance from a Parcel.
 */
package com.valdavel.dit.fund.ths.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FundCurrentBean implements Parcelable{
    private String minBidsAmountByIndi;
    private String fundDate;
    private String fundCode;
    private String fundIncome;
    private String fundManager;
    private String yield;
    /**
     * id is the only non-String field, so it is written with writeLong and read with readLong at
     * the same position.
     */
    private long id;
    private String fundStatus;
    private String fundName;
    private String fastcash;


    /**
     * Leaves every String field null and id 0 until the setters are called.
     */
    public FundCurrentBean() {
    }

    public String getMinBidsAmountByIndi() {
        return minBidsAmountByIndi;
    }

    public void setMinBidsAmountByIndi(String minBidsAmountByIndi) {
        this.minBidsAmountByIndi = minBidsAmountByIndi;
    }

    public String getFundDate() {
        return fundDate;
    }

    public void setFundDate(String fundDate) {
        this.fundDate = fundDate;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundIncome() {
        return fundIncome;
    }

    public void setFundIncome(String fundIncome) {
        this.fundIncome = fundIncome;
    }

    public String getFundManager() {
        return fundManager;
    }

    public void setFundManager(String fundManager) {
        this.fundManager = fundManager;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFundStatus() {
        return fundStatus;
    }

    public void setFundStatus(String fundStatus) {
        this.fundStatus = fundStatus;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFastcash() {
        return fastcash;
    }

    public void setFastcash(String fastcash) {
        this.fastcash = fastcash;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(minBidsAmountByIndi);
        parcel.writeString(fundDate);
        parcel.writeString(fundCode);
        parcel.writeString(fundIncome);
        parcel.writeString(fundManager);
        parcel.writeString(yield);
        // The long sits between the strings, sixth string then id, and the constructor reads it at
        // exactly that spot.
        parcel.writeLong(id);
        parcel.writeString(fundStatus);
        parcel.writeString(fundName);
        parcel.writeString(fastcash);
    }


    /**
     * Android finds this field by the name CREATOR, so it must stay public, static and named
     * exactly this.
     */
    public static final Creator<FundCurrentBean> CREATOR=new Creator<FundCurrentBean>() {
        @Override
        public FundCurrentBean createFromParcel(Parcel parcel) {
            return new FundCurrentBean(parcel);
        }

        @Override
        public FundCurrentBean[] newArray(int i) {
            // The array is sized i and every slot starts as null.
            return new FundCurrentBean[i];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them; CREATOR uses this constructor to
     * rebuild each instance.
     */
    protected FundCurrentBean(Parcel in){
        minBidsAmountByIndi=in.readString();
        fundDate=in.readString();
        fundCode=in.readString();
        fundIncome=in.readString();
        fundManager=in.readString();
        yield=in.readString();
        id=in.readLong();
        fundStatus=in.readString();
        fundName=in.readString();
        fastcash=in.readString();
    }

    @Override
    public String toString() {
        // Lists every field for logging, with the strings in quotes and id without.
        return "FundCurrentBean{" +
                "minBidsAmountByIndi='" + minBidsAmountByIndi + '\'' +
                ", fundDate='" + fundDate + '\'' +
                ", fundCode='" + fundCode + '\'' +
                ", fundIncome='" + fundIncome + '\'' +
                ", fundManager='" + fundManager + '\'' +
                ", yield='" + yield + '\'' +
                ", id=" + id +
                ", fundStatus='" + fundStatus + '\'' +
                ", fundName='" + fundName + '\'' +
                ", fastcash='" + fastcash + '\'' +
                '}';
    }
}
