/*
 * Holds the details of a single trade record as 47 nullable String fields and carries them between
 * Android components through a Parcel. Values come in through the setters or the 30-argument
 * constructor, or are rebuilt by CREATOR, which calls the Parcel constructor. writeToParcel and
 * that constructor must handle the fields in the same order. No field is parsed or checked, and
 * only getSpCancelToSuperCoin does more than return its field, because it consults ConfigUtil
 * before the stored value.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ConfigUtil;

public class ShenBuyTradeDetail implements Parcelable {
    /**
     * String keys whose values parallel the 14 m-prefixed fields declared below, for example
     * CANCEL_TO_SYB with mCancelToSyb. Renaming a value here does not rename the matching field or
     * its accessors, and renaming a field does not change these values.
     */
    public static final String CANCEL_TO_SUPER_COIN = "cancelToSuperCoin";
    public static final String SP_CANCEL_TO_SUPER_COIN = "spCancelToSuperCoin";
    public static final String CANCEL_TO_SYB = "canceltosyb";
    public static final String FUND_CODE_SYB = "fundcodesyb";
    public static final String FUND_NAME_SYB = "fundnamesyb";
    public static final String REAL_FLAG = "realFlag";
    public static final String REAL_ACT_FLAG = "realActFlag";
    public static final String REAL_CANCEL_FLAG = "realCancelFlag";
    public static final String REAL_USABLE_FLAG = "realUsableFlag";
    public static final String F_TO_ACCOUNT_TIME = "ftoAccountTime";
    public static final String F_TO_SC_ACCOUNT_TIME = "ftoscAccountTime";
    public static final String REAL_FUND_CODE = "realFundCode";
    public static final String REAL_SHARE_TYPE = "realShareType";
    public static final String MONEY_TO_STOCK_TYPE = "moneyToStockType";


    /**
     * The first 30 fields, declared in the exact order the 30-argument constructor assigns them
     * and writeToParcel writes them. Amounts, times and flags alike are plain Strings, so callers
     * get back whatever text, or null, was stored.
     */
    private String seq, fundType, vc_fundcode, vc_fundname, num, cancelflag, vc_accepttime, vc_transactionaccountid, vc_transactiondate,
            vc_transactiontime, c_sharetype, vc_businesscode, vc_businessname, nd_applicationamount, nd_confirmedvol, nd_nav, c_confirmflag,
            c_confirmflagname, checkflagname, c_checkflag, vc_bankaccount, vc_bankname, capitalmethod,
            capitalmethodname, vc_appsheetserialno, vc_confirmtime, vc_toaccounttime, showIncomeDay, sysTime, vc_canceltime;

    /**
     * Filled only by its setter or by a Parcel, not by the 30-argument constructor, so it stays
     * null on objects built that way until it is set.
     */
    private String stockflag;
    private String sourcefund;
    private String sourcefundname;

    /**
     * Fourteen fields that are written to and read from the Parcel after sourcefundname, in this
     * declaration order. No constructor except the Parcel one sets them.
     */
    private String mCancelToSyb, mFundNameSyb, mFundCodeSyb, mRealFlag, mRealActFlag, mRealCancelFlag, mRealUsableFlag, mCancelToSuperCoin, mSpCancelToSuperCoin, mFToAccountTime, mFToScAccountTime, mRealFundCode, mRealShareType, mMoneyToStockType;

    /**
     * Plain accessors from here on return or replace the stored reference without checking it.
     * Strings are immutable, so handing one out exposes no shared mutable state.
     */
    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCancelflag() {
        return cancelflag;
    }

    public void setCancelflag(String cancelflag) {
        this.cancelflag = cancelflag;
    }

    public String getVc_accepttime() {
        return vc_accepttime;
    }

    public void setVc_accepttime(String vc_accepttime) {
        this.vc_accepttime = vc_accepttime;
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

    public String getC_sharetype() {
        return c_sharetype;
    }

    public void setC_sharetype(String c_sharetype) {
        this.c_sharetype = c_sharetype;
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

    public String getShowIncomeDay() {
        return showIncomeDay;
    }

    public void setShowIncomeDay(String showIncomeDay) {
        this.showIncomeDay = showIncomeDay;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getVc_canceltime() {
        return vc_canceltime;
    }

    public void setVc_canceltime(String vc_canceltime) {
        this.vc_canceltime = vc_canceltime;
    }

    public String getNd_applicationamount() {
        return nd_applicationamount;
    }

    public void setNd_applicationamount(String nd_applicationamount) {
        this.nd_applicationamount = nd_applicationamount;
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

    public String getCheckflagname() {
        return checkflagname;
    }

    public void setCheckflagname(String checkflagname) {
        this.checkflagname = checkflagname;
    }

    public String getC_checkflag() {
        return c_checkflag;
    }

    public void setC_checkflag(String c_checkflag) {
        this.c_checkflag = c_checkflag;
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

    public String getVc_appsheetserialno() {
        return vc_appsheetserialno;
    }

    public void setVc_appsheetserialno(String vc_appsheetserialno) {
        this.vc_appsheetserialno = vc_appsheetserialno;
    }

    public String getVc_confirmtime() {
        return vc_confirmtime;
    }

    public void setVc_confirmtime(String vc_confirmtime) {
        this.vc_confirmtime = vc_confirmtime;
    }

    public String getVc_toaccounttime() {
        return vc_toaccounttime;
    }

    public void setVc_toaccounttime(String vc_toaccounttime) {
        this.vc_toaccounttime = vc_toaccounttime;
    }

    public String getStockflag() {
        return stockflag;
    }

    public void setStockflag(String stockflag) {
        this.stockflag = stockflag;
    }

    public String getSourcefund() {
        return sourcefund;
    }

    public void setSourcefund(String sourcefund) {
        this.sourcefund = sourcefund;
    }

    public String getSourcefundname() {
        return sourcefundname;
    }

    public void setSourcefundname(String sourcefundname) {
        this.sourcefundname = sourcefundname;
    }

    /**
     * These accessors read and write the m-prefixed fields directly. Among them, only
     * getSpCancelToSuperCoin adds logic.
     */
    public String getCancelToSyb() {
        return mCancelToSyb;
    }

    public void setCancelToSyb(String cancelToSyb) {
        mCancelToSyb = cancelToSyb;
    }

    public String getFundNameSyb() {
        return mFundNameSyb;
    }

    public void setFundNameSyb(String fundNameSyb) {
        mFundNameSyb = fundNameSyb;
    }

    public String getFundCodeSyb() {
        return mFundCodeSyb;
    }

    public void setFundCodeSyb(String fundCodeSyb) {
        mFundCodeSyb = fundCodeSyb;
    }

    public String getRealFlag() {
        return mRealFlag;
    }

    public void setRealFlag(String realFlag) {
        mRealFlag = realFlag;
    }

    public String getRealActFlag() {
        return mRealActFlag;
    }

    public void setRealActFlag(String realActFlag) {
        mRealActFlag = realActFlag;
    }

    public String getRealCancelFlag() {
        return mRealCancelFlag;
    }

    public void setRealCancelFlag(String realCancelFlag) {
        mRealCancelFlag = realCancelFlag;
    }

    public String getRealUsableFlag() {
        return mRealUsableFlag;
    }

    public void setRealUsableFlag(String realUsableFlag) {
        mRealUsableFlag = realUsableFlag;
    }

    public String getCancelToSuperCoin() {
        return mCancelToSuperCoin;
    }

    public void setCancelToSuperCoin(String cancelToSuperCoin) {
        mCancelToSuperCoin = cancelToSuperCoin;
    }

    /**
     * When ConfigUtil.isSuperCoinCancelDisabled() is true, this getter reports "1" but leaves
     * mSpCancelToSuperCoin unchanged. For example, with "0" stored and the check true, the getter
     * gives "1" while writeToParcel still writes "0". The receiving copy reports "1" only if its
     * own check is true at that time.
     */
    public String getSpCancelToSuperCoin() {
        if (ConfigUtil.isSuperCoinCancelDisabled()) {
            // forced to "1" regardless of the stored value
            return "1";
        }
        return mSpCancelToSuperCoin;
    }

    /**
     * Stores the raw value even while the override is active, so the value set here comes back
     * from the getter once the ConfigUtil check returns false.
     */
    public void setSpCancelToSuperCoin(String spCancelToSuperCoin) {
        mSpCancelToSuperCoin = spCancelToSuperCoin;
    }

    public String getFToAccountTime() {
        return mFToAccountTime;
    }

    public void setFToAccountTime(String FToAccountTime) {
        mFToAccountTime = FToAccountTime;
    }

    public String getFToScAccountTime() {
        return mFToScAccountTime;
    }

    public void setFToScAccountTime(String FToScAccountTime) {
        mFToScAccountTime = FToScAccountTime;
    }

    public String getRealFundCode() {
        return mRealFundCode;
    }

    public void setRealFundCode(String realFundCode) {
        mRealFundCode = realFundCode;
    }

    public String getRealShareType() {
        return mRealShareType;
    }

    public void setRealShareType(String realShareType) {
        mRealShareType = realShareType;
    }

    public String getMoneyToStockType() {
        return mMoneyToStockType;
    }

    /**
     * The parameter shares the field's name, so the this. qualifier is what makes the assignment
     * reach the field. Without it, the parameter would be assigned to itself and the field would
     * keep its old value.
     */
    public void setMoneyToStockType(String mMoneyToStockType) {
        this.mMoneyToStockType = mMoneyToStockType;
    }

    /**
     * Leaves all 47 fields null. Every getter then returns null, except getSpCancelToSuperCoin,
     * which returns "1" when the ConfigUtil check is true.
     */
    public ShenBuyTradeDetail() {
    }

    /**
     * Assigns the first 30 fields by position. Because every parameter is a String, passing two
     * arguments in swapped order still compiles and quietly stores each in the other's field.
     * stockflag, sourcefund, sourcefundname and the 14 m-prefixed fields stay null.
     */
    public ShenBuyTradeDetail(String seq, String fundType, String vc_fundcode, String vc_fundname, String num, String cancelflag, String vc_accepttime,
                              String vc_transactionaccountid, String vc_transactiondate, String vc_transactiontime, String c_sharetype, String vc_businesscode,
                              String vc_businessname, String nd_applicationamount, String nd_confirmedvol, String nd_nav, String c_confirmflag,
                              String c_confirmflagname, String checkflagname, String c_checkflag, String vc_bankaccount, String vc_bankname,
                              String capitalmethod, String capitalmethodname, String vc_appsheetserialno, String vc_confirmtime, String vc_toaccounttime,
                              String showIncomeDay, String sysTime, String vc_canceltime) {
        super();
        this.seq = seq;
        this.fundType = fundType;
        this.vc_fundcode = vc_fundcode;
        this.vc_fundname = vc_fundname;
        this.num = num;
        this.cancelflag = cancelflag;
        this.vc_accepttime = vc_accepttime;
        this.vc_transactionaccountid = vc_transactionaccountid;
        this.vc_transactiondate = vc_transactiondate;
        this.vc_transactiontime = vc_transactiontime;
        this.c_sharetype = c_sharetype;
        this.vc_businesscode = vc_businesscode;
        this.vc_businessname = vc_businessname;
        this.nd_applicationamount = nd_applicationamount;
        this.nd_confirmedvol = nd_confirmedvol;
        this.nd_nav = nd_nav;
        this.c_confirmflag = c_confirmflag;
        this.c_confirmflagname = c_confirmflagname;
        this.checkflagname = checkflagname;
        this.c_checkflag = c_checkflag;
        this.vc_bankaccount = vc_bankaccount;
        this.vc_bankname = vc_bankname;
        this.capitalmethod = capitalmethod;
        this.capitalmethodname = capitalmethodname;
        this.vc_appsheetserialno = vc_appsheetserialno;
        this.vc_confirmtime = vc_confirmtime;
        this.vc_toaccounttime = vc_toaccounttime;
        this.showIncomeDay = showIncomeDay;
        this.sysTime = sysTime;
        this.vc_canceltime = vc_canceltime;
    }

    @Override
    public String toString() {
        return "ShenBuyTradeDetail [seq=" + seq + ", fundType=" + fundType + ", vc_fundcode="
                + vc_fundcode + ", vc_fundname=" + vc_fundname + ", num=" + num + ", "
                + "cancelflag=" + cancelflag + ", vc_accepttime=" + vc_accepttime + ", "
                + "vc_transactionaccountid=" + vc_transactionaccountid + ", vc_transactiondate=" + vc_transactiondate + ", "
                + "vc_transactiontime=" + vc_transactiontime + ", c_sharetype=" + c_sharetype + ", "
                + "vc_businesscode=" + vc_businesscode + ", vc_businessname=" + vc_businessname + ", "
                + "nd_applicationamount=" + nd_applicationamount + ", nd_confirmedvol=" + nd_confirmedvol + ", "
                + "nd_nav=" + nd_nav + ", c_confirmflag=" + c_confirmflag + ", c_confirmflagname=" + c_confirmflagname + ", "
                + "checkflagname=" + checkflagname + ", c_checkflag=" + c_checkflag + ", vc_bankaccount=" + vc_bankaccount + ", "
                + "vc_bankname=" + vc_bankname + ", capitalmethod=" + capitalmethod + ", capitalmethodname=" + capitalmethodname + ", "
                + "vc_appsheetserialno=" + vc_appsheetserialno + ", vc_confirmtime=" + vc_confirmtime + ", "
                + "vc_toaccounttime=" + vc_toaccounttime + ", showIncomeDay=" + showIncomeDay + ", "
                + "sysTime=" + sysTime + ", vc_canceltime=" + vc_canceltime
                + ", stockflag =" + stockflag + ", sourcefund" + sourcefund + ", sourcefundname =" + sourcefundname + "]";
    }

    /**
     * Android rebuilds parceled objects through a public static field named CREATOR. The anonymous
     * class implements the raw Parcelable.Creator, so its overrides return Object and Object[].
     * The assignment to the typed field is therefore an unchecked conversion, which the annotation
     * silences.
     */
    @SuppressWarnings("rawtypes")
    public static final Creator<ShenBuyTradeDetail> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newDetailArray(size);
        }

        public ShenBuyTradeDetail parseFromParcel(Parcel source) {
            return new ShenBuyTradeDetail(source);
        }

        public ShenBuyTradeDetail[] newDetailArray(int size) {
            return new ShenBuyTradeDetail[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(seq);
        dest.writeString(fundType);
        dest.writeString(vc_fundcode);
        dest.writeString(vc_fundname);
        dest.writeString(num);
        dest.writeString(cancelflag);
        dest.writeString(vc_accepttime);
        dest.writeString(vc_transactionaccountid);
        dest.writeString(vc_transactiondate);
        dest.writeString(vc_transactiontime);
        dest.writeString(c_sharetype);
        dest.writeString(vc_businesscode);
        dest.writeString(vc_businessname);
        dest.writeString(nd_applicationamount);
        dest.writeString(nd_confirmedvol);
        dest.writeString(nd_nav);
        dest.writeString(c_confirmflag);
        dest.writeString(c_confirmflagname);
        dest.writeString(checkflagname);
        dest.writeString(c_checkflag);
        dest.writeString(vc_bankaccount);
        dest.writeString(vc_bankname);
        dest.writeString(capitalmethod);
        dest.writeString(capitalmethodname);
        dest.writeString(vc_appsheetserialno);
        dest.writeString(vc_confirmtime);
        dest.writeString(vc_toaccounttime);
        dest.writeString(showIncomeDay);
        dest.writeString(sysTime);
        dest.writeString(vc_canceltime);
        // These three are written after the 30 constructor fields and before the m-prefixed ones,
        // following the declaration order.
        dest.writeString(stockflag);
        dest.writeString(sourcefund);
        dest.writeString(sourcefundname);
        dest.writeString(mCancelToSyb);
        dest.writeString(mFundNameSyb);
        dest.writeString(mFundCodeSyb);
        dest.writeString(mRealFlag);
        dest.writeString(mRealActFlag);
        dest.writeString(mRealCancelFlag);
        dest.writeString(mRealUsableFlag);
        dest.writeString(mCancelToSuperCoin);
        // Writes the field itself, not the getter result, so the ConfigUtil override is never
        // stored in the Parcel.
        dest.writeString(mSpCancelToSuperCoin);
        dest.writeString(mFToAccountTime);
        dest.writeString(mFToScAccountTime);
        dest.writeString(mRealFundCode);
        dest.writeString(mRealShareType);
        dest.writeString(mMoneyToStockType);
    }

    /**
     * Reads the 47 strings back in the same sequence writeToParcel wrote them, and is reached from
     * outside the class through CREATOR. A Parcel written in any other order fills the fields with
     * mismatched values.
     */
    protected ShenBuyTradeDetail(Parcel in) {
        this.seq = in.readString();
        this.fundType = in.readString();
        this.vc_fundcode = in.readString();
        this.vc_fundname = in.readString();
        this.num = in.readString();
        this.cancelflag = in.readString();
        this.vc_accepttime = in.readString();
        this.vc_transactionaccountid = in.readString();
        this.vc_transactiondate = in.readString();
        this.vc_transactiontime = in.readString();
        this.c_sharetype = in.readString();
        this.vc_businesscode = in.readString();
        this.vc_businessname = in.readString();
        this.nd_applicationamount = in.readString();
        this.nd_confirmedvol = in.readString();
        this.nd_nav = in.readString();
        this.c_confirmflag = in.readString();
        this.c_confirmflagname = in.readString();
        this.checkflagname = in.readString();
        this.c_checkflag = in.readString();
        this.vc_bankaccount = in.readString();
        this.vc_bankname = in.readString();
        this.capitalmethod = in.readString();
        this.capitalmethodname = in.readString();
        this.vc_appsheetserialno = in.readString();
        this.vc_confirmtime = in.readString();
        this.vc_toaccounttime = in.readString();
        this.showIncomeDay = in.readString();
        this.sysTime = in.readString();
        this.vc_canceltime = in.readString();
        // From stockflag onward, this sequence must track writeToParcel's order field by field,
        // just as the first 30 reads do.
        this.stockflag = in.readString();
        this.sourcefund = in.readString();
        this.sourcefundname = in.readString();
        this.mCancelToSyb = in.readString();
        this.mFundNameSyb = in.readString();
        this.mFundCodeSyb = in.readString();
        this.mRealFlag = in.readString();
        this.mRealActFlag = in.readString();
        this.mRealCancelFlag = in.readString();
        this.mRealUsableFlag = in.readString();
        // mCancelToSuperCoin and mSpCancelToSuperCoin sit next to each other in both lists.
        // Swapping them on one side only would silently exchange their values after a round trip.
        this.mCancelToSuperCoin = in.readString();
        this.mSpCancelToSuperCoin = in.readString();
        this.mFToAccountTime = in.readString();
        this.mFToScAccountTime = in.readString();
        this.mRealFundCode = in.readString();
        this.mRealShareType = in.readString();
        this.mMoneyToStockType = in.readString();
    }
}
