package com.evtanix.android.bank.manager;

import java.io.Serializable;

/** A row of the yield ranking. */
public class RevenueRank implements Serializable {
    private String buy;
    private String enddate;
    private String hyear;
    private String id;
    private String month;
    private String name;
    private String net;
    private String now;
    private String nowyear;
    private String ranges;
    private String rate;
    private String tmonth;
    private String totalnet;
    private String twoyear;
    private String tyear;
    private String type;
    private String updatetime;
    private String week;
    private String year;
    private String ztsg;

    public String getBuy() { return buy; }
    public String getEnddate() { return enddate; }
    public String getId() { return id; }
    public String getMonth() { return month; }
    public String getName() { return name; }
    public String getNet() { return net; }
    public String getNowyear() { return nowyear; }
    public String getRate() { return rate; }
    public String getTmonth() { return tmonth; }
    public String getTotalnet() { return totalnet; }
    public String getType() { return type; }
    public String getWeek() { return week; }
    public String getYear() { return year; }
    public String getZtsg() { return ztsg; }
    public void setBuy(String buy) { this.buy = buy; }
    public void setEnddate(String enddate) { this.enddate = enddate; }
    public void setHyear(String hyear) { this.hyear = hyear; }
    public void setId(String id) { this.id = id; }
    public void setMonth(String month) { this.month = month; }
    public void setName(String name) { this.name = name; }
    public void setNet(String net) { this.net = net; }
    public void setNow(String now) { this.now = now; }
    public void setNowyear(String nowyear) { this.nowyear = nowyear; }
    public void setRanges(String ranges) { this.ranges = ranges; }
    public void setRate(String rate) { this.rate = rate; }
    public void setTmonth(String tmonth) { this.tmonth = tmonth; }
    public void setTotalnet(String totalnet) { this.totalnet = totalnet; }
    public void setTwoyear(String twoyear) { this.twoyear = twoyear; }
    public void setTyear(String tyear) { this.tyear = tyear; }
    public void setType(String type) { this.type = type; }
    public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
    public void setWeek(String week) { this.week = week; }
    public void setYear(String year) { this.year = year; }
    public void setZtsg(String ztsg) { this.ztsg = ztsg; }

    /** The rows of the ranking's "data" list, keyed as the ranking's page reads them (the fund's id is "code", its date "syenddate"). */
    public static java.util.ArrayList<RevenueRank> parseRevenueRankList(org.json.JSONArray array) {
        java.util.ArrayList<RevenueRank> list = new java.util.ArrayList<RevenueRank>();
        for (int i = 0; array != null && i < array.length(); i++) {
            org.json.JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            RevenueRank rank = new RevenueRank();
            rank.buy = object.optString("buy");
            rank.enddate = object.optString("syenddate");
            rank.hyear = object.optString("hyear");
            rank.id = object.optString("code");
            rank.month = object.optString("month");
            rank.name = object.optString("name");
            rank.net = object.optString("net");
            rank.now = object.optString("now");
            rank.nowyear = object.optString("nowyear");
            rank.ranges = object.optString("ranges");
            rank.rate = object.optString("rate");
            rank.tmonth = object.optString("tmonth");
            rank.totalnet = object.optString("totalnet");
            rank.twoyear = object.optString("twoyear");
            rank.tyear = object.optString("tyear");
            rank.type = object.optString("type");
            rank.updatetime = object.optString("updatetime");
            rank.week = object.optString("week");
            rank.year = object.optString("year");
            rank.ztsg = object.optString("ztsg");
            list.add(rank);
        }
        return list;
    }
}
