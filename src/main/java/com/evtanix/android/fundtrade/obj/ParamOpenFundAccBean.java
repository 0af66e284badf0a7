/*
 * Holds one fund entry used when opening a fund account; it is filled from JSON, carried between
 * Android components through a Parcel, and is also Serializable. parseParamOpenFundAccBean and
 * parseParamOpenFundAccBeans build beans with the no-arg constructor and fill them through
 * setCommonProperties, and the list version reads nine more keys for each element. writeToParcel
 * and the CREATOR's readFromParcel walk the same 29 values in the same order, so the two lists
 * must change together. The fields fee, tradeMessage, appSheetSerialNo and code are never read
 * from JSON here; they reach a bean only through setters or a parcel.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开户，网络获取基金列表参数
 * 
 */
public class ParamOpenFundAccBean implements Parcelable, Serializable {
    
    /**
     * Java serialization checks this version number, so changing it makes earlier serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String capitalMethod;
    
    private String taCode;
    
    private String transActionAccountId;
    
    private String fundTradeAccountSummary;
    
    private String fundCode;
    
    private String fundName;
    
    private String minAddBuy;// 追加申购起点
    
    private String supportShareType;
    
    private String fundType;
    
    private String registrar;
    
    private String buyUrl;
    
    private String moneyToStockFlag;//是否是资金转股
    
    private String subSteps;//支持的委托功能
    
    private String branchBankName;
    
    private String proportion;
    
    private String tradeFeeRatio;
    
    private String indiMaxPurchase;
    
    private String fundStatus;
    
    private String disCount;
    
    private String fundRiskLevel;
    
    private String nd_tradeFeeRatio;
    
    private String minBidsAmountByIndi;
    
    /**
     * The only primitive field, so it defaults to 0.0f rather than null. No JSON key fills it, and
     * it is parceled with writeFloat instead of writeString.
     */
    private float fee;
    private String tradeMessage;//交易信息
    /**
     * JSON key for appkday, read in setCommonProperties; the key is private, unlike
     * APPKDAYFLAG_SAME, APPKDAYFLAG_DIFF and CONFIRM_DAY, which other classes can reach.
     */
    private static final String APPKDAY = "appkday";// 申购开放日
    private static final String APPKDAYFLAG = "appkdayflag";
    public static final String APPKDAYFLAG_SAME = "0";
    public static final String APPKDAYFLAG_DIFF = "1";
    public static final String CONFIRM_DAY = "confirmDay";// 份额确认日
    
    /**
     * Android rebuilds parceled beans through this public static CREATOR field; createFromParcel
     * and newArray just delegate to the two helper methods below.
     */
    public static final Creator<ParamOpenFundAccBean> CREATOR = new Creator() {
        @Override
        public ParamOpenFundAccBean createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ParamOpenFundAccBean[] newArray(int size) {
            return createBeanArray(size);
        }

        // Must read the same types in the same order as writeToParcel writes them. Inserting,
        // dropping or swapping one read shifts every later field. For example, moving readFloat
        // off the 21st position would read fee from string data. subSteps and minAddBuy come
        // last in this sequence.
        public ParamOpenFundAccBean readFromParcel(Parcel parcel) {
            // Starts from the no-arg constructor, then overwrites each of the 29 fields with the
            // value read at its position.
            ParamOpenFundAccBean bean = new ParamOpenFundAccBean();
            bean.setCapitalMethod(parcel.readString());
            bean.setTaCode(parcel.readString());
            bean.setTransActionAccountId(parcel.readString());
            bean.setFundTradeAccountSummary(parcel.readString());
            bean.setFundCode(parcel.readString());
            bean.setFundName(parcel.readString());
            bean.setSupportShareType(parcel.readString());
            bean.setFundType(parcel.readString());
            bean.setRegistrar(parcel.readString());
            bean.setBuyUrl(parcel.readString());
            bean.setMoneyToStockFlag(parcel.readString());
            bean.setFundStatus(parcel.readString());
            bean.setDisCount(parcel.readString());
            bean.setFundRiskLevel(parcel.readString());
            bean.setNd_tradeFeeRatio(parcel.readString());
            bean.setMinBidsAmountByIndi(parcel.readString());
            bean.setBranchBankName(parcel.readString());
            bean.setTradeFeeRatio(parcel.readString());
            bean.setIndiMaxPurchase(parcel.readString());
            bean.setProportion(parcel.readString());
            bean.setFee(parcel.readFloat());
            bean.setTradeMessage(parcel.readString());
            // appSheetSerialNo and code are written to the parcel even though no JSON parsing in
            // this class sets them, so values placed with setters survive the round trip.
            bean.setAppSheetSerialNo(parcel.readString());
            bean.setCode(parcel.readString());
            bean.setAppkday(parcel.readString());
            bean.setAppkdayflag(parcel.readString());
            bean.setConfirmDay(parcel.readString());
            bean.setSubSteps(parcel.readString());
            bean.setMinAddBuy(parcel.readString());
            return bean;
        }

        // Returns an array of the given length whose slots are all null; Parcel uses it when it
        // unpacks a typed array of these beans.
        public ParamOpenFundAccBean[] createBeanArray(int length) {
            return new ParamOpenFundAccBean[length];
        }
    };
    
