/*
 * Holds one fund's income record as seven plain strings and carries it between Android components
 * as a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel
 * reads them back in that same order into an instance built with the no-argument constructor. The
 * two sequences must stay in step, because adding, dropping or reordering a field on only one side
 * shifts every later value into the wrong field. Amounts, rates and dates are never parsed here;
 * callers get back exactly the strings that were set.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收益明细的实体类
 */
public class SybIncomeDetail implements Parcelable{
    /**
     * 基金代码
     */
    private String fundCode;
    
    /**
     * 基金名称
     */
    private String fundName;
    
    /**
     * 总权益
     */
    private String totalVol;
    
    /**
     * 持有收益
     */
    private String fundIncome;
    
    /**
     * 持有收益率
     */
    private String yield;
    
    /**
     * 昨日收益
     */
    private String yesterdayIncome;
    
    /**
     * 收益日期
     */
    private String incomeDate;
    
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

    public String getTotalVol() {
        return totalVol;
    }

    public void setTotalVol(String totalVol) {
        this.totalVol = totalVol;
    }

    public String getFundIncome() {
        return fundIncome;
    }

    public void setFundIncome(String fundIncome) {
        this.fundIncome = fundIncome;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

    public SybIncomeDetail() {
        super();
    }

    /**
     * Arguments follow the same order as the parcel layout, so a record built here and sent
     * through writeToParcel comes back with the same field values.
     */
    public SybIncomeDetail(String fundCode, String fundName, String totalVol,
            String fundIncome, String yield, String yesterdayIncome,
            String incomeDate) {
        super();
        this.fundCode = fundCode;
        this.fundName = fundName;
        this.totalVol = totalVol;
        this.fundIncome = fundIncome;
        this.yield = yield;
        this.yesterdayIncome = yesterdayIncome;
        this.incomeDate = incomeDate;
    }
    
    @Override
    public String toString() {
        // Each field is printed as-is, so unset fields appear as "null" in the output.
        return "SybIncomeDetail [fundCode=" + fundCode + ", fundName="
                + fundName + ", totalVol=" + totalVol + ", fundIncome="
                + fundIncome + ", yield=" + yield + ", yesterdayIncome="
                + yesterdayIncome + ", incomeDate=" + incomeDate + "]";
    }
    
    /**
     * Android finds this creator through the static field named CREATOR, so the name and the
     * public static modifiers must stay.
     */
    public static final Parcelable.Creator<SybIncomeDetail>    CREATOR  = new Creator<SybIncomeDetail>(){  
        
        @Override
        public SybIncomeDetail[] newArray(int size) {
            return null;
        }
        
        @Override
        public SybIncomeDetail createFromParcel(Parcel source) {  
            // The nested creator assigns the private fields directly, which the language allows
            // because it is declared inside this class.
            SybIncomeDetail sybIncomeDetail = new SybIncomeDetail();  
            
            // Each readString consumes the next string in sequence, so this order must match
            // writeToParcel exactly; a null that was written reads back as null.
            sybIncomeDetail.fundCode = source.readString();  
            sybIncomeDetail.fundName = source.readString();  
            sybIncomeDetail.totalVol = source.readString();  
            sybIncomeDetail.fundIncome = source.readString();  
            sybIncomeDetail.yield = source.readString();  
            sybIncomeDetail.yesterdayIncome = source.readString();  
            sybIncomeDetail.incomeDate = source.readString();  
            return sybIncomeDetail;  
        }  
    };  
    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which matches the seven strings
        // written below.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields travel as null rather than failing.
        dest.writeString(fundCode);
        dest.writeString(fundName);
        dest.writeString(totalVol);
        dest.writeString(fundIncome);
        dest.writeString(yield);
        dest.writeString(yesterdayIncome);
        dest.writeString(incomeDate);
    }


}
