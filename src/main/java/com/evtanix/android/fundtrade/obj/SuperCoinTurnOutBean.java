/*
 * Holds a turn-out result made of two flag strings and a list of per-fund redemption entries,
 * filled from a JSON object. build reads the two flags through JsonUtils.optString and then calls
 * buildRedemptionList. That method turns each element of the array under
 * superCurrencyRedemptionListCur into a nested SuperCurrencyRedemptionListCurBean with seventeen
 * string fields. The outer type and the nested type both implement Parcelable by writing strings
 * in a fixed order and reading them back in that same order in their Parcel constructors. The
 * nested class keeps its JSON key constants private, and the outer parser can still read them
 * because the class is nested inside it.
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
 * Every field is a String or a List and may be null. No value is checked or converted, so callers
 * get the JSON text exactly as JsonUtils.optString returned it.
 */
public class SuperCoinTurnOutBean implements Parcelable {
    private String usable_flag;
    private String isrealtime_flag;
    /**
     * JSON key names read by build and buildRedemptionList. Changing one changes which response
     * field fills the bean.
     */
    private static final String USABLE_FLAG = "usable_flag";
    private static final String ISREALTIME_FLAG = "isrealtime_flag";
    private static final String SUPER_CURRENCY_REDEMPTION_LIST_CUR = "superCurrencyRedemptionListCur";
    /**
     * Stays null until buildRedemptionList finds an array with at least one element. Callers must
     * handle null here, because no empty list is ever stored.
     */
    private List<SuperCurrencyRedemptionListCurBean> superCurrencyRedemptionListCur;

    /**
     * Used by build. All fields start null until the setters fill them.
     */
    public SuperCoinTurnOutBean() {

    }

    public String getUsable_flag() {
        return usable_flag;
    }

    public void setUsable_flag(String usable_flag) {
        this.usable_flag = usable_flag;
    }

    public String getIsrealtime_flag() {
        return isrealtime_flag;
    }

    public void setIsrealtime_flag(String isrealtime_flag) {
        this.isrealtime_flag = isrealtime_flag;
    }

    public List<SuperCurrencyRedemptionListCurBean> getSuperCurrencyRedemptionListCur() {
        return superCurrencyRedemptionListCur;
    }

    public void setSuperCurrencyRedemptionListCur(List<SuperCurrencyRedemptionListCurBean> superCurrencyRedemptionListCur) {
        this.superCurrencyRedemptionListCur = superCurrencyRedemptionListCur;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing special, such as a file descriptor, is written into the
        // Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two strings back in this order. A field added here
        // must be read at the same position there, or values shift into the wrong fields.
        dest.writeString(this.usable_flag);
        dest.writeString(this.isrealtime_flag);
    }

