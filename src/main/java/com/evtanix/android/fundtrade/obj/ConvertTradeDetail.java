package com.evtanix.android.fundtrade.obj;

public class ConvertTradeDetail {
    private String c_confirmflag;
    private String c_confirmflagname;
    private String c_sharetype;
    private String c_targetsharetype;
    private String cancelflag;
    private String capitalmethod;
    private String capitalmethodname;
    private String nd_applicationvol;
    private String nd_cfmvoloftargetfund;
    private String num;
    private String seq;
    private String vc_accepttime;
    private String vc_appsheetserialno;
    private String vc_bankaccount;
    private String vc_bankname;
    private String vc_businesscode;
    private String vc_codeoftargetfund;
    private String vc_codeoftargetfundname;
    private String vc_confirmtime;
    private String vc_fundcode;
    private String vc_fundname;
    private String vc_transactionaccountid;
    private String vc_transactiondate;
    private String vc_transactiontime;

    public String getC_confirmflag() {
        return c_confirmflag;
    }

    public void setC_confirmflag(String c_confirmflag) {
        this.c_confirmflag = c_confirmflag;
    }

    public String getC_confirmflagname() {
        return c_confirmflagname;
    }

    public void setC_confirmflagname(String c_confirmflagname) {
        this.c_confirmflagname = c_confirmflagname;
    }

    public String getC_sharetype() {
        return c_sharetype;
    }

    public void setC_sharetype(String c_sharetype) {
        this.c_sharetype = c_sharetype;
    }

    public String getC_targetsharetype() {
        return c_targetsharetype;
    }

    public void setC_targetsharetype(String c_targetsharetype) {
        this.c_targetsharetype = c_targetsharetype;
    }

    public String getCancelflag() {
        return cancelflag;
    }

    public void setCancelflag(String cancelflag) {
        this.cancelflag = cancelflag;
    }

    public String getCapitalmethod() {
        return capitalmethod;
    }

    public void setCapitalmethod(String capitalmethod) {
        this.capitalmethod = capitalmethod;
    }

    public String getCapitalmethodname() {
        return capitalmethodname;
    }

    public void setCapitalmethodname(String capitalmethodname) {
        this.capitalmethodname = capitalmethodname;
    }

    public String getNd_applicationvol() {
        return nd_applicationvol;
    }

    public void setNd_applicationvol(String nd_applicationvol) {
        this.nd_applicationvol = nd_applicationvol;
    }

    public String getNd_cfmvoloftargetfund() {
        return nd_cfmvoloftargetfund;
    }

    public void setNd_cfmvoloftargetfund(String nd_cfmvoloftargetfund) {
        this.nd_cfmvoloftargetfund = nd_cfmvoloftargetfund;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getVc_accepttime() {
        return vc_accepttime;
    }

    public void setVc_accepttime(String vc_accepttime) {
        this.vc_accepttime = vc_accepttime;
    }

    public String getVc_appsheetserialno() {
        return vc_appsheetserialno;
    }

    public void setVc_appsheetserialno(String vc_appsheetserialno) {
        this.vc_appsheetserialno = vc_appsheetserialno;
    }

    public String getVc_bankaccount() {
        return vc_bankaccount;
    }

    public void setVc_bankaccount(String vc_bankaccount) {
        this.vc_bankaccount = vc_bankaccount;
    }

    public String getVc_bankname() {
        return vc_bankname;
    }

    public void setVc_bankname(String vc_bankname) {
        this.vc_bankname = vc_bankname;
    }

    public String getVc_businesscode() {
        return vc_businesscode;
    }

    public void setVc_businesscode(String vc_businesscode) {
        this.vc_businesscode = vc_businesscode;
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

    public String getVc_confirmtime() {
        return vc_confirmtime;
    }

    public void setVc_confirmtime(String vc_confirmtime) {
        this.vc_confirmtime = vc_confirmtime;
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

    public String getVc_transactionaccountid() {
        return vc_transactionaccountid;
    }

    public void setVc_transactionaccountid(String vc_transactionaccountid) {
        this.vc_transactionaccountid = vc_transactionaccountid;
    }

    public String getVc_transactiondate() {
        return vc_transactiondate;
    }

    public void setVc_transactiondate(String vc_transactiondate) {
        this.vc_transactiondate = vc_transactiondate;
    }

    public String getVc_transactiontime() {
        return vc_transactiontime;
    }

    public void setVc_transactiontime(String vc_transactiontime) {
        this.vc_transactiontime = vc_transactiontime;
    }
}
