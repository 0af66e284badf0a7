/*
 * Holds one investment-plan record as 43 string fields and moves it two ways. parseData turns each
 * object in a JSON response's "listData" array into a bean through the setters. writeToParcel and
 * the Parcel constructor, reached through CREATOR, copy every field across Android parcels in one
 * fixed order. No field is converted to a number or checked, so amounts, dates, counts and codes
 * stay text as received. The key constants at the end name the same JSON keys that parseData
 * spells as literals.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanBean implements Parcelable {
    private String capitalMethod; //	资金方式
    private String bankName;	    //银行名称
    private String bankAccount;	 //银行账号
    private String transActionAccountId;  //交易账户id
    private String fundCode;	//基金代码
    private String fundName;	//	基金名称
    private String shareType;	//	份额类型
    private String firstAppDay;	//首次定投日期
    private String endType;	//	结束方式
    private String purposeOfPeSubs;	//	定投目的
    private String frequencyOfPeSubs;	//	定投频率
    private String periodSubTimeUnit;	//定投期限单位（月，年）
    private String validFlag;	//	有效标志 判断是否暂停（定投计划-基金详情页）
    private String protocolNo;	//	协议id
    private String applicationAmountText;	//	定投金额 （定投金额特殊处理需要添加‘元’）
    private String capitalMethodName;	//资金方式名称
    private String maxPeriod;	//	最大周期
    private String planStatus;	//	状态
    private String minText;	//	最小定投额最后一次定投成功后才会有值
    private String maxText;	//	最大定投额最后一次定投成功后才会有值
    private String nextAppDay;	// 下次申请日
    private String agmOpenDay;//	到期日
    private String confirmedVolText;//到期定投期数（定投期次）
    private String shareTypeName;	//份额类型名称 （定投计划-基金详情页）
    private String sumCfmAmount;//	已定投总额
    private String investmentCount; // 累计定投期数
    private String endCondition;	//结束条件
    private String planSubTimeUnit;//	定投期限
    private String validFlagName;//	状态名称（定投计划-基金详情页）
    private String appday;  //定投日/周
    private String agmType;  //协议类型
    private String referenceTypeCode;//参考指标代码
    private String averageType;//	 1 : 涨跌求购， 2 : 智慧定投
    private String referenceTypeName;//参考指标名称
    private String isSmart;	//是否为交易日智慧定投
    private String bankCode;
    /**
     * This field and smartDtMinPayRatio are filled only through their setters or from a parcel.
     * parseData reads no key for them, so a freshly parsed bean has null in both.
     */
    private String smartDtMaxPayRatio;
    private String smartDtMinPayRatio;

    /**
     * parseData fills this from the "tradefeeratio" key (TRADE_FEE_RATIO), so after parsing this
     * field holds that fee value.
     */
    private String discountRate;//折扣后的手续费
    /**
     * parseData fills this from the "ndTradefeeratio" key (ND_TRADE_FEE_RATIO).
     */
    private String unDiscountRate;//折扣前的手续费


    /**
     * parseData reads this key into unDiscountRate, not into the ndTradefeeratio field that shares
     * its name.
     */
    public static final String ND_TRADE_FEE_RATIO = "ndTradefeeratio"; //折扣前手续费

    /**
     * Set only by its setter or from a parcel, so it stays null on beans built by parseData.
     */
    private String ndTradefeeratio;
    /**
     * parseData reads this key into discountRate, not into the tradefeeratio field below.
     */
    public static final String TRADE_FEE_RATIO = "tradefeeratio"; //折扣后手续费
    /**
     * Like ndTradefeeratio, set only by its setter or a parcel and null after parseData.
     */
    private String tradefeeratio;
    private static final String INDI_MAX_PURCHASE = "indimaxpurchase"; //金额定投最大值
    /**
     * parseData fills this from the all-lowercase JSON key "indimaxpurchase", while the field and
     * its accessors use mixed case.
     */
    private String indimaxPurchase;

    public String getNdTradefeeratio() {
        return ndTradefeeratio;
    }

    public void setNdTradefeeratio(String ndTradefeeratio) {
        this.ndTradefeeratio = ndTradefeeratio;
    }

    public String getTradefeeratio() {
        return tradefeeratio;
    }

    public void setTradefeeratio(String tradefeeratio) {
        this.tradefeeratio = tradefeeratio;
    }

    public String getSmartDtMaxPayRatio() {
        return smartDtMaxPayRatio;
    }

    public void setSmartDtMaxPayRatio(String smartDtMaxPayRatio) {
        this.smartDtMaxPayRatio = smartDtMaxPayRatio;
    }

    public String getSmartDtMinPayRatio() {
        return smartDtMinPayRatio;
    }

    public void setSmartDtMinPayRatio(String smartDtMinPayRatio) {
        this.smartDtMinPayRatio = smartDtMinPayRatio;
    }

    public String getCapitalMethod() {
        return capitalMethod;
    }

    public void setCapitalMethod(String capitalMethod) {
        this.capitalMethod = capitalMethod;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getTransActionAccountId() {
        return transActionAccountId;
    }

    public void setTransActionAccountId(String transActionAccountId) {
        this.transActionAccountId = transActionAccountId;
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

    public String getFirstAppDay() {
        return firstAppDay;
    }

    public void setFirstAppDay(String firstAppDay) {
        this.firstAppDay = firstAppDay;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public String getPurposeOfPeSubs() {
        return purposeOfPeSubs;
    }

    public void setPurposeOfPeSubs(String purposeOfPeSubs) {
        this.purposeOfPeSubs = purposeOfPeSubs;
    }

    public String getFrequencyOfPeSubs() {
        return frequencyOfPeSubs;
    }

    public void setFrequencyOfPeSubs(String frequencyOfPeSubs) {
        this.frequencyOfPeSubs = frequencyOfPeSubs;
    }

    public String getPeriodSubTimeUnit() {
        return periodSubTimeUnit;
    }

    public void setPeriodSubTimeUnit(String periodSubTimeUnit) {
        this.periodSubTimeUnit = periodSubTimeUnit;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public String getProtocolNo() {
        return protocolNo;
    }

    public void setProtocolNo(String protocolNo) {
        this.protocolNo = protocolNo;
    }

    public String getApplicationAmountText() {
        return applicationAmountText;
    }

    public void setApplicationAmountText(String applicationAmountText) {
        this.applicationAmountText = applicationAmountText;
    }

    public String getCapitalMethodName() {
        return capitalMethodName;
    }

    public void setCapitalMethodName(String capitalMethodName) {
        this.capitalMethodName = capitalMethodName;
    }

    public String getMaxPeriod() {
        return maxPeriod;
    }

    public void setMaxPeriod(String maxPeriod) {
        this.maxPeriod = maxPeriod;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    public String getMinText() {
        return minText;
    }

    public void setMinText(String minText) {
        this.minText = minText;
    }

    public String getMaxText() {
        return maxText;
    }

    public void setMaxText(String maxText) {
        this.maxText = maxText;
    }

    public String getNextAppDay() {
        return nextAppDay;
    }

    public void setNextAppDay(String nextAppDay) {
        this.nextAppDay = nextAppDay;
    }

    public String getAgmOpenDay() {
        return agmOpenDay;
    }

    public void setAgmOpenDay(String agmOpenDay) {
        this.agmOpenDay = agmOpenDay;
    }

    public String getConfirmedVolText() {
        return confirmedVolText;
    }

    public void setConfirmedVolText(String confirmedVolText) {
        this.confirmedVolText = confirmedVolText;
    }

    public String getShareTypeName() {
        return shareTypeName;
    }

    public void setShareTypeName(String shareTypeName) {
        this.shareTypeName = shareTypeName;
    }

    public String getSumCfmAmount() {
        return sumCfmAmount;
    }

    public void setSumCfmAmount(String sumCfmAmount) {
        this.sumCfmAmount = sumCfmAmount;
    }

    public String getInvestmentCount() {
        return investmentCount;
    }

    public void setInvestmentCount(String investmentCount) {
        this.investmentCount = investmentCount;
    }

    public String getEndCondition() {
        return endCondition;
    }

    public void setEndCondition(String endCondition) {
        this.endCondition = endCondition;
    }

    public String getPlanSubTimeUnit() {
        return planSubTimeUnit;
    }

    public void setPlanSubTimeUnit(String planSubTimeUnit) {
        this.planSubTimeUnit = planSubTimeUnit;
    }

    public String getValidFlagName() {
        return validFlagName;
    }

    public void setValidFlagName(String validFlagName) {
        this.validFlagName = validFlagName;
    }

    public String getAppday() {
        return appday;
    }

    public void setAppday(String appday) {
        this.appday = appday;
    }

    public String getAgmType() {
        return agmType;
    }

    public void setAgmType(String agmType) {
        this.agmType = agmType;
    }

    public String getReferenceTypeCode() {
        return referenceTypeCode;
    }

    public void setReferenceTypeCode(String referenceTypeCode) {
        this.referenceTypeCode = referenceTypeCode;
    }

    public String getAverageType() {
        return averageType;
    }

    public void setAverageType(String averageType) {
        this.averageType = averageType;
    }

    public String getReferenceTypeName() {
        return referenceTypeName;
    }

    public void setReferenceTypeName(String referenceTypeName) {
        this.referenceTypeName = referenceTypeName;
    }

    public String getIsSmart() {
        return isSmart;
    }

    public void setIsSmart(String isSmart) {
        this.isSmart = isSmart;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * After parseData this getter, not getTradefeeratio, returns the value of the "tradefeeratio"
     * key.
     */
    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    /**
     * After parseData this getter, not getNdTradefeeratio, returns the value of the
     * "ndTradefeeratio" key.
     */
    public String getUnDiscountRate() {
        return unDiscountRate;
    }

    public void setUnDiscountRate(String unDiscountRate) {
        this.unDiscountRate = unDiscountRate;
    }

    public String getIndimaxPurchase() {
        return indimaxPurchase;
    }

    public void setIndimaxPurchase(String indimaxPurchase) {
        this.indimaxPurchase = indimaxPurchase;
    }

    /**
     * Builds one bean per element of json's "listData" array. If the key is missing or its value
     * is not an array, optJSONArray gives null and the method returns an empty list rather than
     * null; an empty array gives the same result. json itself must not be null, because the first
     * call dereferences it. Example: {"listData":[{"fundCode":"A1","maxText":5}]} gives one bean
     * with fundCode "A1", maxText "5" and "" in every other field this method sets.
     */
    public static List<PlanBean> parseData(JSONObject json){
        List<PlanBean> list = new ArrayList<>();
        JSONArray datas = json.optJSONArray("listData");
        if (datas == null) {
            return list;
        }
        // The loop goes by index, so the list keeps the array's order. Duplicate entries become
        // separate beans with equal values, since nothing is deduplicated.
        for(int i=0;i<datas.length();i++){
            JSONObject data = datas.optJSONObject(i);
            PlanBean bean = new PlanBean();
            // optString returns "" instead of null for an absent key and turns numbers into text,
            // so every field set here is non-null. Only the four ratio fields this loop never
            // touches stay null.
            bean.setCapitalMethod(data.optString("capitalMethod"));
            bean.setBankName(data.optString("bankName"));
            bean.setBankAccount(data.optString("bankAccount"));
            bean.setFundCode(data.optString("fundCode"));
            bean.setFundName(data.optString("fundName"));
            bean.setTransActionAccountId(data.optString("transActionAccountId"));
            bean.setShareType(data.optString("shareType"));
            bean.setFirstAppDay(data.optString("firstAppDay"));
            bean.setEndType(data.optString("endType"));
            bean.setPurposeOfPeSubs(data.optString("purposeOfPeSubs"));
            bean.setFrequencyOfPeSubs(data.optString("frequencyOfPeSubs"));
            bean.setPeriodSubTimeUnit(data.optString("periodSubTimeUnit"));
            bean.setValidFlag(data.optString("validFlag"));
            bean.setProtocolNo(data.optString("protocolNo"));
            bean.setApplicationAmountText(data.optString("applicationAmountText"));
            bean.setCapitalMethodName(data.optString("capitalMethodName"));
            bean.setMaxPeriod(data.optString("maxPeriod"));
            bean.setPlanStatus(data.optString("planStatus"));
            bean.setMinText(data.optString("minText"));
            bean.setMaxText(data.optString("maxText"));
            bean.setNextAppDay(data.optString("nextAppDay"));
            bean.setAgmOpenDay(data.optString("agmOpenDay"));
            bean.setConfirmedVolText(data.optString("confirmedVolText"));
            bean.setShareTypeName(data.optString("shareTypeName"));
            bean.setSumCfmAmount(data.optString("sumCfmAmount"));
            bean.setInvestmentCount(data.optString("investmentCount"));
            bean.setEndCondition(data.optString("endCondition"));
            bean.setPlanSubTimeUnit(data.optString("planSubTimeUnit"));
            bean.setValidFlagName(data.optString("validFlagName"));
            bean.setAppday(data.optString("appday"));
            bean.setAgmType(data.optString("agmType"));
            bean.setReferenceTypeCode(data.optString("referenceTypeCode"));
            bean.setReferenceTypeName(data.optString("referenceTypeName"));
            bean.setIsSmart(data.optString("isSmart"));
            bean.setAverageType(data.optString("averageType"));
            bean.setBankCode(data.optString("bankCode"));
            // These two fee keys are read through the class constants and land in discountRate and
            // unDiscountRate, not in the fields named after the keys.
            bean.setDiscountRate(data.optString(TRADE_FEE_RATIO));
            bean.setUnDiscountRate(data.optString(ND_TRADE_FEE_RATIO));
            bean.setIndimaxPurchase(data.optString("indimaxpurchase"));
            list.add(bean);
        }
        // A new ArrayList is returned on each call, so the caller can change it without affecting
        // other results.
        return list;
    }

    /**
     * Leaves every field null. parseData fills the fields afterwards through the setters, while
     * the parcel constructor sets all of them in one step.
     */
    public PlanBean(){
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no file descriptors; only strings are written.
        return 0;
    }

    /**
     * Writes all 43 fields as strings; a null field is recorded as null, and readString gives null
     * back. This order is the parcel format: PlanBean(Parcel) must read the same fields in the
     * same sequence. Adding, removing or moving a field here without the same change there shifts
     * every later value into the wrong member. The flags argument i is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(capitalMethod);
        parcel.writeString(bankName);
        parcel.writeString(bankAccount);
        parcel.writeString(transActionAccountId);
        parcel.writeString(fundCode);
        parcel.writeString(fundName);
        parcel.writeString(shareType);
        parcel.writeString(firstAppDay);
        parcel.writeString(endType);
        parcel.writeString(purposeOfPeSubs);
        parcel.writeString(frequencyOfPeSubs);
        parcel.writeString(periodSubTimeUnit);
        parcel.writeString(validFlag);
        parcel.writeString(protocolNo);
        parcel.writeString(applicationAmountText);
        parcel.writeString(capitalMethodName);
        parcel.writeString(maxPeriod);
        parcel.writeString(planStatus);
        parcel.writeString(minText);
        parcel.writeString(maxText);
        parcel.writeString(nextAppDay);
        parcel.writeString(agmOpenDay);
        parcel.writeString(confirmedVolText);
        parcel.writeString(shareTypeName);
        parcel.writeString(sumCfmAmount);
        parcel.writeString(investmentCount);
        parcel.writeString(endCondition);
        parcel.writeString(planSubTimeUnit);
        parcel.writeString(validFlagName);
        parcel.writeString(appday);
        parcel.writeString(agmType);
        parcel.writeString(referenceTypeCode);
        parcel.writeString(averageType);
        parcel.writeString(referenceTypeName);
        parcel.writeString(isSmart);
        parcel.writeString(bankCode);
        parcel.writeString(smartDtMaxPayRatio);
        parcel.writeString(smartDtMinPayRatio);

        // The fee and purchase-limit strings follow the 38 plan fields. Their position and order
        // here must match the last five reads in the parcel constructor.
        parcel.writeString(discountRate);
        parcel.writeString(unDiscountRate);
        parcel.writeString(ndTradefeeratio);
        parcel.writeString(tradefeeratio);
        parcel.writeString(indimaxPurchase);

    }

    /**
     * Android finds this static field by the exact name CREATOR when rebuilding a PlanBean from a
     * parcel, for example one carried in a Bundle, so it must keep that name.
     */
    public static final Parcelable.Creator<PlanBean> CREATOR = new Parcelable.Creator<PlanBean>() {

        @Override
        public PlanBean createFromParcel(Parcel parcel) {
            return new PlanBean(parcel);
        }

        @Override
        public PlanBean[] newArray(int i) {
            // Lets the framework allocate typed arrays; for example, newArray(3) gives three null
            // slots that createFromParcel later fills.
            return new PlanBean[i];
        }
    };


    /**
     * Reads the 43 strings back in exactly writeToParcel's order. Because it is protected, outside
     * code reaches it through CREATOR. Reading more or fewer values than were written would also
     * misplace any data written after this bean in the same parcel.
     */
    protected PlanBean(Parcel parcel) {
        capitalMethod = parcel.readString();
        bankName = parcel.readString();
        bankAccount = parcel.readString();
        transActionAccountId = parcel.readString();
        fundCode = parcel.readString();
        fundName = parcel.readString();
        shareType = parcel.readString();
        firstAppDay = parcel.readString();
        endType = parcel.readString();
        purposeOfPeSubs = parcel.readString();
        frequencyOfPeSubs = parcel.readString();
        periodSubTimeUnit = parcel.readString();
        validFlag = parcel.readString();
        protocolNo = parcel.readString();
        applicationAmountText = parcel.readString();
        capitalMethodName = parcel.readString();
        maxPeriod = parcel.readString();
        planStatus = parcel.readString();
        minText = parcel.readString();
        maxText = parcel.readString();
        nextAppDay = parcel.readString();
        agmOpenDay = parcel.readString();
        confirmedVolText = parcel.readString();
        shareTypeName = parcel.readString();
        sumCfmAmount = parcel.readString();
        investmentCount = parcel.readString();
        endCondition = parcel.readString();
        planSubTimeUnit = parcel.readString();
        validFlagName = parcel.readString();
        appday = parcel.readString();
        agmType = parcel.readString();
        referenceTypeCode = parcel.readString();
        averageType = parcel.readString();
        referenceTypeName = parcel.readString();
        isSmart = parcel.readString();
        bankCode = parcel.readString();
        smartDtMaxPayRatio = parcel.readString();
        smartDtMinPayRatio = parcel.readString();

        discountRate = parcel.readString();
        unDiscountRate = parcel.readString();
        ndTradefeeratio = parcel.readString();
        tradefeeratio = parcel.readString();
        indimaxPurchase = parcel.readString();
    }

    /**
     * Each constant below that names a field equals the literal key parseData reads for that
     * field. parseData does not refer to these constants, so renaming a key means changing both
     * places.
     */
    public static final String MAXTEXT = "maxText";	//	最大定投额
    public static final String MINTEXT = "minText";	//	最小定投额
    public static final String AGMOPENDAY = "agmOpenDay";
    public static final String INVESTMENTCOUNT = "investmentCount";	//	累计定投次数
    public static final String SUMCFMAMOUNT = "sumCfmAmount";	//	已定投总额
    public static final String CONFIRMEDVOLTEXT = "confirmedVolText";	//	定投期次
    public static final String NEXTAPPDAY = "nextAppDay";	//	下次申请日
    public static final String APPLICATIONAMOUNTTEXT = "applicationAmountText";	//	定投申请总额文本
    public static final String BANKNAME = "bankName";	//	定投申请银行名称
    public static final String BANKACCOUNT = "bankAccount";	//	定投申请银行账户
    public static final String FIRSTAPPDAY = "firstAppDay";	//	首次申请日期
    public static final String ENDTYPE = "endType";	//	结束方式（按期、按日）
    public static final String PURPOSEOFPESUBS = "purposeOfPeSubs";	//	定投目的
    public static final String FREQUENCYOFPESUBS = "frequencyOfPeSubs";	//	定投频率（一月、一周）
    public static final String PERIODSUBTIMEUNIT = "periodSubTimeUnit";	//	定投期限
    public static final String MAXPERIOD = "maxPeriod";	//	最大可定投期数
    public static final String PLANSTATUS = "planStatus";	//	计划状态Code
    public static final String VALIDFLAG = "validFlag";	//	有效标志Code
    public static final String VALIDFLAGNAME = "validFlagName";	//	有效状态（正在定投、暂停定投）
    public static final String SHARETYPE = "shareType";	//	份额分配方式Code
    public static final String SHARETYPENAME = "shareTypeName";	//	份额分配方式Name
    public static final String ENDCONDITION = "endCondition";	//	结束条件
    public static final String APPDAY = "appday";	//	申请日期（每月某天、每周周几）
    public static final String PLANSUBTIMEUNIT = "planSubTimeUnit";	//	定投期限
    public static final String AGMTYPE = "agmType";	//	协议类型
    public static final String CAPITALMETHOD = "capitalMethod";	//	资金方式Code
    public static final String CAPITALMETHODNAME = "capitalMethodName";    //资金方式名称
    public static final String PROTOCOLNO = "protocolNo";	//	协议编号
    public static final String FUNDCODE = "fundCode";	//	基金代码
    public static final String FUNDNAME = "fundName";	//	基金名称
    public static final String REFERENCETYPECODE = "referenceTypeCode";	//	定投参考指标Code
    public static final String REFERENCETYPENAME = "referenceTypeName";	//	定投参考指标Name
    public static final String TRANSACTIONACCOUNTID = "transActionAccountId";	//	交易账号
    public static final String BANKCODE = "bankCode";	//	定投申请银行Code
    public static final String AVERAGETYPE = "averageType";	//	平均成本法类型
    /**
     * TRADEPASSWORD and MONEY match no field and no key read by parseData in this class.
     */
    public static final String TRADEPASSWORD = "tradePassword";	//	交易密码
    public static final String ISSMART = "isSmart";	//	是否为交易日智慧定投
    public static final String MONEY = "money";	//	定投金额
}
