package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fixed-income product of the product list: code, name, sequence of the issue, sale status (1 pre-sale,
 * 2 on sale, 3 sold out), pinned flag, yield and its title, term, minimum purchase, open day and the
 * sold-out hint.
 */
public class SolidChargeListBean {
    private String fundCode = "";
    private String fundName = "";
    private String seq = "";
    private String status = "";
    private String isTop = "";
    private String yearsy = "";
    private String yearTitle = "";
    private String deadline = "";
    private String minBuy = "";
    private String openStartDay = "";
    private String doneHint_New = "";

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode == null ? "" : fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName == null ? "" : fundName;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq == null ? "" : seq;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status == null ? "" : status;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop == null ? "" : isTop;
    }

    public String getYearsy() {
        return yearsy;
    }

    public void setYearsy(String yearsy) {
        this.yearsy = yearsy == null ? "" : yearsy;
    }

    public String getYearTitle() {
        return yearTitle;
    }

    public void setYearTitle(String yearTitle) {
        this.yearTitle = yearTitle == null ? "" : yearTitle;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline == null ? "" : deadline;
    }

    public String getMinBuy() {
        return minBuy;
    }

    public void setMinBuy(String minBuy) {
        this.minBuy = minBuy == null ? "" : minBuy;
    }

    public String getOpenStartDay() {
        return openStartDay;
    }

    public void setOpenStartDay(String openStartDay) {
        this.openStartDay = openStartDay == null ? "" : openStartDay;
    }

    public String getDoneHint_New() {
        return doneHint_New;
    }

    public void setDoneHint_New(String doneHint_New) {
        this.doneHint_New = doneHint_New == null ? "" : doneHint_New;
    }

    /** One product. */
    public static SolidChargeListBean parseOne(JSONObject object) {
        if (object == null) {
            return null;
        }
        SolidChargeListBean bean = new SolidChargeListBean();
        bean.fundCode = object.optString("fundcode");
        bean.fundName = object.optString("fundname");
        bean.seq = object.optString("seq");
        bean.status = object.optString("status");
        bean.isTop = object.optString("istop");
        bean.yearsy = object.optString("yearsy");
        bean.yearTitle = object.optString("year_title");
        bean.deadline = object.optString("deadline");
        bean.minBuy = object.optString("minbuy");
        bean.openStartDay = object.optString("openstartday");
        bean.doneHint_New = object.optString("donehint_new");
        return bean;
    }

    /** The products of a JSON list (its text); null when it is not one. */
    public static ArrayList<SolidChargeListBean> parseSolidChargeListBeans(String json) {
        ArrayList<SolidChargeListBean> list = new ArrayList<SolidChargeListBean>();
        if (json == null || json.length() == 0) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                SolidChargeListBean bean = parseOne(array.optJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return list;
    }
}
