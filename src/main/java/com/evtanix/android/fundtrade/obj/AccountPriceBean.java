package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/**
 * The account's prize count of the operations activity: "flag1" prizes still to be sent, "flag2"
 * prizes sent, under the answer's "data"; "code" is "0000" on success.
 */
public class AccountPriceBean {
    private String code;
    private String flag1;
    private String flag2;

    public String getCode() {
        return code;
    }

    public String getFlag1() {
        return flag1;
    }

    public String getFlag2() {
        return flag2;
    }

    /** The bean of the answer, or null when it is no JSON object. */
    public static AccountPriceBean parseJsonObject(String response) {
        try {
            JSONObject json = new JSONObject(response);
            AccountPriceBean bean = new AccountPriceBean();
            bean.code = json.optString("code");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                bean.flag1 = data.optString("flag1");
                bean.flag2 = data.optString("flag2");
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
