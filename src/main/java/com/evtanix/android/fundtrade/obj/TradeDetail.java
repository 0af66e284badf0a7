package com.evtanix.android.fundtrade.obj;

public class TradeDetail {
    private int agmType;
    private String c_checkflag;
    private String c_confirmflag;
    private String c_confirmflagname;
    private String c_dividendorshare;
    private String c_sharetype;
    private String cancelflag;
    private String capitalmethod;
    private String capitalmethodname;
    private String checkflagname;
    private String isgsflag;
    private String nd_applicationamount;
    private String nd_applicationvol;
    private String nd_confirmedamount;
    private String nd_confirmedvol;
    private String nd_nav;
    private String nd_volofdividendforreinvest;
    private String num;
    private String realcatflag;
    private String realflag;
    private String seq;
    private String showIncomeDay;
    private String sourceFund;
    private String sourceName;
    private String sysTime;
    private String vc_accepttime;
    private String vc_appsheetserialno;
    private String vc_bankaccount;
    private String vc_bankname;
    private String vc_businesscode;
    private String vc_canceltime;
    private String vc_codeoftargetfund;
    private String vc_codeoftargetfundname;
    private String vc_confirmtime;
    private String vc_fundcode;
    private String vc_fundname;
    private String vc_toaccounttime;
    private String vc_transactionaccountid;
    private String vc_transactioncfmdate;
    private String vc_transactiondate;
    private String vc_transactiontime;

    public int getAgmType() {
        return agmType;
    }

    public void setAgmType(int agmType) {
        this.agmType = agmType;
    }

    public String getC_checkflag() {
        return c_checkflag;
    }

    public void setC_checkflag(String c_checkflag) {
        this.c_checkflag = c_checkflag;
    }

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

    public String getC_dividendorshare() {
        return c_dividendorshare;
    }

    public void setC_dividendorshare(String c_dividendorshare) {
        this.c_dividendorshare = c_dividendorshare;
    }

    public String getC_sharetype() {
        return c_sharetype;
    }

    public void setC_sharetype(String c_sharetype) {
        this.c_sharetype = c_sharetype;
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

    public String getCheckflagname() {
        return checkflagname;
    }

    public void setCheckflagname(String checkflagname) {
        this.checkflagname = checkflagname;
    }

    public String getIsgsflag() {
        return isgsflag;
    }

    public void setIsgsflag(String isgsflag) {
        this.isgsflag = isgsflag;
    }

    public String getNd_applicationamount() {
        return nd_applicationamount;
    }

    public void setNd_applicationamount(String nd_applicationamount) {
        this.nd_applicationamount = nd_applicationamount;
    }

    public String getNd_applicationvol() {
        return nd_applicationvol;
    }

    public void setNd_applicationvol(String nd_applicationvol) {
        this.nd_applicationvol = nd_applicationvol;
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

    public String getNd_nav() {
        return nd_nav;
    }

    public void setNd_nav(String nd_nav) {
        this.nd_nav = nd_nav;
    }

    public String getNd_volofdividendforreinvest() {
        return nd_volofdividendforreinvest;
    }

    public void setNd_volofdividendforreinvest(String nd_volofdividendforreinvest) {
        this.nd_volofdividendforreinvest = nd_volofdividendforreinvest;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRealcatflag() {
        return realcatflag;
    }

    public void setRealcatflag(String realcatflag) {
        this.realcatflag = realcatflag;
    }

    public String getRealflag() {
        return realflag;
    }

    public void setRealflag(String realflag) {
        this.realflag = realflag;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getShowIncomeDay() {
        return showIncomeDay;
    }

    public void setShowIncomeDay(String showIncomeDay) {
        this.showIncomeDay = showIncomeDay;
    }

    public String getSourceFund() {
        return sourceFund;
    }

    public void setSourceFund(String sourceFund) {
        this.sourceFund = sourceFund;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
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

    public String getVc_canceltime() {
        return vc_canceltime;
    }

    public void setVc_canceltime(String vc_canceltime) {
        this.vc_canceltime = vc_canceltime;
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

    public String getVc_toaccounttime() {
        return vc_toaccounttime;
    }

    public void setVc_toaccounttime(String vc_toaccounttime) {
        this.vc_toaccounttime = vc_toaccounttime;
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
