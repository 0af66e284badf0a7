package com.evtanix.android.bank.ifund.fragment;

import org.json.JSONObject;

/**
 * A fixed-income product's detail as /interface/fixedincome/fundInfo/ sends it in "data": sale status
 * (1 pre-sale, 2 on sale, 3 sold out), sale window and server time, yield, amounts, rules, fees
 * and the earlier issues (history_refer, a JSON list).
 */
public class SolidChargeDetailsBean {
    private String fundname = "";
    private String fullname = "";
    private String type = "";
    private String manager = "";
    private String status = "";
    private String risklevel = "";
    private String yearsy = "";
    private String year_title = "";
    private String deadline = "";
    private String minbuy = "";
    private String nowtime = "";
    private String openstartday = "";
    private String old_openstartday = "";
    private String openendday = "";
    private String maturitydate = "";
    private String arrivaldate = "";
    private String transactioncfmdate = "";
    private String is_show_time = "";
    private String percent_sold = "";
    private String amount_not_sold = "";
    private String tradefeeratio = "";
    private String redeem_rate = "";
    private String redeem_note = "";
    private String contract = "";
    private String share_url = "";
    private String history_refer = "";

    public String getFundname() {
        return fundname;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname == null ? "" : fundname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname == null ? "" : fullname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager == null ? "" : manager;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status == null ? "" : status;
    }

    public String getRisklevel() {
        return risklevel;
    }

    public void setRisklevel(String risklevel) {
        this.risklevel = risklevel == null ? "" : risklevel;
    }

    public String getYearsy() {
        return yearsy;
    }

    public void setYearsy(String yearsy) {
        this.yearsy = yearsy == null ? "" : yearsy;
    }

    public String getYear_title() {
        return year_title;
    }

    public void setYear_title(String year_title) {
        this.year_title = year_title == null ? "" : year_title;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline == null ? "" : deadline;
    }

    public String getMinbuy() {
        return minbuy;
    }

    public void setMinbuy(String minbuy) {
        this.minbuy = minbuy == null ? "" : minbuy;
    }

    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime == null ? "" : nowtime;
    }

    public String getOpenstartday() {
        return openstartday;
    }

    public void setOpenstartday(String openstartday) {
        this.openstartday = openstartday == null ? "" : openstartday;
    }

    public String getOld_openstartday() {
        return old_openstartday;
    }

    public void setOld_openstartday(String old_openstartday) {
        this.old_openstartday = old_openstartday == null ? "" : old_openstartday;
    }

    public String getOpenendday() {
        return openendday;
    }

    public void setOpenendday(String openendday) {
        this.openendday = openendday == null ? "" : openendday;
    }

    public String getMaturitydate() {
        return maturitydate;
    }

    public void setMaturitydate(String maturitydate) {
        this.maturitydate = maturitydate == null ? "" : maturitydate;
    }

    public String getArrivaldate() {
        return arrivaldate;
    }

    public void setArrivaldate(String arrivaldate) {
        this.arrivaldate = arrivaldate == null ? "" : arrivaldate;
    }

    public String getTransactioncfmdate() {
        return transactioncfmdate;
    }

    public void setTransactioncfmdate(String transactioncfmdate) {
        this.transactioncfmdate = transactioncfmdate == null ? "" : transactioncfmdate;
    }

    public String getIs_show_time() {
        return is_show_time;
    }

    public void setIs_show_time(String is_show_time) {
        this.is_show_time = is_show_time == null ? "" : is_show_time;
    }

    public String getPercent_sold() {
        return percent_sold;
    }

    public void setPercent_sold(String percent_sold) {
        this.percent_sold = percent_sold == null ? "" : percent_sold;
    }

    public String getAmount_not_sold() {
        return amount_not_sold;
    }

    public void setAmount_not_sold(String amount_not_sold) {
        this.amount_not_sold = amount_not_sold == null ? "" : amount_not_sold;
    }

    public String getTradefeeratio() {
        return tradefeeratio;
    }

    public void setTradefeeratio(String tradefeeratio) {
        this.tradefeeratio = tradefeeratio == null ? "" : tradefeeratio;
    }

    public String getRedeem_rate() {
        return redeem_rate;
    }

    public void setRedeem_rate(String redeem_rate) {
        this.redeem_rate = redeem_rate == null ? "" : redeem_rate;
    }

    public String getRedeem_note() {
        return redeem_note;
    }

    public void setRedeem_note(String redeem_note) {
        this.redeem_note = redeem_note == null ? "" : redeem_note;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract == null ? "" : contract;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url == null ? "" : share_url;
    }

    public String getHistory_refer() {
        return history_refer;
    }

    public void setHistory_refer(String history_refer) {
        this.history_refer = history_refer == null ? "" : history_refer;
    }

    /** The detail in a "data" object (its text); null when it is not one. */
    public static SolidChargeDetailsBean parseSolidChargeDetailsBean(JSONObject object) {
        if (object == null) {
            return null;
        }
        SolidChargeDetailsBean bean = new SolidChargeDetailsBean();
        bean.fundname = object.optString("fundname");
        bean.fullname = object.optString("fullname");
        bean.type = object.optString("type");
        bean.manager = object.optString("manager");
        bean.status = object.optString("status");
        bean.risklevel = object.optString("risklevel");
        bean.yearsy = object.optString("yearsy");
        bean.year_title = object.optString("year_title");
        bean.deadline = object.optString("deadline");
        bean.minbuy = object.optString("minbuy");
        bean.nowtime = object.optString("nowtime");
        bean.openstartday = object.optString("openstartday");
        bean.old_openstartday = object.optString("old_openstartday");
        bean.openendday = object.optString("openendday");
        bean.maturitydate = object.optString("maturitydate");
        bean.arrivaldate = object.optString("arrivaldate");
        bean.transactioncfmdate = object.optString("transactioncfmdate");
        bean.is_show_time = object.optString("is_show_time");
        bean.percent_sold = object.optString("percent_sold");
        bean.amount_not_sold = object.optString("amount_not_sold");
        bean.tradefeeratio = object.optString("tradefeeratio");
        bean.redeem_rate = object.optString("redeem_rate");
        bean.redeem_note = object.optString("redeem_note");
        bean.contract = object.optString("contract");
        bean.share_url = object.optString("share_url");
        bean.history_refer = object.optString("history_refer");
        return bean;
    }

    public static SolidChargeDetailsBean parseSolidChargeDetailsBean(String json) {
        try {
            return parseSolidChargeDetailsBean(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }
}
