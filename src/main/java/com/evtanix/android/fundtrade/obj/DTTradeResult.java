package com.evtanix.android.fundtrade.obj;

public class DTTradeResult {
    private String c_defdividendmethod;
    private String c_sharetype;
    private String nd_charge;
    private String nd_confirmedamount;
    private String nd_confirmedvol;
    private String nd_discountrateofcommission;
    private String nd_nav;
    private String vc_businesscode;
    private String vc_businessname;
    private String vc_errmsg;
    private String vc_fundcode;
    private String vc_fundname;
    private String vc_returncode;
    private String vc_taserialno;
    private String vc_transactionaccountid;
    private String vc_transactioncfmdate;

    public String getC_defdividendmethod() {
        return c_defdividendmethod;
    }

    public void setC_defdividendmethod(String c_defdividendmethod) {
        this.c_defdividendmethod = c_defdividendmethod;
    }

    public String getC_sharetype() {
        return c_sharetype;
    }

    public void setC_sharetype(String c_sharetype) {
        this.c_sharetype = c_sharetype;
    }

    public String getNd_charge() {
        return nd_charge;
    }

    public void setNd_charge(String nd_charge) {
        this.nd_charge = nd_charge;
    }

    public String getNd_confirmedamount() {
        return nd_confirmedamount;
    }

    public void setNd_confirmedamount(String nd_confirmedamount) {
        this.nd_confirmedamount = nd_confirmedamount;
    }

    public String getNd_confirmedvol() {
        return nd_confirmedvol;
    }

    public void setNd_confirmedvol(String nd_confirmedvol) {
        this.nd_confirmedvol = nd_confirmedvol;
    }

    public String getNd_discountrateofcommission() {
        return nd_discountrateofcommission;
    }

    public void setNd_discountrateofcommission(String nd_discountrateofcommission) {
        this.nd_discountrateofcommission = nd_discountrateofcommission;
    }

    public String getNd_nav() {
        return nd_nav;
    }

    public void setNd_nav(String nd_nav) {
        this.nd_nav = nd_nav;
    }

    public String getVc_businesscode() {
        return vc_businesscode;
    }

    public void setVc_businesscode(String vc_businesscode) {
        this.vc_businesscode = vc_businesscode;
    }

    public String getVc_businessname() {
        return vc_businessname;
    }

    public void setVc_businessname(String vc_businessname) {
        this.vc_businessname = vc_businessname;
    }

    public String getVc_errmsg() {
        return vc_errmsg;
    }

    public void setVc_errmsg(String vc_errmsg) {
        this.vc_errmsg = vc_errmsg;
    }

    public String getVc_fundcode() {
        return vc_fundcode;
    }

    public void setVc_fundcode(String vc_fundcode) {
        this.vc_fundcode = vc_fundcode;
    }

    public String getVc_fundname() {
        return vc_fundname;
    }

    public void setVc_fundname(String vc_fundname) {
        this.vc_fundname = vc_fundname;
    }

    public String getVc_returncode() {
        return vc_returncode;
    }

    public void setVc_returncode(String vc_returncode) {
        this.vc_returncode = vc_returncode;
    }

    public String getVc_taserialno() {
        return vc_taserialno;
    }

    public void setVc_taserialno(String vc_taserialno) {
        this.vc_taserialno = vc_taserialno;
    }

    public String getVc_transactionaccountid() {
        return vc_transactionaccountid;
    }

    public void setVc_transactionaccountid(String vc_transactionaccountid) {
        this.vc_transactionaccountid = vc_transactionaccountid;
    }

    public String getVc_transactioncfmdate() {
        return vc_transactioncfmdate;
    }

    public void setVc_transactioncfmdate(String vc_transactioncfmdate) {
        this.vc_transactioncfmdate = vc_transactioncfmdate;
    }
}
