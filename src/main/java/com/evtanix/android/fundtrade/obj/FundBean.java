package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Trade-side view of one fund holding, carrying the redeem and convert limits, frozen shares,
 * target fund and quick-arrival data. Each value may be passed between components as a Parcelable,
 * or built from a server JSON object by parseFundBean.
 */
public class FundBean extends FundRiskBaseBean implements Parcelable{
	//银行名称
	private String bankName;
	//银行账号摘要
	private String bankAccountSummary;
	//交易账号ID
	private String transActionAccountId;
	//持仓市值
	private String fundValue;
	//基金代码
	private String fundCode;
	//基金状态
	private String fundStatus;
	//基金名称
	private String fundName;
	//份额类型
	private String shareType;
	//默认分红方式
	private String defDividendMethod;
	//风险等级
	private String fundRiskLevel;
	//净值
	private String nav;
	//净值文本
	private String navText;
	//最大赎回份额
	private String maxRedemptionVol;
	//最大赎回份额文本
	private String maxRedemptionVolText;
	//最小赎回份额
	private String minRedemptionVol;
	//最小赎回份额文本
	private String minRedemptionVolText;
	//总冻结份额
	private String totalFrozenVol;
	//总冻结份额文本
	private String totalFrozenVolText;
	//持有份额（总）
	private String totalVol;
	//持有份额文本
	private String totalVolText;
	//可用持仓份额
	private String totalUsableVolText;
	//基金选择文本
	private String fundSelectText;
	//转换门槛
	private String minInterconvertVol;
	//转换门槛文本
	private String minInterconvertVolText;
	//交易冻结份额
	private String tradeFrozenVol;
	// 交易冻结份额文本
	private String tradeFrozenVolText;
	//金额
	private String money;
	//大额赎回选项
	private String largeRedemptionSelect;
	//目标基金名称
	private String targetFundName;
	//目标基金代码
	private String targetFundCode;
	//目标基金份额类型
	private String targetShareType;
	//到账时间
	private String toAccountTime;
	//到账时间
	private String toMoneyTime;
	//快速到账标识
	private int quickFlag;
	//快速到账限额
	private double quickAmountLimit;
	//快速到账累计限额
	private double quickAccAmountLimit;
	//可快速到账的最大份额
	private double maxQuickVol;
	//快速到账时间
	private String quickTime;
	//最低账户余额
	private double minAccountBalance;
	//申请日期
	private String appDay;
	//存入时间
	private String todePositTime;

	/**
	 * Restores the fields in exactly the order writeToParcel wrote them. Parcel has no field
	 * names, so adding, removing or reordering a field on one side only shifts every later value
	 * into the wrong field.
	 */
	protected FundBean(Parcel parcel) {
		// The base class state was written first, so it must be read first. Otherwise the reads
		// below would start in the middle of the base data.
		super(parcel);
        // readString returns null where null was written, so fields left unset keep their null
        // through the round trip.
        bankName = parcel.readString();
        bankAccountSummary = parcel.readString();
        transActionAccountId = parcel.readString();
        fundValue = parcel.readString();
        fundCode = parcel.readString();
        fundStatus = parcel.readString();
        fundName = parcel.readString();
        shareType = parcel.readString();
        defDividendMethod = parcel.readString();
        fundRiskLevel = parcel.readString();
        nav = parcel.readString();
        navText = parcel.readString();
        maxRedemptionVol = parcel.readString();
        maxRedemptionVolText = parcel.readString();
        minRedemptionVol = parcel.readString();
        minRedemptionVolText = parcel.readString();
        totalFrozenVol = parcel.readString();
        totalFrozenVolText = parcel.readString();
        totalVol = parcel.readString();
        totalVolText = parcel.readString();
        totalUsableVolText = parcel.readString();
        fundSelectText = parcel.readString();
        minInterconvertVol = parcel.readString();
        minInterconvertVolText = parcel.readString();
        tradeFrozenVol = parcel.readString();
        tradeFrozenVolText = parcel.readString();
        money = parcel.readString();
        largeRedemptionSelect = parcel.readString();
        targetFundName = parcel.readString();
        targetFundCode = parcel.readString();
        targetShareType = parcel.readString();
        toAccountTime = parcel.readString();
        toMoneyTime = parcel.readString();
        // The types switch here from strings to int and doubles. Each read must use the same type
        // as its write, or the remaining bytes are read wrongly.
        quickFlag = parcel.readInt();
        quickAmountLimit = parcel.readDouble();
        quickAccAmountLimit = parcel.readDouble();
        maxQuickVol = parcel.readDouble();
        quickTime = parcel.readString();
        minAccountBalance = parcel.readDouble();
        appDay = parcel.readString();
        todePositTime = parcel.readString();
	}
	
