/*
 * A Parcelable bean describing a bank's support details: code, short and full names, index,
 * transfer method, quick-transfer flag, config version, three limits, phone and account-opening
 * conditions. All twelve values are strings. The full constructor, writeToParcel and
 * readFromParcel all handle the fields in the same order, and CREATOR rebuilds an instance through
 * the Parcel constructor. toString prints only part of the fields.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行支持信息bean
 */

public class BankInfo implements Parcelable {

    /**
     * A fixed string value; nothing in this class reads it.
     */
    public static final String CAPITAL_METHOD = "0";

    // 银行编号
    private String bankCode;

    // 银行俗称
    private String className;

    // 银行全称
    private String bankName;
    // 银行下标
    private String bankPre;

    // 银行转账支持方式
    private String capitalMethod;

    // 银行卡是否可快速转账
    private String ableQuick;

    //配置文件版本号
    private String version;

    // 手机或平板快速转账限额
    private String mob_up;

    // 单笔限额
    private String single_limit;

    // 每日限额
    private String day_limit;

    // 电话
    private String tel;

    // 开户条件
    private String openaccount_needs;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCapitalMethod() {
        return capitalMethod;
    }

    public void setCapitalMethod(String capitalMethod) {
        this.capitalMethod = capitalMethod;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getBankPre() {
        return bankPre;
    }

    public void setBankPre(String bankPre) {
        this.bankPre = bankPre;
    }

    public String getAbleQuick() {
        return ableQuick;
    }

    public void setAbleQuick(String ableQuick) {
        this.ableQuick = ableQuick;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMob_up() {
        return mob_up;
    }

    public void setMob_up(String mob_up) {
        this.mob_up = mob_up;
    }

    public String getSingle_limit() {
        return single_limit;
    }

    public void setSingle_limit(String single_limit) {
        this.single_limit = single_limit;
    }

    public String getDay_limit() {
        return day_limit;
    }

    public void setDay_limit(String day_limit) {
        this.day_limit = day_limit;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getOpenaccount_needs() {
        return openaccount_needs;
    }

    public void setOpenaccount_needs(String openaccount_needs) {
        this.openaccount_needs = openaccount_needs;
    }

    public BankInfo() {
    }

    /**
     * Sets all twelve fields in the same order that writeToParcel uses, so adding a field means
     * updating this constructor, both parcel methods and possibly toString.
     */
    public BankInfo(String bankCode, String className,
                    String bankName, String bankPre, String capitalMethod, String ableQuick, String version,
                    String mob_up, String single_limit, String day_limit, String tel, String openaccount_needs) {
        super();
        this.bankCode = bankCode;
        this.className = className;
        this.bankName = bankName;
        this.bankPre = bankPre;
        this.capitalMethod = capitalMethod;
        this.ableQuick = ableQuick;
        this.version = version;
        this.mob_up = mob_up;
        this.single_limit = single_limit;
        this.day_limit = day_limit;
        this.tel = tel;
        this.openaccount_needs = openaccount_needs;
    }

    @Override
    public String toString() {
        // Only the first seven fields appear here; mob_up, single_limit, day_limit, tel and
        // openaccount_needs are left out of the text.
        return "BankInfo [bankCode=" + bankCode + ", className=" + className
                + ", bankName=" + bankName + ", bankPre=" + bankPre
                + ", capitalMethod=" + capitalMethod + ", ableQuick=" + ableQuick
                + ", version=" + version + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve strings are written in constructor order. Parcel.writeString accepts null, so
        // unset fields survive the round trip as null.
        dest.writeString(bankCode);
        dest.writeString(className);
        dest.writeString(bankName);
        dest.writeString(bankPre);
        dest.writeString(capitalMethod);
        dest.writeString(ableQuick);
        dest.writeString(version);
        dest.writeString(mob_up);
        dest.writeString(single_limit);
        dest.writeString(day_limit);
        dest.writeString(tel);
        dest.writeString(openaccount_needs);
    }

    /**
     * Used by CREATOR. It reads the fields in the order writeToParcel wrote them.
     */
    public BankInfo(Parcel source) {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<BankInfo> CREATOR = new Parcelable.Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel source) {
            return new BankInfo(source);
        }

        @Override
        public BankInfo[] newArray(int size) {
            // The array slots start as null. The framework fills them when reading a parcel array.
            return new BankInfo[size];
        }
    };

    /**
     * Private here, so a BankInfo can only be filled from a parcel through the Parcel constructor.
     * The read order must stay the same as writeToParcel.
     */
    private void readFromParcel(Parcel dest) {
        bankCode = dest.readString();
        className = dest.readString();
        bankName = dest.readString();
        bankPre = dest.readString();
        capitalMethod = dest.readString();
        ableQuick = dest.readString();
        version = dest.readString();
        mob_up = dest.readString();
        single_limit = dest.readString();
        day_limit = dest.readString();
        tel = dest.readString();
        openaccount_needs = dest.readString();
    }

}
