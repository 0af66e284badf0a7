package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fixed-income buy that waits for its confirmation: the answer's message, and its "singleData":
 * the return code ("ovRETCODE", "0000" on success), the application's serial number and trade
 * account, and the holding's rows ("ov_cursor").
 */
public class SolidIncomeConfirmingInfo {
    private String message;
    private SingleDataBean singleData;

    /** The info of the answer, or null when it is no JSON object. */
    public static SolidIncomeConfirmingInfo parseNetworkResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            SolidIncomeConfirmingInfo info = new SolidIncomeConfirmingInfo();
            info.message = json.optString("message");
            JSONObject data = json.optJSONObject("singleData");
            if (data != null) {
                SingleDataBean bean = new SingleDataBean();
                bean.ovRETCODE = data.optString("ovRETCODE");
                bean.appsheetserialno = data.optString("appsheetserialno");
                bean.transactionaccountid = data.optString("transactionaccountid");
                bean.ov_cursor = new ArrayList<SingleDataBean.OvCursorBean>();
                JSONArray rows = data.optJSONArray("ov_cursor");
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    SingleDataBean.OvCursorBean cursor = new SingleDataBean.OvCursorBean();
                    cursor.vc_fundcode = row.optString("vc_fundcode");
                    cursor.vc_fundname = row.optString("vc_fundname");
                    cursor.vc_transactioncfmdate = row.optString("vc_transactioncfmdate");
                    cursor.nd_holdincome = row.optString("nd_holdincome");
                    cursor.yearsy = row.optString("yearsy");
                    cursor.nd_cost = row.optString("nd_cost");
                    cursor.deadline = row.optString("deadline");
                    cursor.vc_startdate = row.optString("vc_startdate");
                    cursor.vc_enddate = row.optString("vc_enddate");
                    cursor.vc_maturitydate = row.optString("vc_maturitydate");
                    cursor.cancelflag = row.optString("cancelflag");
                    bean.ov_cursor.add(cursor);
                }
                info.singleData = bean;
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
        private String appsheetserialno;
        private String transactionaccountid;
        private List<OvCursorBean> ov_cursor;

        public String getOvRETCODE() {
            return ovRETCODE;
        }

        public String getAppsheetserialno() {
            return appsheetserialno;
        }

        public String getTransactionaccountid() {
            return transactionaccountid;
        }

        public List<OvCursorBean> getOv_cursor() {
            return ov_cursor;
        }

        public static class OvCursorBean {
            private String vc_fundcode;
            private String vc_fundname;
            private String vc_transactioncfmdate;
            private String nd_holdincome;
            private String yearsy;
            private String nd_cost;
            private String deadline;
            private String vc_startdate;
            private String vc_enddate;
            private String vc_maturitydate;
            private String cancelflag;

            public String getVc_fundcode() {
                return vc_fundcode;
            }

            public String getVc_fundname() {
                return vc_fundname;
            }

            public String getVc_transactioncfmdate() {
                return vc_transactioncfmdate;
            }

            public String getNd_holdincome() {
                return nd_holdincome;
            }

            public String getYearsy() {
                return yearsy;
            }

            public String getNd_cost() {
                return nd_cost;
            }

            public String getDeadline() {
                return deadline;
            }

            public String getVc_startdate() {
                return vc_startdate;
            }

            public String getVc_enddate() {
                return vc_enddate;
            }

            public String getVc_maturitydate() {
                return vc_maturitydate;
            }

            public String getCancelflag() {
                return cancelflag;
            }
        }
    }
}
