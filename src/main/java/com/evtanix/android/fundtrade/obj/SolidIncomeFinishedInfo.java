package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The redemption records of a finished fixed-income holding: the answer's code ("0000" on
 * success) and its rows ("listData").
 */
public class SolidIncomeFinishedInfo {
    private String code;
    private List<ListDataBean> listData;

    /** The info of the answer, or null when it is no JSON object. */
    public static SolidIncomeFinishedInfo parseNetworkResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            SolidIncomeFinishedInfo info = new SolidIncomeFinishedInfo();
            info.code = json.optString("code");
            JSONArray rows = json.optJSONArray("listData");
            if (rows != null) {
                info.listData = new ArrayList<ListDataBean>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ListDataBean bean = new ListDataBean();
                    bean.vc_fundname = row.optString("vc_fundname");
                    bean.vc_fundcode = row.optString("vc_fundcode");
                    bean.nd_holdincome = row.optString("nd_holdincome");
                    bean.yearsy = row.optString("yearsy");
                    bean.nd_cost = row.optString("nd_cost");
                    bean.deadline = row.optString("deadline");
                    bean.vc_startdate = row.optString("vc_startdate");
                    bean.vc_enddate = row.optString("vc_enddate");
                    bean.vc_maturitystartdate = row.optString("vc_maturitystartdate");
                    bean.vc_arrivaldate = row.optString("vc_arrivaldate");
                    bean.vc_bankcode = row.optString("vc_bankcode");
                    bean.vc_bankname = row.optString("vc_bankname");
                    info.listData.add(bean);
                }
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public List<ListDataBean> getListData() {
        return listData;
    }

    public static class ListDataBean {
        private String vc_fundname;
        private String vc_fundcode;
        private String nd_holdincome;
        private String yearsy;
        private String nd_cost;
        private String deadline;
        private String vc_startdate;
        private String vc_enddate;
        private String vc_maturitystartdate;
        private String vc_arrivaldate;
        private String vc_bankcode;
        private String vc_bankname;

        public String getVc_fundname() {
            return vc_fundname;
        }

        public String getVc_fundcode() {
            return vc_fundcode;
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

        public String getVc_maturitystartdate() {
            return vc_maturitystartdate;
        }

        public String getVc_arrivaldate() {
            return vc_arrivaldate;
        }

        public String getVc_bankcode() {
            return vc_bankcode;
        }

        public String getVc_bankname() {
            return vc_bankname;
        }
    }
}
