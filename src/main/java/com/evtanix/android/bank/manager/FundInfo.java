/*
 * A serializable holder for one fund's quote, estimate, ranking and display fields, filled through
 * setters or a 14-argument constructor. Identity is the fund code alone: equals and hashCode both
 * go through getId, which turns a null or empty id into "". Two objects with the same code are
 * therefore equal whatever their other fields hold, so a HashSet keeps one entry per code.
 */
package com.evtanix.android.bank.manager;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.KeepMember;

/**
 * 基金对象，基金的属性可通过服务获取
 *
 */
public class FundInfo implements Serializable {

    /**
     * An explicit UID keeps deserialization from depending on an ID computed from the class shape.
     */
    @KeepMember
    private static final long serialVersionUID = 1L;

    private String fundName; // 基金名称

    /**
     * The only field used by equals and hashCode. Changing it on an object already stored as a set
     * element or map key makes that object unfindable.
     */
    private String id; // 基金代码

    private String nav; // 净值

    private String alternationDate; // 净值更替日

    private String alternationDate1; // 净值更替日

    private String nav1; // 前一日净值

    private String rate; // 日增长率

    private String buy; // 基金限购额

    private String mark; // 分类

    private String fundType;

    private long saveTime;

    // 以下为估算数据，调用估值才有这些字段
    private String gz; // 净值估算

    private String gzrate; // 估算增长率

    private String gzdate; // 估算截止时间

    /**
     * Not set by either constructor and not printed by toString; it is written only through
     * setMyFundNumber.
     */
    private String mMyFundNumber;

    /**
     * 收益日期
     */
    public static final String SY_TIME = "sytime";

    /**
     * 收益描述
     */
    public static final String SY_DESC = "sydesc";

    /**
     * These four ranking fields, mDesc and mShowRate are not set by the full constructor, so they
     * stay null until their setters run.
     */
    private String month; // 近一月排名，半年排名，今年排名 默认是近一月
    private String hyear; // 近一月排名，半年排名，今年排名 默认是近一月
    private String tmonth; // 近一月排名，半年排名，今年排名 默认是近一月
    private String year; // 近一月排名，半年排名，今年排名 默认是近一月

    private String mDesc;

    private String mShowRate;

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    /**
     * Never returns null, because null and "" both come back as "". This keeps equals and hashCode
     * free of null checks.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            return "";
        } else {
            return id;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getAlternationDate() {
        return alternationDate;
    }

    public void setAlternationDate(String alternationDate) {
        this.alternationDate = alternationDate;
    }

    public String getAlternationDate1() {
        return alternationDate1;
    }

    public void setAlternationDate1(String alternationDate1) {
        this.alternationDate1 = alternationDate1;
    }

    public String getNav1() {
        return nav1;
    }

    public void setNav1(String nav1) {
        this.nav1 = nav1;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getGz() {
        return gz;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public String getGzrate() {
        return gzrate;
    }

    public void setGzrate(String gzrate) {
        this.gzrate = gzrate;
    }

    public String getGzdate() {
        return gzdate;
    }

    public void setGzdate(String gzdate) {
        this.gzdate = gzdate;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getHyear() {
        return hyear;
    }

    public void setHyear(String hyear) {
        this.hyear = hyear;
    }

    public String getTmonth() {
        return tmonth;
    }

    public void setTmonth(String tmonth) {
        this.tmonth = tmonth;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getShowRate() {
        return mShowRate;
    }

    public void setShowRate(String showRate) {
        this.mShowRate = showRate;
    }

    /**
     * Leaves every String null and saveTime at 0, yet getId still returns "".
     */
    public FundInfo() {
    }

    /**
     * Sets 14 fields in the listed order; swapping arguments of the same type, such as the two
     * dates or nav and nav1, compiles without error.
     */
    public FundInfo(String fundName, String id, String nav,
                    String alternationDate, String alternationDate1, String nav1,
                    String rate, String buy, String mark, String fundType, long saveTime, String gz,
                    String gzrate, String gzdate) {
        super();
        this.fundName = fundName;
        this.id = id;
        this.nav = nav;
        this.alternationDate = alternationDate;
        this.alternationDate1 = alternationDate1;
        this.nav1 = nav1;
        this.rate = rate;
        this.buy = buy;
        this.mark = mark;
        this.fundType = fundType;
        this.saveTime = saveTime;
        this.gz = gz;
        this.gzrate = gzrate;
        this.gzdate = gzdate;
    }

    public String getMyFundNumber() {
        return mMyFundNumber;
    }

    public void setMyFundNumber(String mMyFundNumber) {
        this.mMyFundNumber = mMyFundNumber;
    }

    /**
     * 重写hashcode方法.
     *
     * @return hashCode.
     */
    @Override
    public int hashCode() {
        // Hashes the same value equals() compares, so null or empty ids hash like "" and equal id
        // strings always get equal hashes.
        return getId().hashCode();
    }

    /**
     * 重写equals方法.
     *
     * @param o
     *            一个对象.
     * @return true: o与当前对象相等，false：o与当前对象不相等.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false. A subclass instance with
        // the same id compares equal.
        if (o instanceof FundInfo ) {
            FundInfo e = (FundInfo) o;
            return e.getId().equals(getId());
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints the raw id field, so a missing id shows as "null" here but as "" through getId.
        // The ranking, description, showRate and fund-number fields are left out.
        return "FundInfo [fundName=" + fundName + ", id=" + id + ", nav="
                + nav + ", alternationDate=" + alternationDate
                + ", alternationDate1=" + alternationDate1 + ", nav1=" + nav1
                + ", rate=" + rate + ", buy=" + buy + ", mark=" + mark
                + ", fundType=" + fundType + ", saveTime=" + saveTime + ", gz="
                + gz + ", gzrate=" + gzrate + ", gzdate=" + gzdate + "]";
    }


}
