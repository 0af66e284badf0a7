package com.evtanix.android.fundtrade.obj;

/** A conversion's confirmed result: a buy's result with the target fund's code, name, NAV, volume and fees. */
public class ConvertResultDetail extends TradeResultDetail {
    private String nd__targetnav;
    private String nd_cfmvoloftargetfund;
    private String nd_changefee;
    private String nd_recuperatefee;
    private String vc_codeoftargetfund;
    private String vc_codeoftargetfundname;

    public String getNd__targetnav() {
        return nd__targetnav;
    }

    public void setNd__targetnav(String nd__targetnav) {
        this.nd__targetnav = nd__targetnav;
    }

    public String getNd_cfmvoloftargetfund() {
        return nd_cfmvoloftargetfund;
    }

    public void setNd_cfmvoloftargetfund(String nd_cfmvoloftargetfund) {
        this.nd_cfmvoloftargetfund = nd_cfmvoloftargetfund;
    }

    public String getNd_changefee() {
        return nd_changefee;
    }

    public void setNd_changefee(String nd_changefee) {
        this.nd_changefee = nd_changefee;
    }

    public String getNd_recuperatefee() {
        return nd_recuperatefee;
    }

    public void setNd_recuperatefee(String nd_recuperatefee) {
        this.nd_recuperatefee = nd_recuperatefee;
    }

    public String getVc_codeoftargetfund() {
        return vc_codeoftargetfund;
    }

    public void setVc_codeoftargetfund(String vc_codeoftargetfund) {
        this.vc_codeoftargetfund = vc_codeoftargetfund;
    }

    public String getVc_codeoftargetfundname() {
        return vc_codeoftargetfundname;
    }

    public void setVc_codeoftargetfundname(String vc_codeoftargetfundname) {
        this.vc_codeoftargetfundname = vc_codeoftargetfundname;
    }
}