    public String getCapitalMethod() {
        return capitalMethod;
    }

    public void setCapitalMethod(String capitalMethod) {
        this.capitalMethod = capitalMethod;
    }

    public String getTaCode() {
        return taCode;
    }

    public void setTaCode(String taCode) {
        this.taCode = taCode;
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

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }

    public String getDisCount() {
        return disCount;
    }

    public void setDisCount(String disCount) {
        this.disCount = disCount;
    }

    public String getFundRiskLevel() {
        return fundRiskLevel;
    }

    public void setFundRiskLevel(String fundRiskLevel) {
        this.fundRiskLevel = fundRiskLevel;
    }

    public String getFundStatus() {
        return fundStatus;
    }

    public void setFundStatus(String fundStatus) {
        this.fundStatus = fundStatus;
    }

    public String getIndiMaxPurchase() {
        return indiMaxPurchase;
    }

    public void setIndiMaxPurchase(String indiMaxPurchase) {
        this.indiMaxPurchase = indiMaxPurchase;
    }

    public String getNd_tradeFeeRatio() {
        return nd_tradeFeeRatio;
    }

    public void setNd_tradeFeeRatio(String nd_tradeFeeRatio) {
        this.nd_tradeFeeRatio = nd_tradeFeeRatio;
    }

    public String getMinBidsAmountByIndi() {
        return minBidsAmountByIndi;
    }

