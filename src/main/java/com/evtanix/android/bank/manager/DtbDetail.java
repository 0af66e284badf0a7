package com.evtanix.android.bank.manager;

import java.io.Serializable;

/** A row of the regular-investment ranking. */
public class DtbDetail implements Serializable {
    private String enddate;
    private String fiveYear;
    private String fundCode;
    private String fundName;
    private String net;
    private String oneYear;
    private String sdtFiveYear;
    private String sdtThreeYear;
    private String sdtTwoYear;
    private String sdtYear;
    private String threeYear;
    private String towYear;

    public String getFiveYear() { return fiveYear; }
    public String getFundCode() { return fundCode; }
    public String getFundName() { return fundName; }
    public String getOneYear() { return oneYear; }
    public String getSdtFiveYear() { return sdtFiveYear; }
    public String getSdtThreeYear() { return sdtThreeYear; }
    public String getSdtTwoYear() { return sdtTwoYear; }
    public String getSdtYear() { return sdtYear; }
    public String getThreeYear() { return threeYear; }
    public String getTowYear() { return towYear; }
    public void setEnddate(String enddate) { this.enddate = enddate; }
    public void setFiveYear(String fiveYear) { this.fiveYear = fiveYear; }
    public void setFundCode(String fundCode) { this.fundCode = fundCode; }
    public void setFundName(String fundName) { this.fundName = fundName; }
    public void setNet(String net) { this.net = net; }
    public void setOneYear(String oneYear) { this.oneYear = oneYear; }
    public void setSdtFiveYear(String sdtFiveYear) { this.sdtFiveYear = sdtFiveYear; }
    public void setSdtThreeYear(String sdtThreeYear) { this.sdtThreeYear = sdtThreeYear; }
    public void setSdtTwoYear(String sdtTwoYear) { this.sdtTwoYear = sdtTwoYear; }
    public void setSdtYear(String sdtYear) { this.sdtYear = sdtYear; }
    public void setThreeYear(String threeYear) { this.threeYear = threeYear; }
    public void setTowYear(String towYear) { this.towYear = towYear; }

    /** The rows of a ranking answer's "data" (the keys of DtbFundViewPagerItem). */
    public static java.util.List<DtbDetail> parseData(org.json.JSONArray data) {
        java.util.List<DtbDetail> list = new java.util.ArrayList<DtbDetail>();
        for (int i = 0; data != null && i < data.length(); i++) {
            org.json.JSONObject obj = data.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            DtbDetail item = new DtbDetail();
            item.setFundCode(obj.optString("code"));
            item.setFundName(obj.optString("name"));
            item.setNet(obj.optString("net"));
            item.setEnddate(obj.optString("enddate"));
            item.setOneYear(obj.optString("dtyear"));
            item.setTowYear(obj.optString("dttwoyear"));
            item.setThreeYear(obj.optString("dttyear"));
            item.setFiveYear(obj.optString("dtfyear"));
            item.setSdtYear(obj.optString("intelldtyear"));
            item.setSdtTwoYear(obj.optString("intelldttwoyear"));
            item.setSdtThreeYear(obj.optString("intelldttyear"));
            item.setSdtFiveYear(obj.optString("intelldtfyear"));
            list.add(item);
        }
        return list;
    }
}
