/*
 * Holds the fields of an account-opening form, name, phone numbers, password, ID number, bank
 * card, city, serial numbers and a BankInfo, and carries them as a Parcelable. The bank getters
 * read straight through to bankInfo rather than keeping copies. getClone builds a copy that shares
 * no BankInfo with the original, and toString prints the fields with the password, ID number and
 * bank card number replaced by "***".
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开户时的辅助实体类，实现Parcelable
 * <p/>Package：com.evtanix.android.fundtrade.obj
 */
public class OpenAccountBean implements Parcelable {
    public static final String OPEN_ACCOUNT_BEAN = "open_account_bean";
    private String name;// 开户人姓名
    private String tel;// 手机号
    private String password;// 基金密码
    private String idCard;// 身份证号
    private String custId;// 用户号
    private String appSheetSerialNo;// 交易流水号
    private String seq;
    private String branchBank;
    private String cityName;// 城市名
    private BankInfo bankInfo;
    private String bankIdCard;// 银行卡号
    private String bankTel;// 开户银行预留手机号

    /**
     * Each bank getter delegates to bankInfo and throws NullPointerException if bankInfo has not
     * been set.
     */
    public String getClassName() {
        return bankInfo.getClassName();
    }

    public String getBankName() {
        return bankInfo.getBankName();
    }

    public String getBankPre() {
        return bankInfo.getBankPre();
    }

    public String getAbleQuick() {
        return bankInfo.getAbleQuick();
    }

    public String getVersion() {
        return bankInfo.getVersion();
    }

    /**
     * getMobup and getMobUp both return bankInfo.getMob_up(), so either name gives the same value.
     */
    public String getMobup() {
        return bankInfo.getMob_up();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getAppSheetSerialNo() {
        return appSheetSerialNo;
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
        this.appSheetSerialNo = appSheetSerialNo;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getBranchBank() {
        return branchBank;
    }

    public void setBranchBank(String branchBank) {
        this.branchBank = branchBank;
    }

    public String getMobUp() {
        return bankInfo.getMob_up();
    }

    public String getCapitalMethod() {
        return bankInfo.getCapitalMethod();
    }

    public String getBankCode() {
        return bankInfo.getBankCode();
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getBankIdCard() {
        return bankIdCard;
    }

    public void setBankIdCard(String bankIdCard) {
        this.bankIdCard = bankIdCard;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBankTel() {
        return bankTel;
    }

    public void setBankTel(String bankTel) {
        this.bankTel = bankTel;
    }

    /**
     * Declared explicitly because the Parcel constructor below would otherwise remove the default
     * no-argument constructor.
     */
    public OpenAccountBean() {
    }

    /**
     * Strings are copied by reference, which is enough since String is immutable; bankInfo is
     * rebuilt into a new BankInfo, so setters called on the clone's BankInfo do not touch the
     * original. Only the twelve BankInfo properties set below are carried over.
     */
    public OpenAccountBean getClone() {
        OpenAccountBean bean = new OpenAccountBean();
        bean.name = this.name;
        bean.tel = this.tel;
        bean.password = this.password;
        bean.idCard = this.idCard;
        bean.custId = this.custId;
        bean.appSheetSerialNo = this.appSheetSerialNo;
        bean.seq = this.seq;
        bean.branchBank = this.branchBank;
        bean.bankIdCard = this.bankIdCard;
        bean.cityName = this.cityName;
        bean.bankTel = this.bankTel;
        BankInfo info = new BankInfo();
        // A null bankInfo stays null in the clone, and the BankInfo created just above is
        // discarded.
        if (this.bankInfo == null) {
            info = null;
        } else {
            info.setBankCode(this.bankInfo.getBankCode());
            info.setClassName(this.bankInfo.getClassName());
            info.setBankName(this.bankInfo.getBankName());
            info.setBankPre(this.bankInfo.getBankPre());
            info.setCapitalMethod(this.bankInfo.getCapitalMethod());
            info.setAbleQuick(this.bankInfo.getAbleQuick());
            info.setVersion(this.bankInfo.getVersion());
            info.setMob_up(this.bankInfo.getMob_up());
            info.setSingle_limit(this.bankInfo.getSingle_limit());
            info.setDay_limit(this.bankInfo.getDay_limit());
            info.setTel(this.bankInfo.getTel());
            info.setOpenaccount_needs(this.bankInfo.getOpenaccount_needs());
        }
        bean.bankInfo = info;
        return bean;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the framework the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeString(this.password);
        dest.writeString(this.idCard);
        dest.writeString(this.custId);
        dest.writeString(this.appSheetSerialNo);
        dest.writeString(this.seq);
        dest.writeString(this.branchBank);
        dest.writeString(this.bankIdCard);
        dest.writeString(this.cityName);
        dest.writeString(this.bankTel);
        // writeParcelable also accepts a null bankInfo, which then reads back as null.
        dest.writeParcelable(this.bankInfo, flags);
    }

    protected OpenAccountBean(Parcel in) {
        this.name = in.readString();
        this.tel = in.readString();
        this.password = in.readString();
        this.idCard = in.readString();
        this.custId = in.readString();
        this.appSheetSerialNo = in.readString();
        this.seq = in.readString();
        this.branchBank = in.readString();
        this.bankIdCard = in.readString();
        this.cityName = in.readString();
        this.bankTel = in.readString();
        // BankInfo's class loader is passed so readParcelable can load that class when rebuilding
        // the nested object.
        this.bankInfo = in.readParcelable(BankInfo.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * instance and newArray to make typed arrays.
     */
    public static final Creator<OpenAccountBean> CREATOR = new Creator<OpenAccountBean>() {
        @Override
        public OpenAccountBean createFromParcel(Parcel source) {
            return new OpenAccountBean(source);
        }

        @Override
        public OpenAccountBean[] newArray(int size) {
            return new OpenAccountBean[size];
        }
    };

    @Override
    public String toString() {
        // password, idCard and bankIdCard print as "***" whatever their values, and bankInfo is
        // appended through its own toString, printing "null" when unset.
        return "OpenAccountBean{"
                + "name='"
                + name
                + '\''
                + ", tel='"
                + tel
                + '\''
                + ", password='"
                + "***"
                + '\''
                + ", idCard='"
                + "***"
                + '\''
                + ", custId='"
                + custId
                + '\''
                + ", appSheetSerialNo='"
                + appSheetSerialNo
                + '\''
                + ", seq='"
                + seq
                + '\''
                + ", branchBank='"
                + branchBank
                + '\''
                + ", bankIdCard='"
                + "***"
                + '\''
                + ", cityName='"
                + cityName
                + '\''
                + ", bankTel='"
                + bankTel
                + '\''
                + ", bankInfo="
                + bankInfo
                + '}';
    }


}