	/* (non-Javadoc)  
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)  
	 */  
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay first to match super(parcel) at the top of the constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(bankName);
        dest.writeString(bankAccountSummary);
        dest.writeString(transActionAccountId);
        dest.writeString(fundValue);
        dest.writeString(fundCode);
        dest.writeString(fundStatus);
        dest.writeString(fundName);
        dest.writeString(shareType);
        dest.writeString(defDividendMethod);
        dest.writeString(fundRiskLevel);
        dest.writeString(nav);
        dest.writeString(navText);
        dest.writeString(maxRedemptionVol);
        dest.writeString(maxRedemptionVolText);
        dest.writeString(minRedemptionVol);
        dest.writeString(minRedemptionVolText);
        dest.writeString(totalFrozenVol);
        dest.writeString(totalFrozenVolText);
        dest.writeString(totalVol);
        dest.writeString(totalVolText);
        dest.writeString(totalUsableVolText);
        dest.writeString(fundSelectText);
        dest.writeString(minInterconvertVol);
        dest.writeString(minInterconvertVolText);
        dest.writeString(tradeFrozenVol);
        dest.writeString(tradeFrozenVolText);
        dest.writeString(money);
        dest.writeString(largeRedemptionSelect);
        dest.writeString(targetFundName);
        dest.writeString(targetFundCode);
        dest.writeString(targetShareType);
        dest.writeString(toAccountTime);
        dest.writeString(toMoneyTime);
        // The int and double writes must keep the same type and place as the reads in the
        // constructor.
        dest.writeInt(quickFlag);
        dest.writeDouble(quickAmountLimit);
        dest.writeDouble(quickAccAmountLimit);
        dest.writeDouble(maxQuickVol);
        dest.writeString(quickTime);
        dest.writeDouble(minAccountBalance);
        dest.writeString(appDay);
        dest.writeString(todePositTime);
	}
	
	/* (non-Javadoc)  
	 * @see android.os.Parcelable#describeContents()  
	 */  
	@Override
	public int describeContents() {
		// Every field is a String or a primitive, so no file descriptors are written and 0 is the
		// right flag.
		return 0;
	}
	
	/**
	 * Parcelable needs a public static field named exactly CREATOR. Renaming it breaks unparceling
	 * of this type.
	 */
	public static final Parcelable.Creator<FundBean> CREATOR = new Parcelable.Creator<FundBean>() {
        @Override
        public FundBean createFromParcel(Parcel source) {
            // All reading is done by the protected constructor, so the field order lives in one
            // place.
            return new FundBean(source);
        }

        @Override
        public FundBean[] newArray(int size) {
            // The array is only allocated, and its slots stay null.
            return new FundBean[size];
        }
    };

	/**
	 * In an instance built here, every String is null and every number is 0. That includes
	 * minAccountBalance, which parseFundBean sets to -1 when its key is absent.
	 */
	public FundBean() {
	}

	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName;
	}

	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * @return the bankAccountSummary
	 */
	public String getBankAccountSummary() {
		return bankAccountSummary;
	}

	/**
	 * @param bankAccountSummary the bankAccountSummary to set
	 */
	public void setBankAccountSummary(String bankAccountSummary) {
		this.bankAccountSummary = bankAccountSummary;
	}

	/**
	 * @return the transActionAccountId
	 */
	public String getTransActionAccountId() {
		return transActionAccountId;
	}

	/**
	 * @param transActionAccountId the transActionAccountId to set
	 */
	public void setTransActionAccountId(String transActionAccountId) {
		this.transActionAccountId = transActionAccountId;
	}

	/**
	 * @return the fundValue
	 */
	public String getFundValue() {
		return fundValue;
	}

	/**
	 * @param fundValue the fundValue to set
	 */
	public void setFundValue(String fundValue) {
		this.fundValue = fundValue;
	}

	/**
	 * @return the fundCode
	 */
	public String getFundCode() {
		return fundCode;
	}

	/**
	 * @param fundCode the fundCode to set
	 */
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	/**
	 * @return the fundStatus
	 */
	public String getFundStatus() {
		return fundStatus;
	}

	/**
	 * @param fundStatus the fundStatus to set
	 */
	public void setFundStatus(String fundStatus) {
		this.fundStatus = fundStatus;
	}

	/**
	 * @return the fundName
	 */
	public String getFundName() {
		return fundName;
	}

	/**
	 * @param fundName the fundName to set
	 */
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	/**
	 * @return the shareType
	 */
	public String getShareType() {
		return shareType;
	}

	/**
	 * @param shareType the shareType to set
	 */
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	/**
	 * @return the defDividendMethod
	 */
	public String getDefDividendMethod() {
		return defDividendMethod;
	}

	/**
	 * @param defDividendMethod the defDividendMethod to set
	 */
	public void setDefDividendMethod(String defDividendMethod) {
		this.defDividendMethod = defDividendMethod;
	}

	/**
	 * @return the fundRiskLevel
	 */
	@Override
	public String getFundRiskLevel() {
		// This overrides the base class accessor, so base class code that calls getFundRiskLevel
		// reads this class's field through dynamic dispatch.
		return fundRiskLevel;
	}

	/**
	 * @param fundRiskLevel the fundRiskLevel to set
	 */
	@Override
	public void setFundRiskLevel(String fundRiskLevel) {
		// Setting the value here stores it in this class's field, and base class code reads it
		// back through the overridden getter.
		this.fundRiskLevel = fundRiskLevel;
	}

	/**
	 * @return the nav
	 */
	public String getNav() {
		return nav;
	}

	/**
	 * @param nav the nav to set
	 */
	public void setNav(String nav) {
		this.nav = nav;
	}

	/**
	 * @return the navText
	 */
	public String getNavText() {
		return navText;
	}

	/**
	 * @param navText the navText to set
	 */
	public void setNavText(String navText) {
		this.navText = navText;
	}

	/**
	 * @return the maxRedemptionVol
	 */
	public String getMaxRedemptionVol() {
		return maxRedemptionVol;
	}

	/**
	 * @param maxRedemptionVol the maxRedemptionVol to set
	 */
	public void setMaxRedemptionVol(String maxRedemptionVol) {
		this.maxRedemptionVol = maxRedemptionVol;
	}

	/**
	 * @return the maxRedemptionVolText
	 */
	public String getMaxRedemptionVolText() {
		return maxRedemptionVolText;
	}

	/**
	 * @param maxRedemptionVolText the maxRedemptionVolText to set
	 */
	public void setMaxRedemptionVolText(String maxRedemptionVolText) {
		this.maxRedemptionVolText = maxRedemptionVolText;
	}

	/**
	 * @return the minRedemptionVol
	 */
	public String getMinRedemptionVol() {
		return minRedemptionVol;
	}

	/**
	 * @param minRedemptionVol the minRedemptionVol to set
	 */
	public void setMinRedemptionVol(String minRedemptionVol) {
		this.minRedemptionVol = minRedemptionVol;
	}

	/**
	 * @return the minRedemptionVolText
	 */
	public String getMinRedemptionVolText() {
		return minRedemptionVolText;
	}

	/**
	 * @param minRedemptionVolText the minRedemptionVolText to set
	 */
	public void setMinRedemptionVolText(String minRedemptionVolText) {
		this.minRedemptionVolText = minRedemptionVolText;
	}

	/**
	 * @return the totalFrozenVol
	 */
	public String getTotalFrozenVol() {
		return totalFrozenVol;
	}

	/**
	 * @param totalFrozenVol the totalFrozenVol to set
	 */
	public void setTotalFrozenVol(String totalFrozenVol) {
		this.totalFrozenVol = totalFrozenVol;
	}

	/**
	 * @return the totalFrozenVolText
	 */
	public String getTotalFrozenVolText() {
		return totalFrozenVolText;
	}

	/**
	 * @param totalFrozenVolText the totalFrozenVolText to set
	 */
	public void setTotalFrozenVolText(String totalFrozenVolText) {
		this.totalFrozenVolText = totalFrozenVolText;
	}

	/**
	 * @return the totalVol
	 */
	public String getTotalVol() {
		return totalVol;
	}

	/**
	 * @param totalVol the totalVol to set
	 */
	public void setTotalVol(String totalVol) {
		this.totalVol = totalVol;
	}

	/**
	 * @return the totalVolText
	 */
	public String getTotalVolText() {
		return totalVolText;
	}

	/**
	 * @param totalVolText the totalVolText to set
	 */
	public void setTotalVolText(String totalVolText) {
		this.totalVolText = totalVolText;
	}


	/**
	 * @return the totalUsableVolText
	 */
	public String getTotalUsableVolText() {
		return totalUsableVolText;
	}

	/**
	 * @param totalUsableVolText the totalUsableVolText to set
	 */
	public void setTotalUsableVolText(String totalUsableVolText) {
		this.totalUsableVolText = totalUsableVolText;
	}

	/**
	 * @return the fundSelectText
	 */
	public String getFundSelectText() {
		return fundSelectText;
	}

	/**
	 * @param fundSelectText the fundSelectText to set
	 */
	public void setFundSelectText(String fundSelectText) {
		this.fundSelectText = fundSelectText;
	}

	/**
	 * @return the minInterconvertVol
	 */
	public String getMinInterconvertVol() {
		return minInterconvertVol;
	}

	/**
	 * @param minInterconvertVol the minInterconvertVol to set
	 */
	public void setMinInterconvertVol(String minInterconvertVol) {
		this.minInterconvertVol = minInterconvertVol;
	}

	/**
	 * @return the minInterconvertVolText
	 */
	public String getMinInterconvertVolText() {
		return minInterconvertVolText;
	}

	/**
	 * @param minInterconvertVolText the minInterconvertVolText to set
	 */
	public void setMinInterconvertVolText(String minInterconvertVolText) {
		this.minInterconvertVolText = minInterconvertVolText;
	}

	/**
	 * @return the tradeFrozenVol
	 */
	public String getTradeFrozenVol() {
		return tradeFrozenVol;
	}

	/**
	 * @param tradeFrozenVol the tradeFrozenVol to set
	 */
	public void setTradeFrozenVol(String tradeFrozenVol) {
		this.tradeFrozenVol = tradeFrozenVol;
	}

	/**
	 * @return the tradeFrozenVolText
	 */
	public String getTradeFrozenVolText() {
		return tradeFrozenVolText;
	}

	/**
	 * @param tradeFrozenVolText the tradeFrozenVolText to set
	 */
	public void setTradeFrozenVolText(String tradeFrozenVolText) {
		this.tradeFrozenVolText = tradeFrozenVolText;
	}

	/**
	 * @return the money
	 */
	public String getMoney() {
		return money;
	}

	/**
	 * @param money the money to set
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * @return the largeRedemptionSelect
	 */
	public String getLargeRedemptionSelect() {
		return largeRedemptionSelect;
	}

	/**
	 * @param largeRedemptionSelect the largeRedemptionSelect to set
	 */
	public void setLargeRedemptionSelect(String largeRedemptionSelect) {
		this.largeRedemptionSelect = largeRedemptionSelect;
	}

	/**
	 * @return the targetFundName
	 */
	public String getTargetFundName() {
		return targetFundName;
	}

	/**
	 * @param targetFundName the targetFundName to set
	 */
	public void setTargetFundName(String targetFundName) {
		this.targetFundName = targetFundName;
	}

	/**
	 * @return the targetFundCode
	 */
	public String getTargetFundCode() {
		return targetFundCode;
	}

	/**
	 * @param targetFundCode the targetFundCode to set
	 */
	public void setTargetFundCode(String targetFundCode) {
		this.targetFundCode = targetFundCode;
	}

	/**
	 * @return the targetShareType
	 */
	public String getTargetShareType() {
		return targetShareType;
	}

	/**
	 * @param targetShareType the targetShareType to set
	 */
	public void setTargetShareType(String targetShareType) {
		this.targetShareType = targetShareType;
	}

	/**
	 * @return the toAccountTime
	 */
	public String getToAccountTime() {
		return toAccountTime;
	}

	/**
	 * @param toAccountTime the toAccountTime to set
	 */
	public void setToAccountTime(String toAccountTime) {
		this.toAccountTime = toAccountTime;
	}
	
	/**
	 * @return the toMoneyTime
	 */
	public String getToMoneyTime() {
		return toMoneyTime;
	}

	/**
	 * @param toMoneyTime the toMoneyTime to set
	 */
	public void setToMoneyTime(String toMoneyTime) {
		this.toMoneyTime = toMoneyTime;
	}

	/**
	 * @return the quickFlag
	 */
	public int getQuickFlag() {
		return quickFlag;
	}

	/**
	 * @param quickFlag the quickFlag to set
	 */
	public void setQuickFlag(int quickFlag) {
		this.quickFlag = quickFlag;
	}

	/**
	 * @return the quickAmountLimit
	 */
	public double getQuickAmountLimit() {
		return quickAmountLimit;
	}

	/**
	 * @param quickAmountLimit the quickAmountLimit to set
	 */
	public void setQuickAmountLimit(double quickAmountLimit) {
		this.quickAmountLimit = quickAmountLimit;
	}

	/**
	 * @return the quickAccAmountLimit
	 */
	public double getQuickAccAmountLimit() {
		return quickAccAmountLimit;
	}

	/**
	 * @param quickAccAmountLimit the quickAccAmountLimit to set
	 */
	public void setQuickAccAmountLimit(double quickAccAmountLimit) {
		this.quickAccAmountLimit = quickAccAmountLimit;
	}

	/**
	 * @return the maxQuickVol
	 */
	public double getMaxQuickVol() {
		return maxQuickVol;
	}

	/**
	 * @param maxQuickVol the maxQuickVol to set
	 */
	public void setMaxQuickVol(double maxQuickVol) {
		this.maxQuickVol = maxQuickVol;
	}

	/**
	 * @return the quickTime
	 */
	public String getQuickTime() {
		return quickTime;
	}

	/**
	 * @param quickTime the quickTime to set
	 */
	public void setQuickTime(String quickTime) {
		this.quickTime = quickTime;
	}
	
	/**
	 * @return the minAccountBalance
	 */
	public double getMinAccountBalance() {
		return minAccountBalance;
	}

	/**
	 * @param minAccountBalance the minAccountBalance to set
	 */
	public void setMinAccountBalance(double minAccountBalance) {
		this.minAccountBalance = minAccountBalance;
	}

	/**
	 * @return the todePositTime
	 */
	public String getTodePositTime() {
		return todePositTime;
	}

	/**
	 * @param todePositTime the todePositTime to set
	 */
	public void setTodePositTime(String todePositTime) {
		this.todePositTime = todePositTime;
	}
	
	/**
	 * @return the appDay
	 */
	public String getAppDay() {
		return appDay;
	}

	/**
	 * @param appDay the appDay to set
	 */
	public void setAppDay(String appDay) {
		this.appDay = appDay;
	}

	/**
	 * Only the fields up to toAccountTime are listed. Quick-arrival values, minAccountBalance,
	 * appDay and todePositTime do not appear in the output.
	 */
	@Override
	public String toString() {
		return "FundBean [bankName=" + bankName + ", bankAccountSummary="
				+ bankAccountSummary + ", transActionAccountId="
				+ transActionAccountId + ", fundValue=" + fundValue
				+ ", fundCode=" + fundCode + ", fundStatus=" + fundStatus
				+ ", fundName=" + fundName + ", shareType=" + shareType
				+ ", defDividendMethod=" + defDividendMethod
				+ ", fundRiskLevel=" + fundRiskLevel + ", nav=" + nav
				+ ", navText=" + navText + ", maxRedemptionVol="
				+ maxRedemptionVol + ", maxRedemptionVolText="
				+ maxRedemptionVolText + ", minRedemptionVol="
				+ minRedemptionVol + ", minRedemptionVolText="
				+ minRedemptionVolText + ", totalFrozenVol=" + totalFrozenVol
				+ ", totalFrozenVolText=" + totalFrozenVolText + ", totalVol="
				+ totalVol + ", totalVolText=" + totalVolText 
				+ ", totalUsableVolText=" + totalUsableVolText
				+ ", fundSelectText=" + fundSelectText + ", minInterconvertVol="
				+ minInterconvertVol + ", minInterconvertVolText="
				+ minInterconvertVolText + ", tradeFrozenVol="
				+ tradeFrozenVol + ", tradeFrozenVolText="
				+ tradeFrozenVolText + ", money=" + money
				+ ", largeRedemptionSelect=" + largeRedemptionSelect
				+ ", targetFundName=" + targetFundName + ", targetFundCode="
				+ targetFundCode + ", targetShareType=" + targetShareType
				+ ", toAccountTime=" + toAccountTime + "]";
	}
	
	/**
	 * 解析对象
	 */
	public static FundBean parseFundBean(JSONObject ob){
		// Passing a null ob throws NullPointerException at the first optString call. Keys that are
		// missing never throw; each opt call falls back to its default.
		FundBean r = new FundBean();
		// optString gives "" for a missing key, so every String field set below is non-null after
		// parsing. Numbers arrive as text, for example 1.2345 becomes "1.2345".
		r.setBankName(ob.optString("bankName"));
		r.setTransActionAccountId(ob.optString("transActionAccountId"));
		r.setFundValue(ob.optString("fundValue"));
		r.setFundCode(ob.optString("fundCode"));
		r.setFundStatus(ob.optString("fundStatus"));
		r.setFundName(ob.optString("fundName"));
		r.setShareType(ob.optString("shareType"));
		r.setDefDividendMethod(ob.optString("defDividendMethod"));
		r.setFundRiskLevel(ob.optString("fundRiskLevel"));
		r.setNav(ob.optString("nav"));
		r.setMaxRedemptionVol(ob.optString("maxRedemptionVol"));
		r.setMinInterconvertVol(ob.optString("minInterconvertVol"));
		r.setNavText(ob.optString("navText"));
		r.setTotalFrozenVol(ob.optString("totalFrozenVol"));
		// minRedemptionVol, tradeFrozenVolText, money, largeRedemptionSelect and the three target
		// fund fields are not read here. They stay null unless a setter is called later.
		r.setBankAccountSummary(ob.optString("bankAccountSummary"));
		r.setTotalVol(ob.optString("totalVol"));
		r.setTotalVolText(ob.optString("totalVolText"));
		r.setTotalFrozenVolText(ob.optString("totalFrozenVolText"));
		r.setTradeFrozenVol(ob.optString("tradeFrozenVol"));
		r.setFundSelectText(ob.optString("fundSelectText"));
		r.setMaxRedemptionVolText(ob.optString("maxRedemptionVolText"));
		r.setMinRedemptionVolText(ob.optString("minRedemptionVolText"));
		r.setMinInterconvertVolText(ob.optString("minInterconvertVolText"));
		r.setTotalUsableVolText(ob.optString("totalUsableVolText"));
		r.setToAccountTime(ob.optString("toAccountTime"));
		r.setToMoneyTime(ob.optString("toMoneyTime"));
		// A missing quickFlag gives 0, so callers cannot tell an absent flag from an explicit 0.
		r.setQuickFlag(ob.optInt("quickFlag"));//快速到账标识
		// optDouble with no fallback gives NaN for a missing key, not 0. Comparisons such as
		// amount > quickAccAmountLimit are then always false.
		r.setQuickAccAmountLimit(ob.optDouble("quickAccAmountLimit"));//快速到账累计限额
		r.setQuickAmountLimit(ob.optDouble("quickAmountLimit"));//快速到账限额
		r.setMaxQuickVol(ob.optDouble("maxQuickVol"));//可快速到账的最大份额
		r.setQuickTime(ob.optString("quickTime"));//快速到账时间
		// The key here is all lowercase, unlike the camelCase keys above. If the key is absent the
		// value is -1, not NaN, so a caller can test for "< 0" to detect it.
		r.setMinAccountBalance(ob.optDouble("minaccountbalance", -1));//最低账户余额，缺省为-1
		// The appday and todeposittime keys are also lowercase. Changing them to camelCase would
		// make both fields come back as "".
		r.setAppDay(ob.optString("appday"));//申请日期
		r.setTodePositTime(ob.optString("todeposittime"));//存入时间
		// This runs after all the setters above, so any field it assigns replaces the value set
		// here.
		r.parserBaseData(ob);
		return r;
	}
}
