/*
 * Holds one detail record as seventeen string fields and moves it between Android components as a
 * Parcelable. The fields are filled from a JSON object by build, or one by one through setters.
 * The Parcel constructor and writeToParcel form a pair that must read and write the fields in the
 * same order. Sixteen fields have JSON key constants; appSheetNoId has none and is set only
 * through its setter or a Parcel.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.android.bank.util.JsonUtils;

import org.json.JSONObject;

public class SuperCoinDetailBean implements Parcelable {
    private String cfmDate;
    private String totalFee;
    private String acceptTime;
    private String fundCode;
    private String fundName;
    private String bankName;
    private String incomeDate;
    private String bankAccount;
    private String timeEnd;
    private String retMsg;
    private String confirmFlag;
    private String changeType;
    private String changeCode;
    private String changeText;
    private String sysTime;
    private String appSheetNoId;
    private String checkFlag;
    /**
     * Key names looked up by build; each constant equals the name of the field it fills, for
     * example TIME_END fills timeEnd.
     */
    private static final String CFM_DATE = "cfmDate";
    private static final String TOTAL_FEE = "totalFee";
    private static final String ACCEPT_TIME = "acceptTime";
    private static final String FUND_CODE = "fundCode";
    private static final String FUND_NAME = "fundName";
    private static final String BANK_NAME = "bankName";
    private static final String INCOME_DATE = "incomeDate";
    private static final String BANK_ACCOUNT = "bankAccount";
    private static final String TIME_END = "timeEnd";
    private static final String RETMSG = "retMsg";
    private static final String CONFIRM_FLAG = "confirmFlag";
    private static final String CHANGE_TYPE = "changeType";
    private static final String CHANGE_CODE = "changeCode";
    private static final String CHANGE_TEXT = "changeText";
    private static final String SYS_TIME = "sysTime";
    private static final String CHECK_FLAG = "checkFlag";

    /**
     * Reads the seventeen strings in exactly the order writeToParcel writes them. Parcel values
     * carry no names, so adding, removing or reordering a field on one side only shifts every
     * later value into the wrong field; swapping the first two writes, for example, would put
     * totalFee into cfmDate.
     */
    protected SuperCoinDetailBean(Parcel in) {
        cfmDate = in.readString();
        totalFee = in.readString();
        acceptTime = in.readString();
        fundCode = in.readString();
        fundName = in.readString();
        bankName = in.readString();
        incomeDate = in.readString();
        bankAccount = in.readString();
        timeEnd = in.readString();
        retMsg = in.readString();
        confirmFlag = in.readString();
        changeType = in.readString();
        changeCode = in.readString();
        changeText = in.readString();
        sysTime = in.readString();
        appSheetNoId = in.readString();
        checkFlag = in.readString();
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR to rebuild beans from a Parcel and
     * to allocate typed arrays of the requested size.
     */
    public static final Creator<SuperCoinDetailBean> CREATOR = new Creator<SuperCoinDetailBean>() {
        @Override
        public SuperCoinDetailBean createFromParcel(Parcel in) {
            return new SuperCoinDetailBean(in);
        }

        @Override
        public SuperCoinDetailBean[] newArray(int size) {
            return new SuperCoinDetailBean[size];
        }
    };

    /**
     * Leaves every field null; build and other callers then fill them through the setters.
     */
    public SuperCoinDetailBean() {

    }

    public void setAppSheetNoId(String appSheetNoId) {
        this.appSheetNoId = appSheetNoId;
    }

    public String getAppSheetNoId() {
        return appSheetNoId;
    }

    public String getCfmDate() {
        return cfmDate;
    }

    public void setCfmDate(String cfmDate) {
        this.cfmDate = cfmDate;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    /**
     * The declared return type is Object, so callers receive the stored String only as Object and
     * need a cast to use String methods on it.
     */
    public Object getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getChangeCode() {
        return changeCode;
    }

    public void setChangeCode(String changeCode) {
        this.changeCode = changeCode;
    }

    public String getChangeText() {
        return changeText;
    }

    public void setChangeText(String changeText) {
        this.changeText = changeText;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order, with a null field rendered as 'null'
        // inside its quotes.
        return "SuperCoinDetailBean{" + "cfmDate='" + cfmDate + '\'' + ", totalFee='" + totalFee + '\''
                + ", acceptTime='" + acceptTime + '\'' + ", fundCode='" + fundCode + '\'' + ", fundName='" + fundName
                + '\'' + ", bankName='" + bankName + '\'' + ", incomeDate='" + incomeDate + '\'' + ", bankAccount='"
                + bankAccount + '\'' + ", timeEnd='" + timeEnd + '\'' + ", retMsg='" + retMsg + '\'' + ", confirmFlag='"
                + confirmFlag + '\'' + ", changeType='" + changeType + '\'' + ", changeCode='" + changeCode + '\''
                + ", changeText='" + changeText + '\'' + ", sysTime='" + sysTime + '\'' + ", appSheetNoId='"
                + appSheetNoId + '\'' + ", checkFlag='" + checkFlag + '\'' + '}';
    }

    /**
     * 构建
     */
    public static SuperCoinDetailBean build(JSONObject jsonObject) {
        // A null input gives null rather than an empty bean, so callers must check the result
        // before use.
        if (jsonObject == null) {
            return null;
        }
        // Each value comes from JsonUtils.optString for its key constant. The setter order here
        // differs from the Parcel order, which is harmless because values are matched by key, not
        // by position.
        SuperCoinDetailBean bean = new SuperCoinDetailBean();
        bean.setCfmDate(JsonUtils.optString(jsonObject, CFM_DATE));
        bean.setTotalFee(JsonUtils.optString(jsonObject, TOTAL_FEE));
        bean.setAcceptTime(JsonUtils.optString(jsonObject, ACCEPT_TIME));
        bean.setFundCode(JsonUtils.optString(jsonObject, FUND_CODE));
        bean.setFundName(JsonUtils.optString(jsonObject, FUND_NAME));
        bean.setBankName(JsonUtils.optString(jsonObject, BANK_NAME));
        bean.setBankAccount(JsonUtils.optString(jsonObject, BANK_ACCOUNT));
        bean.setIncomeDate(JsonUtils.optString(jsonObject, INCOME_DATE));
        bean.setTimeEnd(JsonUtils.optString(jsonObject, TIME_END));
        bean.setChangeType(JsonUtils.optString(jsonObject, CHANGE_TYPE));
        bean.setChangeText(JsonUtils.optString(jsonObject, CHANGE_TEXT));
        bean.setRetMsg(JsonUtils.optString(jsonObject, RETMSG));
        bean.setConfirmFlag(JsonUtils.optString(jsonObject, CONFIRM_FLAG));
        bean.setChangeCode(JsonUtils.optString(jsonObject, CHANGE_CODE));
        bean.setSysTime(JsonUtils.optString(jsonObject, SYS_TIME));
        // appSheetNoId is not read from JSON, so it stays null on a built bean until
        // setAppSheetNoId is called.
        bean.setCheckFlag(JsonUtils.optString(jsonObject, CHECK_FLAG));
        return bean;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only strings and no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cfmDate);
        parcel.writeString(totalFee);
        parcel.writeString(acceptTime);
        parcel.writeString(fundCode);
        parcel.writeString(fundName);
        parcel.writeString(bankName);
        parcel.writeString(incomeDate);
        parcel.writeString(bankAccount);
        parcel.writeString(timeEnd);
        parcel.writeString(retMsg);
        parcel.writeString(confirmFlag);
        parcel.writeString(changeType);
        parcel.writeString(changeCode);
        parcel.writeString(changeText);
        parcel.writeString(sysTime);
        parcel.writeString(appSheetNoId);
        parcel.writeString(checkFlag);
    }
}
