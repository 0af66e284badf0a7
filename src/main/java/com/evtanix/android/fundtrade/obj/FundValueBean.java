/*
 * Carries one fund holding record in which every value is held as a String and never parsed.
 * parsListData builds an instance from one JSONObject. The Parcelable pair, writeToParcel and
 * readFromParcel (reached through CREATOR), copies every field except totalprofitlossText through
 * a Parcel. That pair is positional, so the two methods must always be edited together. The
 * getters and setters hold no logic and do no conversion.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Implements Parcelable so instances can go into a Parcel, for example as Intent extras or in a
 * Bundle, and be rebuilt through the CREATOR below.
 */
public class FundValueBean implements Parcelable{
	/**
	 * Every field starts as null. Which fields a given instance fills depends on how it was built
	 * (JSON parse, the long constructor or the parcel), as noted at each of those.
	 */
	private String availableVol;
	private String profitorlossText;
	private String unpayIncome;
	private String fundIncome;
	private String capitalmethodName;
	private String yield;
	private String fundCode;
	private String fundName;
	private String alternationDate;
	private String bankName;
	private String defDividendMethodName;
	private String navText;
	private String transActionAccountId;
	private String yesterdayIncome;
	private String profitrate;
	private String totalText;
	private String navRatioText;
	private String currentValueText;
	private String fundType;
	private String totalFundIncome;
	private String fundGroup;
	private String bankAccount;
	private String fundCharge;
	private String profitlossrateText;
	/**
	 * Capitalised unlike the other fields. Because of that, the setter and the long constructor
	 * assign it without "this.", since the lowercase parameter shareType does not shadow it.
	 */
	private String ShareType;
	private String confirmTime;
	private String totalVolType;
	private String stockflag;
	private String iscc;
	
	/**
	 * Not part of the parcel, toString or either constructor. parsListData sends the JSON key of
	 * the same name into totalFundIncome, so this field holds a value only after
	 * setTotalprofitlossText is called directly.
	 */
	private String totalprofitlossText;
	/**
	 * This field is written to the parcel last, after startDate.
	 */
	private String vc_arrivaldate;
	// 重置日
	private String resetday;
	// 到期日
	private String maturitydate;
	// 开始日期
	private String startDate;
	
