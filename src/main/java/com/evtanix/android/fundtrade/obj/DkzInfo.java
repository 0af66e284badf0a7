package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/**
 * The open periods of a periodically open fund ("dkz"): when it can be bought ("purchase_start" to
 * "purchase_end") and redeemed ("redeem_stat" to "redeem_end"), the server's date ("nowtime"), the
 * closing time of an open day ("endtime"), and whether buying, redeeming and the single redemption
 * ("ysdh") are open now ("1").
 */
public class DkzInfo {
    private String purchase_start;
    private String purchase_end;
    private String redeem_stat;
    private String redeem_end;
    private String nowtime;
    private String endTime;
    private boolean canBuy;
    private boolean canSh;
    private boolean ysdh;

    /** The open periods of the fund data, or null when it names none (no such fund). */
    public static DkzInfo parseDkzInfo(JSONObject data) {
        if (data == null || data.optString("purchase_start").length() == 0) {
            return null;
        }
        DkzInfo info = new DkzInfo();
        info.purchase_start = data.optString("purchase_start");
        info.purchase_end = data.optString("purchase_end");
        info.redeem_stat = data.optString("redeem_stat");
        info.redeem_end = data.optString("redeem_end");
        info.nowtime = data.optString("nowtime");
        info.endTime = data.optString("endtime");
        info.canBuy = "1".equals(data.optString("canbuy"));
        info.canSh = "1".equals(data.optString("cansh"));
        info.ysdh = "1".equals(data.optString("ysdh"));
        return info;
    }

    public String getPurchase_start() {
        return purchase_start;
    }

    public String getPurchase_end() {
        return purchase_end;
    }

    public String getRedeem_stat() {
        return redeem_stat;
    }

    public String getRedeem_end() {
        return redeem_end;
    }

    public String getNowtime() {
        return nowtime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public boolean isCanSh() {
        return canSh;
    }

    public boolean isYSDH() {
        return ysdh;
    }
}