    public void setMinBidsAmountByIndi(String minBidsAmountByIndi) {
        this.minBidsAmountByIndi = minBidsAmountByIndi;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getTradeFeeRatio() {
        return tradeFeeRatio;
    }

    public void setTradeFeeRatio(String tradeFeeRatio) {
        this.tradeFeeRatio = tradeFeeRatio;
    }

    public float getFee() {
        return fee;
    }

    public String getSubSteps() {
        return subSteps;
    }

    public void setSubSteps(String subSteps) {
        this.subSteps = subSteps;
    }

    public String getMinAddBuy() {
        return minAddBuy;
    }

    public void setMinAddBuy(String minAddBuy) {
        this.minAddBuy = minAddBuy;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    /**
     * appSheetSerialNo and code sit outside the JSON key table, so they stay null unless a setter
     * or a parcel fills them.
     */
    private String appSheetSerialNo; //申请单编号
    private String code;//查询结果

        public String getAppSheetSerialNo() {
            return appSheetSerialNo;
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
            this.appSheetSerialNo = appSheetSerialNo;
    }

    public String getCode() {
            return code;
    }

    public void setCode(String code) {
            this.code = code;
    }

    public String getTradeMessage() {
        return tradeMessage;
    }

    public void setTradeMessage(String tradeMessage) {
        this.tradeMessage = tradeMessage;
    }

    public String getMoneyToStockFlag() {
        return moneyToStockFlag;
    }

    public void setMoneyToStockFlag(String moneyToStockFlag) {
        this.moneyToStockFlag = moneyToStockFlag;
    }

    private String appkday;//申购开放日
    
    public String getAppkday() {
        return appkday;
    }

    /**
     * Filled from the "appkdayflag" key; APPKDAYFLAG_SAME and APPKDAYFLAG_DIFF are public string
     * constants declared beside it.
     */
    private String appkdayflag;

    public String getAppkdayflag() {
        return appkdayflag;
    }

    public void setAppkdayflag(String appkdayflag) {
        this.appkdayflag = appkdayflag;
    }

    public void setAppkday(String appkday) {
        this.appkday = appkday;
    }

    private String confirmDay;// 份额确认日
    
    public String getConfirmDay() {
        return confirmDay;
    }

    public void setConfirmDay(String confirmDay) {
        this.confirmDay = confirmDay;
    }
    
    /**
     * Used by both parsers and by readFromParcel; every String field starts null and fee starts at
     * 0.0f.
     */
    public ParamOpenFundAccBean() {
        super();
    }

    @Override
    public String toString() {
        // Prints only the first ten string fields, capitalMethod through buyUrl. Fee, status,
        // ratio and date fields do not appear in log output.
        return "ParamOpenFundAccBean [capitalMethod=" + capitalMethod + ", taCode=" + taCode + ", transActionAccountId="
                + transActionAccountId + ", fundTradeAccountSummary=" + fundTradeAccountSummary + ", fundCode="
                + fundCode + ", fundName=" + fundName + ", supportShareType=" + supportShareType + ", fundType="
                + fundType + ", registrar=" + registrar + ", buyUrl=" + buyUrl + "]";
    }

    /**
     * Sets 19 of the 29 parceled fields. moneyToStockFlag, subSteps, minAddBuy, fee, tradeMessage,
     * appSheetSerialNo, code, appkday, appkdayflag and confirmDay keep their defaults (null, or
     * 0.0f for fee).
     */
    public ParamOpenFundAccBean(String capitalMethod, String taCode, String transActionAccountId,
            String fundTradeAccountSummary, String fundCode, String fundName, String supportShareType, String fundType,
            String registrar, String buyUrl, String fundStatus, String disCount, String fundRiskLevel,
            String nd_tradeFeeRatio, String minBidsAmountByIndi, String branchBankName, String tradeFeeRatio,
            String indiMaxPurchase, String proportion) {
        super();
        this.capitalMethod = capitalMethod;
        this.taCode = taCode;
        this.transActionAccountId = transActionAccountId;
        this.fundTradeAccountSummary = fundTradeAccountSummary;
        this.fundCode = fundCode;
        this.fundName = fundName;
        this.supportShareType = supportShareType;
        this.fundType = fundType;
        this.registrar = registrar;
        this.buyUrl = buyUrl;
        this.fundStatus = fundStatus;
        this.disCount = disCount;
        this.fundRiskLevel = fundRiskLevel;
        this.nd_tradeFeeRatio = nd_tradeFeeRatio;
        this.minBidsAmountByIndi = minBidsAmountByIndi;
        this.branchBankName = branchBankName;
        this.tradeFeeRatio = tradeFeeRatio;
        this.indiMaxPurchase = indiMaxPurchase;
        this.proportion = proportion;
    }

    /**
     * JSON keys read by the two parsers. Each one equals its field name except SUBSTEPS, so the
     * JSON must use exactly these spellings.
     */
    private static final String CAPITAL_METHOD = "capitalMethod";
    private static final String TACODE = "taCode";
    private static final String TRANS_ACTION_ACCOUNT_ID = "transActionAccountId";
    private static final String FUND_TRADEACCOUNT_SUMMARY = "fundTradeAccountSummary";
    private static final String FUNDCODE = "fundCode";
    private static final String FUNDNAME = "fundName";
    private static final String SUPPORT_SHARE_TYPE = "supportShareType";
    private static final String FUNDTYPE = "fundType";
    private static final String REGISTRAR = "registrar";
    private static final String BUYURL = "buyUrl";
    private static final String FUND_STATUS = "fundStatus"; // 基金申购状态
    private static final String DISCOUNT = "disCount"; // 贴息类型
    private static final String FUND_RISK_LEVEL = "fundRiskLevel"; // 风险级别
    private static final String ND_TRADEFEERATIO = "nd_tradeFeeRatio";
    private static final String MINBIDSAMOUNTBYINDI = "minBidsAmountByIndi"; // 首次申购限额
    private static final String TRADE_FEERATIO = "tradeFeeRatio"; // 交易费率
    private static final String BRANCH_BANK_NAME = "branchBankName"; // 分支银行/营业部网点
    private static final String INDIMAX_PURCHASE = "indiMaxPurchase";
    private static final String PROPORTION = "proportion";
    private static final String MONEYTOSTOCKFLAG ="moneyToStockFlag"; //是否是资金转股
    /**
     * The key is all lowercase "substeps" while the field is subSteps, so a JSON object that
     * spells it "subSteps" leaves the field as an empty string.
     */
    private static final String SUBSTEPS = "substeps";
    private static final String MINADDBUY = "minAddBuy"; 

    /**
     * 通过JSONObject， 得到ParamOpenFundAccBean实例
     */
    public static ParamOpenFundAccBean parseParamOpenFundAccBean(JSONObject jsonObject) {
        ParamOpenFundAccBean paramAddFundAccBean;
        // Never returns null. A null object gives a bean whose fields are all null and whose fee
        // is 0.0f, while a non-null object fills only the 16 common fields. The nine keys that
        // only the list parser reads, such as fundStatus, stay null here.
        if (jsonObject == null) {
            paramAddFundAccBean = new ParamOpenFundAccBean();
        } else {
            paramAddFundAccBean = new ParamOpenFundAccBean();
            setCommonProperties(paramAddFundAccBean, jsonObject);
        }

        return paramAddFundAccBean;
    }

    /**
     * 通过JSONArray， 得到ParamOpenFundAccBeans实例
     */
    public static List<ParamOpenFundAccBean> parseParamOpenFundAccBeans(JSONArray jsonArray) {
        List<ParamOpenFundAccBean> paramOpenFundAccBeans;
        // A null array gives an empty list rather than null. Otherwise the list holds one bean per
        // array element, in array order.
        if (jsonArray == null) {
            paramOpenFundAccBeans = new ArrayList<ParamOpenFundAccBean>();
        } else {
            paramOpenFundAccBeans = new ArrayList<ParamOpenFundAccBean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                ParamOpenFundAccBean bean = new ParamOpenFundAccBean();
                // Each element is read as a JSONObject and passed straight to setCommonProperties,
                // which dereferences it.
                JSONObject obj = jsonArray.optJSONObject(i);
                ParamOpenFundAccBean.setCommonProperties(bean, obj);

                // These nine keys are read only on this list path; the single-object parser leaves
                // these fields null.
                bean.setFundStatus(obj.optString(FUND_STATUS));
                bean.setDisCount(obj.optString(DISCOUNT));
                bean.setFundRiskLevel(obj.optString(FUND_RISK_LEVEL));
                bean.setNd_tradeFeeRatio(obj.optString(ND_TRADEFEERATIO));
                bean.setMinBidsAmountByIndi(obj.optString(MINBIDSAMOUNTBYINDI));
                bean.setBranchBankName(obj.optString(BRANCH_BANK_NAME));
                bean.setTradeFeeRatio(obj.optString(TRADE_FEERATIO));
                bean.setIndiMaxPurchase(obj.optString(INDIMAX_PURCHASE));
                bean.setProportion(obj.optString(PROPORTION));
                // Reads the same keys that setCommonProperties already read through
                // SUPPORT_SHARE_TYPE and FUNDTYPE, so both fields end with the same values.
                bean.setSupportShareType(obj.optString("supportShareType"));
                bean.setFundType(obj.optString("fundType"));
                paramOpenFundAccBeans.add(bean);
            }
        }

        return paramOpenFundAccBeans;
    }

    /**
     * 设置通用公共属性
     */
    public static void setCommonProperties(ParamOpenFundAccBean info, JSONObject obj) {
        // Requires a non-null obj, because each line calls obj.optString directly. Absent keys
        // become empty strings rather than null, and every one of the 16 fields is overwritten
        // even if the bean already held a value.
        info.setCapitalMethod(obj.optString(CAPITAL_METHOD));
        info.setTaCode(obj.optString(TACODE));
        info.setTransActionAccountId(obj.optString(TRANS_ACTION_ACCOUNT_ID));
        info.setFundTradeAccountSummary(obj.optString(FUND_TRADEACCOUNT_SUMMARY));
        info.setFundCode(obj.optString(FUNDCODE));
        info.setFundName(obj.optString(FUNDNAME));
        info.setSupportShareType(obj.optString(SUPPORT_SHARE_TYPE));
        info.setFundType(obj.optString(FUNDTYPE));
        info.setRegistrar(obj.optString(REGISTRAR));
        info.setBuyUrl(obj.optString(BUYURL));
        info.setMoneyToStockFlag(obj.optString(MONEYTOSTOCKFLAG));
        info.setSubSteps(obj.optString(SUBSTEPS));
        
        // The open-day, flag and confirm-day values come from the same object as the fund details,
        // so they describe that one fund.
        info.setAppkday(obj.optString(APPKDAY));
        info.setAppkdayflag(obj.optString(APPKDAYFLAG));
        info.setConfirmDay(obj.optString(CONFIRM_DAY));
        info.setMinAddBuy(obj.optString(MINADDBUY));
    }

    /**
     * Returns 0 because the parcel holds only strings and one float, with no file descriptors or
     * other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. writeString accepts null, and readString gives null back,
        // so beans with unset fields round-trip unchanged.
        dest.writeString(capitalMethod);
        dest.writeString(taCode);
        dest.writeString(transActionAccountId);
        dest.writeString(fundTradeAccountSummary);
        dest.writeString(fundCode);
        dest.writeString(fundName);
        dest.writeString(supportShareType);
        dest.writeString(fundType);
        dest.writeString(registrar);
        dest.writeString(buyUrl);
        dest.writeString(moneyToStockFlag);
        dest.writeString(fundStatus);
        dest.writeString(disCount);
        dest.writeString(fundRiskLevel);
        dest.writeString(nd_tradeFeeRatio);
        dest.writeString(minBidsAmountByIndi);
        dest.writeString(branchBankName);
        dest.writeString(tradeFeeRatio);
        dest.writeString(indiMaxPurchase);
        dest.writeString(proportion);
        // The only non-string value; it is the 21st write, and readFromParcel must call readFloat
        // at exactly that position.
        dest.writeFloat(fee);
        dest.writeString(tradeMessage);
        dest.writeString(appSheetSerialNo);
        dest.writeString(code);
        dest.writeString(appkday);
        dest.writeString(appkdayflag);
        dest.writeString(confirmDay);
        // A new field should be appended after minAddBuy here and at the same point in
        // readFromParcel. Putting it anywhere else shifts every later value in both methods.
        dest.writeString(subSteps);
        dest.writeString(minAddBuy);
    }
}