	public String getAvailableVol() {
		return availableVol;
	}
	public void setAvailableVol(String availableVol) {
		this.availableVol = availableVol;
	}
	public String getProfitorlossText() {
		return profitorlossText;
	}
	public void setProfitorlossText(String profitorlossText) {
		this.profitorlossText = profitorlossText;
	}
	public String getUnpayIncome() {
		return unpayIncome;
	}
	public void setUnpayIncome(String unpayIncome) {
		this.unpayIncome = unpayIncome;
	}
	public String getFundIncome() {
		return fundIncome;
	}
	public void setFundIncome(String fundIncome) {
		this.fundIncome = fundIncome;
	}
	public String getCapitalmethodName() {
		return capitalmethodName;
	}
	public void setCapitalmethodName(String capitalmethodName) {
		this.capitalmethodName = capitalmethodName;
	}
	public String getYield() {
		return yield;
	}
	public void setYield(String yield) {
		this.yield = yield;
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
	public String getAlternationDate() {
		return alternationDate;
	}
	public void setAlternationDate(String alternationDate) {
		this.alternationDate = alternationDate;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getDefDividendMethodName() {
		return defDividendMethodName;
	}
	public void setDefDividendMethodName(String defDividendMethodName) {
		this.defDividendMethodName = defDividendMethodName;
	}
	public String getNavText() {
		return navText;
	}
	public void setNavText(String navText) {
		this.navText = navText;
	}
	public String getTransActionAccountId() {
		return transActionAccountId;
	}
	public void setTransActionAccountId(String transActionAccountId) {
		this.transActionAccountId = transActionAccountId;
	}
	public String getYesterdayIncome() {
		return yesterdayIncome;
	}
	public void setYesterdayIncome(String yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}
	public String getProfitrate() {
		return profitrate;
	}
	public void setProfitrate(String profitrate) {
		this.profitrate = profitrate;
	}
	public String getTotalText() {
		return totalText;
	}
	public void setTotalText(String totalText) {
		this.totalText = totalText;
	}
	public String getNavRatioText() {
		return navRatioText;
	}
	public void setNavRatioText(String navRatioText) {
		this.navRatioText = navRatioText;
	}
	public String getCurrentValueText() {
		return currentValueText;
	}
	public void setCurrentValueText(String currentValueText) {
		this.currentValueText = currentValueText;
	}
	public String getFundType() {
		return fundType;
	}
	public void setFundType(String fundType) {
		this.fundType = fundType;
	}
	public String getTotalFundIncome() {
		return totalFundIncome;
	}
	public void setTotalFundIncome(String totalFundIncome) {
		this.totalFundIncome = totalFundIncome;
	}
	public String getFundGroup() {
		return fundGroup;
	}
	public void setFundGroup(String fundGroup) {
		this.fundGroup = fundGroup;
	}
	public String getBankAccount() {
		return bankAccount;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	public String getFundCharge() {
		return fundCharge;
	}
	public void setFundCharge(String fundCharge) {
		this.fundCharge = fundCharge;
	}
	public String getProfitlossrateText() {
		return profitlossrateText;
	}
	public void setProfitlossrateText(String profitlossrateText) {
		this.profitlossrateText = profitlossrateText;
	}
	public String getShareType() {
		return ShareType;
	}
	public void setShareType(String shareType) {
		ShareType = shareType;
	}
	public String getConfirmTime() {
		return confirmTime;
	}
	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}
	public String getTotalVolType() {
		return totalVolType;
	}
	
	public String getStockflag() {
		return stockflag;
	}
	public void setStockflag(String stockflag) {
		this.stockflag = stockflag;
	}
	public void setTotalVolType(String totalVolType) {
		this.totalVolType = totalVolType;
	}
	public String getIscc() {
		return iscc;
	}
	public void setIscc(String iscc) {
		this.iscc = iscc;
	}
	public String getTotalprofitlossText() {
		return totalprofitlossText;
	}
	public void setTotalprofitlossText(String totalprofitlossText) {
		this.totalprofitlossText = totalprofitlossText;
	}
	public String getVc_arrivaldate() {
		return vc_arrivaldate;
	}
	public void setVc_arrivaldate(String vc_arrivaldate) {
		this.vc_arrivaldate = vc_arrivaldate;
	}
	
	public String getResetday() {
		return resetday;
	}
	public void setResetday(String resetday) {
		this.resetday = resetday;
	}
	public String getMaturitydate() {
		return maturitydate;
	}
	public void setMaturitydate(String maturitydate) {
		this.maturitydate = maturitydate;
	}
	
	
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * Lists fields in declaration order only as far as stockflag, so iscc, totalprofitlossText and
	 * the four date fields do not appear. Null fields print as "null".
	 */
	@Override
	public String toString() {
		return "FundValueBean [availableVol=" + availableVol
				+ ", profitorlossText=" + profitorlossText + ", unpayIncome="
				+ unpayIncome + ", fundIncome=" + fundIncome
				+ ", capitalmethodName=" + capitalmethodName + ", yield="
				+ yield + ", fundCode=" + fundCode + ", fundName=" + fundName
				+ ", alternationDate=" + alternationDate + ", bankName="
				+ bankName + ", defDividendMethodName=" + defDividendMethodName
				+ ", navText=" + navText + ", transActionAccountId="
				+ transActionAccountId + ", yesterdayIncome=" + yesterdayIncome
				+ ", profitrate=" + profitrate + ", totalText=" + totalText
				+ ", navRatioText=" + navRatioText + ", currentValueText="
				+ currentValueText + ", fundType=" + fundType
				+ ", totalFundIncome=" + totalFundIncome + ", fundGroup="
				+ fundGroup + ", bankAccount=" + bankAccount + ", fundCharge="
				+ fundCharge + ", profitlossrateText=" + profitlossrateText
				+ ", ShareType=" + ShareType + ", confirmTime=" + confirmTime
				+ ", totalVolType=" + totalVolType + ", stockflag="
				+ stockflag + "]";
	}
	/**
	 * Fills the 28 listed fields in parameter order, while stockflag, totalprofitlossText,
	 * vc_arrivaldate, resetday, maturitydate and startDate stay null and need their setters. Every
	 * parameter is a String, so swapping two arguments still compiles and callers must keep this
	 * exact order.
	 */
	public FundValueBean(String availableVol, String profitorlossText,
			String unpayIncome, String fundIncome, String capitalmethodName,
			String yield, String fundCode, String fundName,
			String alternationDate, String bankName,
			String defDividendMethodName, String navText,
			String transActionAccountId, String yesterdayIncome,
			String profitrate, String totalText, String navRatioText,
			String currentValueText, String fundType, String totalFundIncome,
			String fundGroup, String bankAccount, String fundCharge,
			String profitlossrateText, String shareType, String confirmTime,
			String totalVolType,String iscc) {
		super();
		this.availableVol = availableVol;
		this.profitorlossText = profitorlossText;
		this.unpayIncome = unpayIncome;
		this.fundIncome = fundIncome;
		this.capitalmethodName = capitalmethodName;
		this.yield = yield;
		this.fundCode = fundCode;
		this.fundName = fundName;
		this.alternationDate = alternationDate;
		this.bankName = bankName;
		this.defDividendMethodName = defDividendMethodName;
		this.navText = navText;
		this.transActionAccountId = transActionAccountId;
		this.yesterdayIncome = yesterdayIncome;
		this.profitrate = profitrate;
		this.totalText = totalText;
		this.navRatioText = navRatioText;
		this.currentValueText = currentValueText;
		this.fundType = fundType;
		this.totalFundIncome = totalFundIncome;
		this.fundGroup = fundGroup;
		this.bankAccount = bankAccount;
		this.fundCharge = fundCharge;
		this.profitlossrateText = profitlossrateText;
		ShareType = shareType;
		this.confirmTime = confirmTime;
		this.totalVolType = totalVolType;
		this.iscc=iscc;
	}
	/**
	 * Leaves every field null. parsListData starts from here and fills fields through setters.
	 */
	public FundValueBean(){
		
	}
	
	/**
	 * Only reached through CREATOR.createFromParcel. It relies on readFromParcel consuming exactly
	 * the strings writeToParcel produced, starting at the parcel's current read position.
	 */
	private FundValueBean(Parcel source) {
        readFromParcel(source);
    }
	
	
	/**
	 * Returns 0 because the bean holds only strings and no file descriptors.
	 */
	@Override
    public int describeContents() {
        return 0;
    }
    /**
     * The Parcel is positional: these writes must stay in the same order and number as the reads
     * in readFromParcel. Inserting, dropping or reordering one shifts every later value into the
     * wrong field. 33 strings are written. A null field writes as null and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(availableVol);
		dest.writeString(profitorlossText);
		dest.writeString(unpayIncome);
		dest.writeString(fundIncome);
		dest.writeString(capitalmethodName);
		dest.writeString(yield);
		dest.writeString(fundCode);
		dest.writeString(fundName);
		dest.writeString(alternationDate);
		dest.writeString(bankName);
		dest.writeString(defDividendMethodName);
		dest.writeString(navText);
		dest.writeString(transActionAccountId);
		dest.writeString(yesterdayIncome);
		dest.writeString(profitrate);
		dest.writeString(totalText);
		dest.writeString(navRatioText);
		dest.writeString(currentValueText);
		dest.writeString(fundType);
		dest.writeString(totalFundIncome);
		dest.writeString(fundGroup);
		dest.writeString(bankAccount);
		dest.writeString(fundCharge);
		dest.writeString(profitlossrateText);
		dest.writeString(ShareType);
		dest.writeString(confirmTime);
		dest.writeString(totalVolType);
		dest.writeString(stockflag);
		dest.writeString(iscc);
		dest.writeString(resetday);
		dest.writeString(maturitydate);
		dest.writeString(startDate);
		dest.writeString(vc_arrivaldate);
    }
    /**
     * Public, so an existing instance can be refilled in place, with every parcelled field
     * overwritten. Each read advances the Parcel's position, so a second call on the same Parcel
     * continues from where the first stopped rather than rereading this bean.
     */
    public void readFromParcel(Parcel source) {
	    availableVol = source.readString();
		profitorlossText = source.readString();
		unpayIncome = source.readString();
		fundIncome = source.readString();
		capitalmethodName = source.readString();
		yield = source.readString();
		fundCode = source.readString();
		fundName = source.readString();
		alternationDate = source.readString();
		bankName = source.readString();
		defDividendMethodName = source.readString();
		navText = source.readString();
		transActionAccountId = source.readString();
		yesterdayIncome = source.readString();
		profitrate = source.readString();
		totalText = source.readString();
		navRatioText = source.readString();
		currentValueText = source.readString();
		fundType = source.readString();
		totalFundIncome = source.readString();
		fundGroup = source.readString();
		bankAccount = source.readString();
		fundCharge = source.readString();
		profitlossrateText = source.readString();
		ShareType = source.readString();
		confirmTime = source.readString();
		totalVolType = source.readString();
		stockflag = source.readString();
		iscc = source.readString();
		
		// These must stay after iscc, matching their write position.
		resetday = source.readString();
		maturitydate = source.readString();
    	startDate = source.readString(); 
		vc_arrivaldate = source.readString();
    }
    
    /**
     * The Parcelable contract needs this public static field named CREATOR. The framework uses it
     * to rebuild single beans and arrays when unparcelling.
     */
    public static final Creator<FundValueBean> CREATOR = new Creator<FundValueBean>() {
        @Override
        public FundValueBean[] newArray(int size) {
            // Returns an array of the given size whose slots are all null, for the framework to
            // fill.
            return newBeanArray(size);
        }
        
        @Override
        public FundValueBean createFromParcel(Parcel source) {
            // Delegates to the private constructor, which calls readFromParcel, so the read order
            // lives in one place.
            return fromParcel(source);
        }

        private FundValueBean fromParcel(Parcel source) {
            return new FundValueBean(source);
        }
        
        private FundValueBean[] newBeanArray(int size) {
        	return new FundValueBean[size];
        }

    };
    
    /**
     * Builds a bean by reading 28 keys with optString, which returns an empty string for a missing
     * key, so absent values come back as "" rather than null. fundIncome, yesterdayIncome,
     * profitrate, confirmTime, totalVolType and totalprofitlossText are not read here and stay
     * null. A null obj throws NullPointerException on the first lookup.
     */
    public static  FundValueBean parsListData(JSONObject obj) {
    	FundValueBean bean = new FundValueBean();
		// optString also turns non-string JSON values such as numbers into their string form, so
		// numeric values arrive as text.
		bean.setBankName(obj.optString("bankName"));
		bean.setTransActionAccountId(obj.optString("transActionAccountId"));//交易账号
		bean.setFundCode(obj.optString("fundCode"));//基金代码
		bean.setFundName(obj.optString("fundName"));
		bean.setFundType(obj.optString("fundType"));
		bean.setShareType(obj.optString("shareType"));//基金份额
		bean.setTotalText(obj.optString("totalText"));
		bean.setCurrentValueText(obj.optString("currentValueText"));
		bean.setFundGroup(obj.optString("fundGroup"));
		bean.setNavText(obj.optString("navText"));//单位净值
		bean.setYield(obj.optString("yield"));//七日年化
		bean.setDefDividendMethodName(obj.optString("defDividendMethodName"));
		bean.setCapitalmethodName(obj.optString("capitalmethodName"));
		// JSON keys do not always match field names: bankaccount and alternationdate are all
		// lowercase, stockFlag has a capital F, and restday feeds resetday. Renaming a field must
		// therefore leave these key strings unchanged.
		bean.setBankAccount(obj.optString("bankaccount"));//银行账户
		bean.setNavRatioText(obj.optString("navRatioText"));
		bean.setProfitorlossText(obj.optString("profitorlossText"));//当日盈亏
		bean.setAlternationDate(obj.optString("alternationdate"));
		// Key and field differ here: the JSON totalprofitlossText value is stored in
		// totalFundIncome, not in the field named totalprofitlossText.
		bean.setTotalFundIncome(obj.optString("totalprofitlossText"));//累计收益
		bean.setProfitlossrateText(obj.optString("profitlossrateText"));//收益率
		bean.setAvailableVol(obj.optString("availableVol"));//可赎份额
		bean.setUnpayIncome(obj.optString("unpayIncome"));//未付收益
		//手续费
		bean.setFundCharge(obj.optString("fundCharge"));
		bean.setStockflag(obj.optString("stockFlag"));
		bean.setIscc(obj.optString("iscc"));
		bean.setVc_arrivaldate(obj.optString("vc_arrivaldate"));
		bean.setMaturitydate(obj.optString("maturitydate"));// 到期日
		bean.setResetday(obj.optString("restday"));// 重置日
		bean.setStartDate(obj.optString("startDate"));//开始日期
		
		return bean;
    	
    }
}
