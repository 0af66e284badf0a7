package com.evtanix.android.fundtrade.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A bank card the customer trades with: its trade account, bank, card number, pay mode ("0" the
 * bank's own pay, else withholding) and the bank's single and daily limits.
 */
public class FundTradeAccInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String transActionAccountId;
    private String bankCode;
    private String bankName;
    private String bankAccount;
    private String payMode;
    private String one_limit;
    private String day_limit;

    public static FundTradeAccInfo parseFundTradeAccInfo(JSONObject json) {
        FundTradeAccInfo info = new FundTradeAccInfo();
        info.transActionAccountId = json.optString("transActionAccountId");
        info.bankCode = json.optString("bankCode");
        info.bankName = json.optString("bankName");
        info.bankAccount = json.optString("bankAccount");
        info.payMode = json.optString("payMode");
        info.one_limit = json.optString("one_limit");
        info.day_limit = json.optString("day_limit");
        return info;
    }

    /** The cards of the array (empty for none). */
    public static List<FundTradeAccInfo> parseFundTradeAccInfoList(JSONArray array) {
        List<FundTradeAccInfo> list = new ArrayList<FundTradeAccInfo>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                list.add(parseFundTradeAccInfo(json));
            }
        }
        return list;
    }

    public String getTransActionAccountId() {
        return transActionAccountId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getOne_limit() {
        return one_limit;
    }

    public String getDay_limit() {
        return day_limit;
    }
}