    /**
     * Reads the strings written by writeToParcel, in the same order.
     */
    protected SuperCoinTurnOutBean(Parcel in) {
        this.usable_flag = in.readString();
        this.isrealtime_flag = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance. newArray only allocates a typed array
     * whose slots are all null.
     */
    public static final Creator<SuperCoinTurnOutBean> CREATOR = new Creator<SuperCoinTurnOutBean>() {
        @Override
        public SuperCoinTurnOutBean createFromParcel(Parcel source) {
            return new SuperCoinTurnOutBean(source);
        }

        @Override
        public SuperCoinTurnOutBean[] newArray(int size) {
            return new SuperCoinTurnOutBean[size];
        }
    };


    /**
     * Returns null for a null argument, otherwise a new bean. A JSONException raised while the
     * list is parsed is caught inside buildRedemptionList, so the bean still comes back with its
     * two flags set.
     */
    public static SuperCoinTurnOutBean build(JSONObject json){
        SuperCoinTurnOutBean bean = null;
        if (json != null){
            bean = new SuperCoinTurnOutBean();
            bean.setIsrealtime_flag(JsonUtils.optString(json, ISREALTIME_FLAG));
            bean.setUsable_flag(JsonUtils.optString(json, USABLE_FLAG));
            bean.buildRedemptionList(json);

        }
        return bean;
    }

    /**
     * Builds the list into a local variable and stores it only after every element has parsed. An
     * error on any element therefore leaves the field as it was.
     */
    private void buildRedemptionList(JSONObject json){

        try {
            // getJSONArray throws JSONException when the key is absent or its value is not an
            // array. That goes to the catch below and leaves the list null.
            JSONArray array = json.getJSONArray(SUPER_CURRENCY_REDEMPTION_LIST_CUR);
            // An empty array skips the assignment, so [] and a missing key both leave
            // superCurrencyRedemptionListCur null.
            if (array != null && array.length() > 0){
                List<SuperCurrencyRedemptionListCurBean> curList = new ArrayList<>();
                SuperCurrencyRedemptionListCurBean bean = null;
                JSONObject item = null;
                for (int i = 0;i < array.length(); i++){
                    bean = new SuperCurrencyRedemptionListCurBean();
                    // getJSONObject throws if an element is not an object. For example, with three
                    // elements where index 1 is a number, index 0 is built, then the exception
                    // skips the setter below and none of the entries are kept.
                    item = array.getJSONObject(i);
                    // Each key constant is paired with its matching setter. A mismatch here would
                    // put the value into the wrong field without any error, since every field is a
                    // String.
                    bean.setBank(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.BANK));
                    bean.setFundCode(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.FUND_CODE));
                    bean.setFundName(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.FUND_NAME));
                    bean.setShareType(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.SHARE_TYPE));
                    bean.setTransactionAccountId(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.TRANSACTION_ACCOUNT_ID));
                    bean.setSpUser(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.SP_USER));
                    bean.setBankFundNo(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.BANK_FUND_NO));
                    bean.setAvailableVol(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.AVAILABLE_VOL));
                    bean.setFastcash(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.FAST_CASH));
                    bean.setMinAmount(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.MIN_AMOUNT));
                    bean.setMaxAmount(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.MAX_AMOUNT));
                    bean.setAllAmount(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.ALL_AMOUNT));
                    bean.setToAccountTime(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.TO_ACCOUNT_TIME));
                    bean.setMinRedemptionVol(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.MIN_REDEMPTION_VOL));
                    bean.setYe(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.YE));
                    bean.setIncomeday(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.INCOME_DAY));
                    bean.setPtincomeday(JsonUtils.optString(item,SuperCurrencyRedemptionListCurBean.PTINCOME_DAY));
                    curList.add(bean);
                }
                // Reached only when the loop finished with no exception, so the stored list has
                // one bean per array element, in array order.
                setSuperCurrencyRedemptionListCur(curList);
            }
        } catch (JSONException e) {
            // The error is only printed. build gives no other sign that the list failed to parse.
            e.printStackTrace();
        }

    }

    /**
     * One redemption entry. Amounts and volumes such as minAmount, maxAmount and availableVol are
     * held as text, so they must be parsed before any comparison or arithmetic.
     */
    public static class SuperCurrencyRedemptionListCurBean implements Parcelable{
        /**
         * These keys are read by buildRedemptionList in the enclosing class.
         */
        private static final String BANK = "bank";
        private static final String FUND_CODE = "fundCode";
        private static final String FUND_NAME = "fundName";
        private static final String TRANSACTION_ACCOUNT_ID = "transactionAccountId";
        private static final String BANK_FUND_NO = "bankFundNo";
        private static final String AVAILABLE_VOL = "availableVol";
        private static final String INCOME_DAY = "incomeday";
        private static final String PTINCOME_DAY = "ptincomeday";
        private static final String YE = "ye";
        private static final String ALL_AMOUNT = "allAmount";
        private static final String FAST_CASH = "fastcash" ;//可提现份额
        private static final String TO_ACCOUNT_TIME = "toAccountTime";
        private static final String MIN_REDEMPTION_VOL = "minRedemptionVol";
        private static final String MIN_AMOUNT = "minAmount";
        private static final String MAX_AMOUNT = "maxAmount";
        private static final String SHARE_TYPE = "shareType";
        private static final String BANK_ACCOUNT = "bankAccount";
        private static final String SP_USER = "spUser";
        private static final String BANK_CODE = "bankCode";

        private String allAmount;
        private String ye;
        private String fastcash;
        private String minRedemptionVol;//最低赎回份额

        private String fundName;//基金名称
        private String incomeday;//当日收益

        private String transactionAccountId;//交易账号
        private String bankFundNo;//银行账号

        private String availableVol;//可提现份额

        private String bank;
        private String fundCode;
        private String toAccountTime;
        private String spUser;
        private String ptincomeday;//累计收益
        private String minAmount;
        private String maxAmount;
        private String shareType;


        public  SuperCurrencyRedemptionListCurBean(){

        }

        /**
         * Reads seventeen strings in exactly the order writeToParcel writes them. Swapping two
         * reads would put one value into another field without error, because all of them are
         * strings.
         */
        protected  SuperCurrencyRedemptionListCurBean(Parcel in){
            this.minRedemptionVol = in.readString();
            this.availableVol = in.readString();
            this.spUser = in.readString();
            this.ye = in.readString();
            this.ptincomeday = in.readString();
            this.fundCode = in.readString();
            this.allAmount = in.readString();
            this.fastcash = in.readString();
            this.fundName = in.readString();
            this.maxAmount = in.readString();
            this.incomeday = in.readString();
            this.minAmount = in.readString();
            this.toAccountTime = in.readString();
            this.bankFundNo = in.readString();

            this.transactionAccountId = in.readString();
            this.bank = in.readString();
            this.shareType = in.readString();
        }


        public String getMinRedemptionVol() {
            return minRedemptionVol;
        }

        public void setMinRedemptionVol(String minRedemptionVol) {
            this.minRedemptionVol = minRedemptionVol;
        }

        public String getAvailableVol() {
            return availableVol;
        }

        public void setAvailableVol(String availableVol) {
            this.availableVol = availableVol;
        }

        public String getSpUser() {
            return spUser;
        }

        public void setSpUser(String spUser) {
            this.spUser = spUser;
        }

        public String getYe() {
            return ye;
        }

        public void setYe(String ye) {
            this.ye = ye;
        }

        public String getPtincomeday() {
            return ptincomeday;
        }

        public void setPtincomeday(String ptincomeday) {
            this.ptincomeday = ptincomeday;
        }



        public String getFundCode() {
            return fundCode;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public String getAllAmount() {
            return allAmount;
        }

        public void setAllAmount(String allAmount) {
            this.allAmount = allAmount;
        }

        public String getFastcash() {
            return fastcash;
        }

        public void setFastcash(String fastcash) {
            this.fastcash = fastcash;
        }

        public String getFundName() {
            return fundName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(String maxAmount) {
            this.maxAmount = maxAmount;
        }

        public String getIncomeday() {
            return incomeday;
        }

        public void setIncomeday(String incomeday) {
            this.incomeday = incomeday;
        }


        public String getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(String minAmount) {
            this.minAmount = minAmount;
        }

        public String getToAccountTime() {
            return toAccountTime;
        }

        public void setToAccountTime(String toAccountTime) {
            this.toAccountTime = toAccountTime;
        }

        public String getBankFundNo() {
            return bankFundNo;
        }

        public void setBankFundNo(String bankFundNo) {
            this.bankFundNo = bankFundNo;
        }


        public String getTransactionAccountId() {
            return transactionAccountId;
        }

        public void setTransactionAccountId(String transactionAccountId) {
            this.transactionAccountId = transactionAccountId;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // The write order must match the Parcel constructor's read order field for field. A
            // new field has to go at the same position in both.
            dest.writeString(this.minRedemptionVol);
            dest.writeString(this.availableVol);
            dest.writeString(this.spUser);
            dest.writeString(this.ye);
            dest.writeString(this.ptincomeday);
            dest.writeString(this.fundCode);
            dest.writeString(this.allAmount);
            dest.writeString(this.fastcash);
            dest.writeString(this.fundName);
            dest.writeString(this.maxAmount);
            dest.writeString(this.incomeday);
            dest.writeString(this.minAmount);
            dest.writeString(this.toAccountTime);
            dest.writeString(this.bankFundNo);
            dest.writeString(this.transactionAccountId);
            dest.writeString(this.bank);
            dest.writeString(this.shareType);
        }
    }
}
