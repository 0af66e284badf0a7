/*
 * Holds fund trade data parsed from one JSON object: buy limits, fund status and several flags, a
 * nested object of fund parameters, and a list of trading accounts tied to bank cards. The static
 * build method reads the top-level strings, then calls buildParamOpenFundAccBean for the nested
 * object and buildFundTradeAccInfoList for the array, and each helper stores its result through
 * the outer object's setters. The two static nested classes only hold strings and do no parsing of
 * their own. The class is also a Parcelable, so the Parcel constructor and writeToParcel must
 * handle the same strings in the same order.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.android.bank.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FundRiskBaseBean, which supplies the setFundRiskLevel that build calls. Every field here
 * is the raw string taken from JSON, so callers that need numbers, such as maxBuy or minBuy, must
 * parse them and handle a null or non-numeric value themselves.
 */
public class SuperCoinTurnInBean extends FundRiskBaseBean  implements Parcelable {
    private String ov_flag;
    private String ov_clientriskrate;
    private String maxBuy;
    private String fundStatus;
    private String minBuy;
    /**
     * Stays null unless buildParamOpenFundAccBean finds a JSON object under the
     * paramOpenFundAccBean key.
     */
    private ParamOpenFundAccBeanBean paramOpenFundAccBean;
    private String usable_flag;
    private String fundgroup;
    private String isrealtime_flag;
    /**
     * Stays null if the JSON array is missing, empty, or holds any element that is not an object,
     * because build only assigns the list after the whole array has been read.
     */
    private List<FundTradeAccInfoListBean> fundTradeAccInfoList;

    /**
     * Leaves every field null; build uses this constructor and then fills the fields through the
     * setters.
     */
    public SuperCoinTurnInBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering, adding or removing a read on only one side shifts every later value
     * into the wrong field.
     */
    protected SuperCoinTurnInBean(Parcel in) {
        ov_flag = in.readString();
        ov_clientriskrate = in.readString();
        maxBuy = in.readString();
        fundStatus = in.readString();
        minBuy = in.readString();
        usable_flag = in.readString();
        fundgroup = in.readString();
        isrealtime_flag = in.readString();
    }

    /**
     * The Android framework looks up this static field by name to recreate objects from a Parcel,
     * so it must stay public, static and named CREATOR.
     */
    public static final Creator<SuperCoinTurnInBean> CREATOR = new Creator<SuperCoinTurnInBean>() {
        @Override
        public SuperCoinTurnInBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the strings in their written
            // order.
            return new SuperCoinTurnInBean(in);
        }

