package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/**
 * The answer to a fixed-income renewal or its cancellation: the message, and the return code of
 * its "singleData" ("ovRETCODE", "0000" on success).
 */
public class SolidIncomeRenewalInfo {
    private String message;
    private SingleDataBean singleData;

    /** The info of the answer, or null when it is no JSON object. */
    public static SolidIncomeRenewalInfo parseNetworkResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            SolidIncomeRenewalInfo info = new SolidIncomeRenewalInfo();
            info.message = json.optString("message");
            JSONObject data = json.optJSONObject("singleData");
            if (data != null) {
                info.singleData = new SingleDataBean();
                info.singleData.ovRETCODE = data.optString("ovRETCODE");
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public String getMessage() {
        return message;
    }

    public SingleDataBean getSingleData() {
        return singleData;
    }

    public static class SingleDataBean {
        private String ovRETCODE;

        public String getOvRETCODE() {
            return ovRETCODE;
        }
    }
}
