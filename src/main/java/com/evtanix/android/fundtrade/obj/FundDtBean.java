/*
 * Holds one fund's plan-investment details read from a JSON response and carries them between
 * Android components as a Parcelable. The two static parserFundDtBean overloads map JSON keys onto
 * the fields through the setters, then hand the same object to the inherited parserBaseData.
 * writeToParcel and the Parcel constructor move the inherited state first and then this class's
 * fields in one fixed order. The four m-prefixed string nodes are set only through their setters
 * and are left out of both JSON parsing and the parcel.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundDtBean extends FundRiskBaseBean implements Parcelable {

    private String taCode;
    private String fundCode;
    private String fundStatus;
    private String fundName;
    private String fundType;
    private String shareType;
    private String defDividendMethod;
    private String registrar;
    private String appDay;
    private String tradeFeeRatioText;
    private String maxPeriod;
    private String planStatus;
    private String minText;
    private String maxText;
    private String fundTypeName;
    private String tradeFeeRatioByDiscountText;
    private String disposeTradeFeeRatio;
    private String disposeDiscount;
    /**
     * Read from the JSON key availableVol, and set to 0 when that key is absent or its value
     * cannot be read as a number.
     */
    private double avaiableVol;
    /**
     * Set to 0 when the count key is missing. In the parcel it is written before avaiableVol,
     * which is the reverse of the declaration order.
     */
    private double count;

    // 相关智能定投节点（不参与序列化）
    private String mRealTimeList;
    private String mSmartDefaultInfoList; //默认智能定投方案节点
    private String mPlanInitResultBeanList; //智能定投方案，初始化后返回节点
    private String mListData;

    /**
     * Leaves every field null or 0. Both parsers start from this and then fill the fields through
     * setters.
     */
    public FundDtBean() {}

    /**
     * Reads the parcel in exactly the order writeToParcel writes it: inherited state through
     * super, then the strings, then count and avaiableVol, then the two dispose strings. Adding,
     * removing or reordering a read without the matching write shifts every later value.
     */
    protected FundDtBean(Parcel in) {
        super(in);
        taCode = in.readString();
        fundCode = in.readString();
        fundStatus = in.readString();
        fundName = in.readString();
        fundType = in.readString();
        shareType = in.readString();
        defDividendMethod = in.readString();
        registrar = in.readString();
        appDay = in.readString();
        tradeFeeRatioText = in.readString();
        maxPeriod = in.readString();
        planStatus = in.readString();
        minText = in.readString();
        maxText = in.readString();
        fundTypeName = in.readString();
        tradeFeeRatioByDiscountText = in.readString();
        // count is read before avaiableVol to match the write order. Because both are doubles,
        // swapping one side would silently exchange the two values instead of failing.
        count = in.readDouble();
        avaiableVol = in.readDouble();
        disposeTradeFeeRatio = in.readString();
        disposeDiscount = in.readString();
    }

    /**
     * Writes the inherited state first so the Parcel constructor's super(in) call can consume it
     * before reading this class's fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(taCode);
        dest.writeString(fundCode);
        dest.writeString(fundStatus);
        dest.writeString(fundName);
        dest.writeString(fundType);
        dest.writeString(shareType);
        dest.writeString(defDividendMethod);
        dest.writeString(registrar);
        dest.writeString(appDay);
        dest.writeString(tradeFeeRatioText);
        dest.writeString(maxPeriod);
        dest.writeString(planStatus);
        dest.writeString(minText);
        dest.writeString(maxText);
        dest.writeString(fundTypeName);
        dest.writeString(tradeFeeRatioByDiscountText);
        dest.writeDouble(count);
        dest.writeDouble(avaiableVol);
        dest.writeString(disposeTradeFeeRatio);
        dest.writeString(disposeDiscount);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to unmarshal instances, so it
     * must keep that name. createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<FundDtBean> CREATOR = new Creator<FundDtBean>() {
        @Override
        public FundDtBean createFromParcel(Parcel in) {
            return new FundDtBean(in);
        }

        @Override
        public FundDtBean[] newArray(int size) {
            // Allocates an array of null slots for the framework to fill.
            return new FundDtBean[size];
        }
    };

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

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getDefDividendMethod() {
        return defDividendMethod;
    }

    public void setDefDividendMethod(String defDividendMethod) {
        this.defDividendMethod = defDividendMethod;
    }

    public String getRegistrar() {
        return registrar;
    }

    public void setRegistrar(String registrar) {
        this.registrar = registrar;
    }

    public String getAppDay() {
        return appDay;
    }

    public void setAppDay(String appDay) {
        this.appDay = appDay;
    }

    public String getTradeFeeRatioText() {
        return tradeFeeRatioText;
    }

    public void setTradeFeeRatioText(String tradeFeeRatioText) {
        this.tradeFeeRatioText = tradeFeeRatioText;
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

    public String getFundTypeName() {
        return fundTypeName;
    }

    public void setFundTypeName(String fundTypeName) {
        this.fundTypeName = fundTypeName;
    }

    public String getTradeFeeRatioByDiscountText() {
        return tradeFeeRatioByDiscountText;
    }

    public void setTradeFeeRatioByDiscountText(String tradeFeeRatioByDiscountText) {
        this.tradeFeeRatioByDiscountText = tradeFeeRatioByDiscountText;
    }

    public String getDisposeTradeFeeRatio() {
        return disposeTradeFeeRatio;
    }

    public void setDisposeTradeFeeRatio(String disposeTradeFeeRatio) {
        this.disposeTradeFeeRatio = disposeTradeFeeRatio;
    }

    public double getAvaiableVol() {
        return avaiableVol;
    }

    public void setAvaiableVol(double avaiableVol) {
        this.avaiableVol = avaiableVol;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }


    public String getDisposeDiscount() {
        return disposeDiscount;
    }

    public void setDisposeDiscount(String disposeDiscount) {
        this.disposeDiscount = disposeDiscount;
    }


    /**
     * Neither parser fills this value and the parcel does not restore it, so it holds only the
     * string a caller last set.
     */
    public String getRealTimeList() {
        return mRealTimeList;
    }

    public void setRealTimeList(String realTimeList) {
        this.mRealTimeList = realTimeList;
    }

    /**
     * 默认智能定投方案节点
     */
    public String getSmartDefaultInfoList() {
        return mSmartDefaultInfoList;
    }

    public void setSmartDefaultInfoList(String planInfoList) {
        this.mSmartDefaultInfoList = planInfoList;
    }

    public String getPlanInitResultBeanList() {
        return mPlanInitResultBeanList;
    }

    public void setPlanInitResultBeanList(String planInitResultBeanList) {
        this.mPlanInitResultBeanList = planInitResultBeanList;
    }

    public String getListData() {
        return mListData;
    }

    public void setListData(String listData) {
        this.mListData = listData;
    }

    /**
     * Maps each string key with optString, so a missing key yields an empty string rather than
     * null. Each numeric key goes through optDouble with a default of 0. The keys availableVol and
     * disposetradefeeratio differ in spelling or case from their setters. parserBaseData runs
     * last, after every field of this class is set.
     */
    public static FundDtBean parserFundDtBean(JSONObject object) {
        FundDtBean b = new FundDtBean();
        b.setTaCode(object.optString("taCode"));
        b.setFundCode(object.optString("fundCode"));
        b.setFundStatus(object.optString("fundStatus"));
        b.setFundName(object.optString("fundName"));
        b.setFundType(object.optString("fundType"));
        b.setShareType(object.optString("shareType"));
        b.setDefDividendMethod(object.optString("defDividendMethod"));
        b.setRegistrar(object.optString("registrar"));
        b.setAppDay(object.optString("appDay"));
        b.setTradeFeeRatioText(object.optString("tradeFeeRatioText"));
        b.setMaxPeriod(object.optString("maxPeriod"));
        b.setPlanStatus(object.optString("planStatus"));
        b.setMinText(object.optString("minText"));
        b.setMaxText(object.optString("maxText"));
        b.setFundTypeName(object.optString("fundTypeName"));
        b.setTradeFeeRatioByDiscountText(object.optString("tradeFeeRatioByDiscountText"));
        // Example: a count value of the string "3" gives 3.0, because optDouble converts numeric
        // strings. A value of "x", or no key at all, gives 0.
        b.setCount(object.optDouble("count", 0));
        b.setAvaiableVol(object.optDouble("availableVol", 0));
        b.setDisposeTradeFeeRatio(object.optString("disposetradefeeratio"));
        b.setDisposeDiscount(object.optString("disposeDiscount"));
        // Fills the inherited fields from the same JSON object.
        b.parserBaseData(object);
        return b;
    }

    /**
     * Returns null for a null or empty array. Otherwise it builds the bean from element 0 alone
     * and ignores any later elements. It uses the same key mapping as the JSONObject overload, so
     * a key change must be made in both.
     */
    public static FundDtBean parserFundDtBean(JSONArray array) {
        if (null == array || array.length() == 0) {
            return null;
        }
        JSONObject object = array.optJSONObject(0);
        FundDtBean b = new FundDtBean();
        b.setTaCode(object.optString("taCode"));
        b.setFundCode(object.optString("fundCode"));
        b.setFundStatus(object.optString("fundStatus"));
        b.setFundName(object.optString("fundName"));
        b.setFundType(object.optString("fundType"));
        b.setShareType(object.optString("shareType"));
        b.setDefDividendMethod(object.optString("defDividendMethod"));
        b.setRegistrar(object.optString("registrar"));
        b.setAppDay(object.optString("appDay"));
        b.setTradeFeeRatioText(object.optString("tradeFeeRatioText"));
        b.setMaxPeriod(object.optString("maxPeriod"));
        b.setPlanStatus(object.optString("planStatus"));
        b.setMinText(object.optString("minText"));
        b.setMaxText(object.optString("maxText"));
        b.setFundTypeName(object.optString("fundTypeName"));
        b.setTradeFeeRatioByDiscountText(object.optString("tradeFeeRatioByDiscountText"));
        b.setCount(object.optDouble("count", 0));
        b.setAvaiableVol(object.optDouble("availableVol", 0));
        b.setDisposeTradeFeeRatio(object.optString("disposetradefeeratio"));
        b.setDisposeDiscount(object.optString("disposeDiscount"));
        b.parserBaseData(object);
        return b;
    }
}
