/*
 * Models one row of a detail list as twelve string fields, filled from JSON and movable across a
 * Parcel. builds walks a JSON array, makes one bean per element by reading each key, and collects
 * the beans into an ArrayList. writeToParcel and the Parcel constructor handle the same twelve
 * fields in matching order, and CREATOR uses that constructor to rebuild an instance.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.android.bank.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperDetailListBean implements Parcelable {

    /**
     * Key names read by builds. Each one is paired with a setter there, so renaming a constant
     * changes which JSON field fills that property.
     */
    private static final String FUND_CODE = "fundCode";
    private static final String APP_SHEETSERIAL_NO = "appsheetserialno";
    private static final String TRANSACTIONA_CCOUNT_ID = "transactionaccountid";
    private static final String RETMSG = "retMsg";
    private static final String TOTAL_FUND_UNITS = "totalFundUnits";
    private static final String TOTAL_FEE = "totalFee";
    private static final String CHANGE_CODE = "changeCode";
    private static final String ACCEPT_TIME = "acceptTime";
    private static final String CONFIRM_FLAG = "confirmFlag";
    private static final String CHANGE_TYPE = "changeType";
    private static final String CUST_ID = "custid";
    private static final String CHANGE_TEXT = "changeText";

    private String fundCode;
    private String appsheetserialno;
    private String transactionaccountid;
    private String retMsg;
    private String totalFundUnits;
    private String totalFee;
    private String changeCode;
    private String acceptTime;
    private String confirmFlag;
    private String changeType;
    private String custid;
    private String changeText;

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getAppsheetserialno() {
        return appsheetserialno;
    }

    public void setAppsheetserialno(String appsheetserialno) {
        this.appsheetserialno = appsheetserialno;
    }

    public String getTransactionaccountid() {
        return transactionaccountid;
    }

    public void setTransactionaccountid(String transactionaccountid) {
        this.transactionaccountid = transactionaccountid;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getTotalFundUnits() {
        return totalFundUnits;
    }

    public void setTotalFundUnits(String totalFundUnits) {
        this.totalFundUnits = totalFundUnits;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getChangeCode() {
        return changeCode;
    }

    public void setChangeCode(String changeCode) {
        this.changeCode = changeCode;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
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

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getChangeText() {
        return changeText;
    }

    public void setChangeText(String changeText) {
        this.changeText = changeText;
    }




    /**
     * Used by builds, which fills the fields through the setters.
     */
    public SuperDetailListBean(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor one for one. Inserting a
        // field in only one of the two places shifts every later value.
        dest.writeString(this.fundCode);
        dest.writeString(this.appsheetserialno);
        dest.writeString(this.transactionaccountid);
        dest.writeString(this.retMsg);
        dest.writeString(this.totalFundUnits);
        dest.writeString(this.totalFee);
        dest.writeString(this.changeCode);
        dest.writeString(this.acceptTime);
        dest.writeString(this.confirmFlag);
        dest.writeString(this.changeType);
        dest.writeString(this.custid);
        dest.writeString(this.changeText);
    }

    /**
     * Reads the twelve strings in the same order writeToParcel writes them.
     */
    protected SuperDetailListBean(Parcel in) {
        this.fundCode = in.readString();
        this.appsheetserialno = in.readString();
        this.transactionaccountid = in.readString();
        this.retMsg = in.readString();
        this.totalFundUnits = in.readString();
        this.totalFee = in.readString();
        this.changeCode = in.readString();
        this.acceptTime = in.readString();
        this.confirmFlag = in.readString();
        this.changeType = in.readString();
        this.custid = in.readString();
        this.changeText = in.readString();
    }

    public static final Parcelable.Creator<SuperDetailListBean> CREATOR = new Parcelable.Creator<SuperDetailListBean>() {
        @Override
        public SuperDetailListBean createFromParcel(Parcel source) {
            return new SuperDetailListBean(source);
        }

        @Override
        public SuperDetailListBean[] newArray(int size) {
            return new SuperDetailListBean[size];
        }
    };


    /**
     * Never returns null: a null array gives an empty list. Otherwise the result holds one bean
     * per array element, in array order, up to the first element that fails to parse.
     */
    public static ArrayList<SuperDetailListBean> builds(JSONArray array){
        ArrayList<SuperDetailListBean> beanList = new ArrayList<>();
        if (array != null){
            try {
                SuperDetailListBean bean = null;
                JSONObject item = null;
                int length = array.length();
                for (int i=0;i<length;i++){
                    bean = new SuperDetailListBean();
                    // getJSONObject throws when an element is not an object. For example, with
                    // elements [obj, 5, obj], the bean for index 0 is already added, the exception
                    // ends the loop, and the method returns a list of size 1.
                    item = array.getJSONObject(i);
                    bean.setChangeType(JsonUtils.optString(item ,CHANGE_TYPE));
                    bean.setChangeText(JsonUtils.optString(item,CHANGE_TEXT));
                    bean.setAppsheetserialno(JsonUtils.optString(item,APP_SHEETSERIAL_NO));
                    bean.setTransactionaccountid(JsonUtils.optString(item,TRANSACTIONA_CCOUNT_ID));
                    bean.setTotalFundUnits(JsonUtils.optString(item,TOTAL_FUND_UNITS));
                    bean.setChangeCode(JsonUtils.optString(item,CHANGE_CODE));
                    bean.setRetMsg(JsonUtils.optString(item,RETMSG));
                    bean.setConfirmFlag(JsonUtils.optString(item,CONFIRM_FLAG));
                    bean.setCustid(JsonUtils.optString(item,CUST_ID));
                    bean.setTotalFee(JsonUtils.optString(item,TOTAL_FEE));
                    bean.setFundCode(JsonUtils.optString(item,FUND_CODE));
                    // Calls org.json's optString directly instead of JsonUtils. A missing
                    // acceptTime therefore gets that library's default, an empty string, rather
                    // than an exception.
                    bean.setAcceptTime(item.optString(ACCEPT_TIME));
                    beanList.add(bean);
                }

            } catch (JSONException e) {
                // The error is only printed. The caller receives whatever beans were added before
                // the failing element and cannot tell the list is partial.
                e.printStackTrace();
            }
        }

        return beanList;
    }
}