        @Override
        public SuperCoinTurnInBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills the
            // slots itself.
            return new SuperCoinTurnInBean[size];
        }
    };

    @Override
    public String toString() {
        // The two nested beans do not override toString, so they print as class name and hash
        // code, and the list prints each element the same way inside brackets.
        return "SuperCoinTurnInBean{" +
                "ov_flag='" + ov_flag + '\'' +
                ", ov_clientriskrate='" + ov_clientriskrate + '\'' +
                ", maxBuy='" + maxBuy + '\'' +
                ", fundStatus='" + fundStatus + '\'' +
                ", minBuy='" + minBuy + '\'' +
                ", paramOpenFundAccBean=" + paramOpenFundAccBean +
                ", usable_flag='" + usable_flag + '\'' +
                ", fundgroup='" + fundgroup + '\'' +
                ", isrealtime_flag='" + isrealtime_flag + '\'' +
                ", fundTradeAccInfoList=" + fundTradeAccInfoList +
                '}';
    }

    public String getOv_flag() {
        return ov_flag;
    }

    public void setOv_flag(String ov_flag) {
        this.ov_flag = ov_flag;
    }

    public String getOv_clientriskrate() {
        return ov_clientriskrate;
    }

    public void setOv_clientriskrate(String ov_clientriskrate) {
        this.ov_clientriskrate = ov_clientriskrate;
    }

    public String getMaxBuy() {
        return maxBuy;
    }

    public void setMaxBuy(String maxBuy) {
        this.maxBuy = maxBuy;
    }

    public String getFundStatus() {
        return fundStatus;
    }

    public void setFundStatus(String fundStatus) {
        this.fundStatus = fundStatus;
    }

    public String getMinBuy() {
        return minBuy;
    }

    public void setMinBuy(String minBuy) {
        this.minBuy = minBuy;
    }

    public ParamOpenFundAccBeanBean getParamOpenFundAccBean() {
        return paramOpenFundAccBean;
    }

    public void setParamOpenFundAccBean(ParamOpenFundAccBeanBean paramOpenFundAccBean) {
        this.paramOpenFundAccBean = paramOpenFundAccBean;
    }

    public String getUsable_flag() {
        return usable_flag;
    }

    public void setUsable_flag(String usable_flag) {
        this.usable_flag = usable_flag;
    }

    public String getFundgroup() {
        return fundgroup;
    }

    public void setFundgroup(String fundgroup) {
        this.fundgroup = fundgroup;
    }

    public String getIsrealtime_flag() {
        return isrealtime_flag;
    }

    public void setIsrealtime_flag(String isrealtime_flag) {
        this.isrealtime_flag = isrealtime_flag;
    }

    public List<FundTradeAccInfoListBean> getFundTradeAccInfoList() {
        return fundTradeAccInfoList;
    }

    public void setFundTradeAccInfoList(List<FundTradeAccInfoListBean> fundTradeAccInfoList) {
        this.fundTradeAccInfoList = fundTradeAccInfoList;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor. A field added to the
        // parcel must be written and read at the same position in both methods.
        dest.writeString(ov_flag);
        dest.writeString(ov_clientriskrate);
        dest.writeString(maxBuy);
        dest.writeString(fundStatus);
        dest.writeString(minBuy);
        dest.writeString(usable_flag);
        dest.writeString(fundgroup);
        dest.writeString(isrealtime_flag);
    }

    /**
     * Holds the fund parameters read from the paramOpenFundAccBean JSON object, one string per
     * key. It is not Parcelable and has no parsing of its own; all values are set by
     * buildParamOpenFundAccBean in the outer class.
     */
    public static class ParamOpenFundAccBeanBean {
        private String capitalMethod;
        private String transActionAccountId;
        private String taCode;
        private String fundCode;
        private String fundName;
        private String fundTradeAccountSummary;
        private String supportShareType;
        private String fundType;
        private String registrar;
        private String appkday;
        private String confirmDay;
        private String buyUrl;
        private String moneyToStockFlag;
        private String substeps;
        private String appkdayflag;
        private String incomedate;

        public String getCapitalMethod() {
            return capitalMethod;
        }

        public void setCapitalMethod(String capitalMethod) {
            this.capitalMethod = capitalMethod;
        }

        public String getTransActionAccountId() {
            return transActionAccountId;
        }

        public void setTransActionAccountId(String transActionAccountId) {
            this.transActionAccountId = transActionAccountId;
        }

        public String getTaCode() {
            return taCode;
        }

        public void setTaCode(String taCode) {
            this.taCode = taCode;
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

        public String getFundTradeAccountSummary() {
            return fundTradeAccountSummary;
        }

        public void setFundTradeAccountSummary(String fundTradeAccountSummary) {
            this.fundTradeAccountSummary = fundTradeAccountSummary;
        }

        public String getSupportShareType() {
            return supportShareType;
        }

        public void setSupportShareType(String supportShareType) {
            this.supportShareType = supportShareType;
        }

        public String getFundType() {
            return fundType;
        }

        public void setFundType(String fundType) {
            this.fundType = fundType;
        }

        public String getRegistrar() {
            return registrar;
        }

        public void setRegistrar(String registrar) {
            this.registrar = registrar;
        }

        public String getAppkday() {
            return appkday;
        }

        public void setAppkday(String appkday) {
            this.appkday = appkday;
        }

        public String getConfirmDay() {
            return confirmDay;
        }

        public void setConfirmDay(String confirmDay) {
            this.confirmDay = confirmDay;
        }

        public String getBuyUrl() {
            return buyUrl;
        }

        public void setBuyUrl(String buyUrl) {
            this.buyUrl = buyUrl;
        }

        public String getMoneyToStockFlag() {
            return moneyToStockFlag;
        }

        public void setMoneyToStockFlag(String moneyToStockFlag) {
            this.moneyToStockFlag = moneyToStockFlag;
        }

        public String getSubsteps() {
            return substeps;
        }

        public void setSubsteps(String substeps) {
            this.substeps = substeps;
        }

        public String getAppkdayflag() {
            return appkdayflag;
        }

        public void setAppkdayflag(String appkdayflag) {
            this.appkdayflag = appkdayflag;
        }

        public String getIncomedate() {
            return incomedate;
        }

        public void setIncomedate(String incomedate) {
            this.incomedate = incomedate;
        }
    }

    /**
     * Holds one element of the fundTradeAccInfoList JSON array: bank and branch details, identity
     * fields, capital method, purchase limits, rate and discount, all as raw strings. Instances
     * are created and filled only by buildFundTradeAccInfoList, one per array element, in array
     * order.
     */
    public static class FundTradeAccInfoListBean {
        private String bankName;
        private String branchBank;
        private String bankCode;
        private String capitalAcco;
        private String identityTypeInBank;
        private String identityNoInBank;
        private String bankAccount;
        private String capitalMethod;
        private String transActionAccountId;
        private String fundTradeAccountSummary;
        private String payMode;
        private String branchBankName;
        private String capitalMethodText;
        private String capitalMethodName;
        private String indiMaxPurchase;
        private String indiDayMaxSumBuy;
        private String identityTypeInBankText;
        private String identityTypeInBankName;
        private String valid;
        private String backflag;
        private String topDayMaxSumBuy;
        private String topMaxPurchase;
        private String bankRate;
        private String disCount;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBranchBank() {
            return branchBank;
        }

        public void setBranchBank(String branchBank) {
            this.branchBank = branchBank;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getCapitalAcco() {
            return capitalAcco;
        }

        public void setCapitalAcco(String capitalAcco) {
            this.capitalAcco = capitalAcco;
        }

        public String getIdentityTypeInBank() {
            return identityTypeInBank;
        }

        public void setIdentityTypeInBank(String identityTypeInBank) {
            this.identityTypeInBank = identityTypeInBank;
        }

        public String getIdentityNoInBank() {
            return identityNoInBank;
        }

        public void setIdentityNoInBank(String identityNoInBank) {
            this.identityNoInBank = identityNoInBank;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getCapitalMethod() {
            return capitalMethod;
        }

        public void setCapitalMethod(String capitalMethod) {
            this.capitalMethod = capitalMethod;
        }

        public String getTransActionAccountId() {
            return transActionAccountId;
        }

        public void setTransActionAccountId(String transActionAccountId) {
            this.transActionAccountId = transActionAccountId;
        }

        public String getFundTradeAccountSummary() {
            return fundTradeAccountSummary;
        }

        public void setFundTradeAccountSummary(String fundTradeAccountSummary) {
            this.fundTradeAccountSummary = fundTradeAccountSummary;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public String getBranchBankName() {
            return branchBankName;
        }

        public void setBranchBankName(String branchBankName) {
            this.branchBankName = branchBankName;
        }

        public String getCapitalMethodText() {
            return capitalMethodText;
        }

        public void setCapitalMethodText(String capitalMethodText) {
            this.capitalMethodText = capitalMethodText;
        }

        public String getCapitalMethodName() {
            return capitalMethodName;
        }

        public void setCapitalMethodName(String capitalMethodName) {
            this.capitalMethodName = capitalMethodName;
        }

        public String getIndiMaxPurchase() {
            return indiMaxPurchase;
        }

        public void setIndiMaxPurchase(String indiMaxPurchase) {
            this.indiMaxPurchase = indiMaxPurchase;
        }

        public String getIndiDayMaxSumBuy() {
            return indiDayMaxSumBuy;
        }

        public void setIndiDayMaxSumBuy(String indiDayMaxSumBuy) {
            this.indiDayMaxSumBuy = indiDayMaxSumBuy;
        }

        public String getIdentityTypeInBankText() {
            return identityTypeInBankText;
        }

        public void setIdentityTypeInBankText(String identityTypeInBankText) {
            this.identityTypeInBankText = identityTypeInBankText;
        }

        public String getIdentityTypeInBankName() {
            return identityTypeInBankName;
        }

        public void setIdentityTypeInBankName(String identityTypeInBankName) {
            this.identityTypeInBankName = identityTypeInBankName;
        }

        public String getValid() {
            return valid;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }

        public String getBackflag() {
            return backflag;
        }

        public void setBackflag(String backflag) {
            this.backflag = backflag;
        }

        public String getTopDayMaxSumBuy() {
            return topDayMaxSumBuy;
        }

        public void setTopDayMaxSumBuy(String topDayMaxSumBuy) {
            this.topDayMaxSumBuy = topDayMaxSumBuy;
        }

        public String getTopMaxPurchase() {
            return topMaxPurchase;
        }

        public void setTopMaxPurchase(String topMaxPurchase) {
            this.topMaxPurchase = topMaxPurchase;
        }

        public String getBankRate() {
            return bankRate;
        }

        public void setBankRate(String bankRate) {
            this.bankRate = bankRate;
        }

        public String getDisCount() {
            return disCount;
        }

        public void setDisCount(String disCount) {
            this.disCount = disCount;
        }
    }


    /**
     * These constants are the JSON key names read by build and its two helpers; a key that changes
     * on the server side must change here too.
     */
    private static final String VALID = "valid";//银行卡是否有效
    private static final String BACK_FLAG = "backflag";//是否后台绑卡标记
    private static final String DIS_COUNT = "disCount";//折扣率
    private static final String BANK_RATE = "bankRate";//银行交易费用
    private static final String TOP_MAX_PURCHASE = "topMaxPurchase";//交易上限
    private static final String TOP_DAY_MAX_SUMBUY = "topDayMaxSumBuy";//最大每日累计买入
    private static final String INDI_DAY_MAX_SUMBUY = "indiDayMaxSumBuy";//个人最大每日累计买入
    private static final String INDI_MAX_PURCHASE = "indiMaxPurchase";//最大购买限额
    private static final String CAPITAL_METHOD_TEXT = "capitalMethodText";//capital_method_text
    private static final String CAPITAL_METHOD_NAME = "capitalMethodName";//capital_method_name
    private static final String BRANCH_BANK_NAME = "branchBankName";//支行名字
    private static final String PAY_MODE = "payMode";//支付方式
    private static final String FUND_TRADE_ACCOUNT_SUMMARY = "fundTradeAccountSummary";//货币基金特有业务属性描述信息
    /**
     * Holds the same key text as TRANS_ACTION_ACCOUNT_ID below; the nested-object helper reads
     * this one and the list helper reads the other.
     */
    private static final String TRANSACTIONA_CCOUNTID = "transActionAccountId";//传递给交易接口的账号标示
    private static final String IDENTITY_NO_INBANK = "identityNoInBank";//身份证号
    private static final String IDENTITY_TYPE_IN_BANK = "identityTypeInBank";//证件类型（银行）
    private static final String BANK_NAME = "bankName";//银行名
    private static final String BANK_ACCOUNT = "bankAccount";//银行账号
    private static final String BANK_CODE = "bankCode";//开户行代码
    private static final String BRANCH_BANK = "branchBank";//所述分行
    private static final String CAPITALACCO = "capitalAcco";//资金账号
    private static final String CAPITALMETHOD = "capitalMethod";//capital_method
    private static final String CAPITAL_METHOD = "capitalMethod";
    private static final String IDENTITY_TYPE_IN_BANK_NAME = "identityTypeInBankName";//identity_type_in_bank_name
    private static final String IDENTITY_TYPE_IN_BANK_TEXT = "identityTypeInBankText";//identity_type_in_bank_text
    private static final String SUPPORT_SHARE_TYPE = "supportShareType";
    private static final String FUND_TYPE = "fundType";
    private static final String REGISTRAR = "registrar";
    private static final String SUB_STEPS = "substeps";
    private static final String FUND_NAME = "fundName";
    private static final String FUND_CODE = "fundCode";
    private static final String TRANS_ACTION_ACCOUNT_ID = "transActionAccountId";
    private static final String CONFIRM_DAY = "confirmDay";
    private static final String BUY_URL = "buyUrl";
    private static final String OV_FLAG = "ov_flag";
    private static final String OV_CLIENTRISKRATE = "ov_clientriskrate";
    private static final String MAX_BUY = "maxBuy";
    private static final String MONEY_TO_STOCK_FLAG = "moneyToStockFlag";
    private static final String APPK_DAY = "appkday";
    private static final String INCOME_DATE = "incomedate";
    private static final String APPK_DAY_FLAG = "appkdayflag";
    private static final String FUNDSTATUS = "fundStatus";
    private static final String MIN_BUY = "minBuy";
    private static final String PARAMOPEN_FUNDACC_BEAN = "paramOpenFundAccBean";
    private static final String USABLE_FLAG = "usable_flag";
    private static final String ISREALTIME_FLAG = "isrealtime_flag";
    /**
     * Read into the risk level field inherited from FundRiskBaseBean, not into a field of this
     * class.
     */
    private static final String FUNDRISKLEVEL = "fundRiskLevel";
    private static final String TA_CODE = "taCode";
    private static final String FUND_GROUP= "fundgroup";
    private static final String FUND_TRADE_ACCINFO_LIST = "fundTradeAccInfoList";



    /**
     * Builds a bean from a parsed JSON object. The top-level strings are set first, then the
     * nested object and then the list. Each helper catches its own JSONException, so a missing or
     * malformed nested part leaves only that part null and still returns the bean.
     */
    public static SuperCoinTurnInBean build(JSONObject jsonObj) {
        // A null input gives a null result rather than an empty bean, so callers must check for
        // null before using the return value.
        if (jsonObj == null) {
            return null;
        }
        SuperCoinTurnInBean b = new SuperCoinTurnInBean();
        // Each top-level key is read through JsonUtils.optString, so a missing key does not throw
        // here; what value it yields for a missing key depends on JsonUtils.
        b.setOv_clientriskrate(JsonUtils.optString(jsonObj, OV_CLIENTRISKRATE));
        b.setOv_flag(JsonUtils.optString(jsonObj, OV_FLAG));
        b.setMaxBuy(JsonUtils.optString(jsonObj, MAX_BUY));
        b.setFundRiskLevel(JsonUtils.optString(jsonObj, FUNDRISKLEVEL));
        b.setFundStatus(JsonUtils.optString(jsonObj, FUNDSTATUS));
        b.setMinBuy(JsonUtils.optString(jsonObj, MIN_BUY));
        b.setUsable_flag(JsonUtils.optString(jsonObj, USABLE_FLAG));
        b.setIsrealtime_flag(JsonUtils.optString(jsonObj, ISREALTIME_FLAG));
        b.setFundgroup(JsonUtils.optString(jsonObj, FUND_GROUP ));
        // Runs after the scalar fields so that, if it fails, the strings above are already set on
        // the returned bean.
        b.buildParamOpenFundAccBean(jsonObj);
        // Runs independently of the nested-object helper: an exception in one does not skip the
        // other, because each has its own try block.
        b.buildFundTradeAccInfoList(jsonObj);
        return b;
    }

    /**
     * Fills fundTradeAccInfoList from the JSON array under the fundTradeAccInfoList key, one
     * FundTradeAccInfoListBean per element, keeping the array's order.
     */
    private void buildFundTradeAccInfoList(JSONObject jsonObj){

        try {
            // In org.json, getJSONArray throws JSONException when the key is absent or the value
            // is not an array. That case goes straight to the catch block and leaves the field
            // null.
            JSONArray array = jsonObj.getJSONArray(FUND_TRADE_ACCINFO_LIST);
            // An array of length 0 skips the block, so an empty JSON array leaves the field null
            // rather than setting an empty list.
            if(array != null && array.length() > 0){
                // Collects the beans in a local list first, so the field is replaced only after
                // every element has been read.
                ArrayList<FundTradeAccInfoListBean> infoListBeans = new ArrayList<>();
                for (int i = 0 ; i < array.length(); i++){
                    FundTradeAccInfoListBean b = new FundTradeAccInfoListBean();
                    // Throws JSONException if the element at i is not an object. For example, in
                    // an array of three items where item 1 is a string, item 0 is built and added
                    // to the local list, the exception at i equal to 1 skips the rest, and the
                    // field is never set.
                    JSONObject info = array.getJSONObject(i);
                    // Each element key is read with JsonUtils.optString, so a missing key inside
                    // an element does not abort the loop.
                    b.setBankName(JsonUtils.optString(info,BANK_NAME));
                    b.setBranchBank(JsonUtils.optString(info,BRANCH_BANK));
                    b.setBankCode(JsonUtils.optString(info,BANK_CODE ));
                    b.setCapitalAcco(JsonUtils.optString(info,CAPITALACCO));
                    b.setIdentityTypeInBank(JsonUtils.optString(info,IDENTITY_TYPE_IN_BANK));
                    b.setIdentityNoInBank(JsonUtils.optString(info,IDENTITY_NO_INBANK));
                    b.setBankAccount(JsonUtils.optString(info,BANK_ACCOUNT));
                    b.setCapitalMethod(JsonUtils.optString(info,CAPITALMETHOD));
                    b.setTransActionAccountId(JsonUtils.optString(info,TRANS_ACTION_ACCOUNT_ID));
                    b.setFundTradeAccountSummary(JsonUtils.optString(info,FUND_TRADE_ACCOUNT_SUMMARY));
                    b.setPayMode(JsonUtils.optString(info,PAY_MODE));
                    b.setBranchBankName(JsonUtils.optString(info,BRANCH_BANK_NAME));
                    b.setCapitalMethodText(JsonUtils.optString(info,CAPITAL_METHOD_TEXT));
                    b.setCapitalMethodName(JsonUtils.optString(info,CAPITAL_METHOD_NAME));
                    b.setIndiMaxPurchase(JsonUtils.optString(info,INDI_MAX_PURCHASE));
                    b.setIndiDayMaxSumBuy(JsonUtils.optString(info,INDI_DAY_MAX_SUMBUY));
                    b.setIdentityTypeInBank(JsonUtils.optString(info,IDENTITY_TYPE_IN_BANK));
                    b.setIdentityTypeInBankName(JsonUtils.optString(info,IDENTITY_TYPE_IN_BANK_NAME));
                    b.setIdentityTypeInBankText(JsonUtils.optString(info,IDENTITY_TYPE_IN_BANK_TEXT));
                    b.setValid(JsonUtils.optString(info,VALID));
                    b.setBackflag(JsonUtils.optString(info,BACK_FLAG));
                    b.setTopDayMaxSumBuy(JsonUtils.optString(info,TOP_DAY_MAX_SUMBUY));
                    b.setTopMaxPurchase(JsonUtils.optString(info,TOP_MAX_PURCHASE));
                    b.setBankRate(JsonUtils.optString(info,BANK_RATE));
                    b.setDisCount(JsonUtils.optString(info,DIS_COUNT));
                    // Appends in loop order, so index i of the list matches index i of the JSON
                    // array.
                    infoListBeans.add(b);
                }
                // Reached only when every element was an object; this replaces any list set
                // earlier on the same bean.
                setFundTradeAccInfoList(infoListBeans);
            }
        } catch (JSONException e) {
            // Swallows the exception after printing it, so build still returns the bean with this
            // list unset.
            e.printStackTrace();
        }
    }

    /**
     * Fills paramOpenFundAccBean from the JSON object under the paramOpenFundAccBean key, copying
     * each key as a string into a new ParamOpenFundAccBeanBean.
     */
    private void buildParamOpenFundAccBean(JSONObject jsonObj){
        try {
            // In org.json, getJSONObject throws JSONException when the key is absent or its value
            // is not an object, so a missing nested object goes to the catch block and the field
            // stays null.
            JSONObject paramOpen = jsonObj.getJSONObject(PARAMOPEN_FUNDACC_BEAN);
            if(paramOpen != null){
                ParamOpenFundAccBeanBean b = new ParamOpenFundAccBeanBean();
                // The nested values are read with JsonUtils.optString, so missing keys inside the
                // object do not throw.
                b.setCapitalMethod(JsonUtils.optString(paramOpen,CAPITAL_METHOD));
                b.setTransActionAccountId(JsonUtils.optString(paramOpen,TRANSACTIONA_CCOUNTID));
                b.setTaCode(JsonUtils.optString(paramOpen,TA_CODE));
                b.setFundCode(JsonUtils.optString(paramOpen,FUND_CODE ));
                b.setFundName(JsonUtils.optString(paramOpen,FUND_NAME));
                b.setFundTradeAccountSummary(JsonUtils.optString(paramOpen,FUND_TRADE_ACCOUNT_SUMMARY));
                b.setSupportShareType(JsonUtils.optString(paramOpen,SUPPORT_SHARE_TYPE));
                b.setFundType(JsonUtils.optString(paramOpen,FUND_TYPE));
                b.setRegistrar(JsonUtils.optString(paramOpen,REGISTRAR));
                b.setAppkday(JsonUtils.optString(paramOpen,APPK_DAY));
                b.setConfirmDay(JsonUtils.optString(paramOpen,CONFIRM_DAY));
                b.setBuyUrl(JsonUtils.optString(paramOpen,BUY_URL));
                b.setMoneyToStockFlag(JsonUtils.optString(paramOpen,MONEY_TO_STOCK_FLAG));
                b.setSubsteps(JsonUtils.optString(paramOpen,SUB_STEPS));
                b.setAppkdayflag(JsonUtils.optString(paramOpen,APPK_DAY_FLAG));
                b.setIncomedate(JsonUtils.optString(paramOpen,INCOME_DATE));
                // Sets the nested bean only after all its keys are copied.
                setParamOpenFundAccBean(b);
            }
        } catch (JSONException e) {
            // Prints and ignores the exception, so build continues with the fund trade list and
            // returns the bean without the nested object.
            e.printStackTrace();
        }
    }
}
