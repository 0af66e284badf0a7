/*
 * A Parcelable holder of five strings for a bank card being added: bank name, capital method,
 * branch, bank code and class name. writeToParcel and readFromParcel move the fields in the same
 * fixed order. CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

public class AddBankCardInfo implements Parcelable {

    private String bankName;

    private String capitalMethod;

    private String branchBank;

    private String bankCode;

    private String className;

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

    public String getBranchBank() {
        return branchBank;
    }

    public void setBranchBank(String branchBank) {
        this.branchBank = branchBank;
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

    @Override
    public String toString() {
        return "AddBankCardInfo [bankName=" + bankName + ", capitalMethod="
                + capitalMethod + ", branchBank=" + branchBank + ", bankCode="
                + bankCode + ", className=" + className + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order bankName, capitalMethod, branchBank, bankCode, className must match
        // readFromParcel exactly. Any change to one side shifts every later field on read.
        dest.writeString(bankName);
        dest.writeString(capitalMethod);
        dest.writeString(branchBank);
        dest.writeString(bankCode);
        dest.writeString(className);
    }

    public static final Creator<AddBankCardInfo> CREATOR = new Creator<AddBankCardInfo>() {
        @Override
        public AddBankCardInfo createFromParcel(Parcel source) {
            return new AddBankCardInfo(source);
        }

        @Override
        public AddBankCardInfo[] newArray(int size) {
            return new AddBankCardInfo[size];
        }
    };

    /**
     * It is public, so an existing instance can be refilled from a parcel. It reads the same five
     * strings in the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel dest) {
        bankName = dest.readString();
        capitalMethod = dest.readString();
        branchBank = dest.readString();
        bankCode = dest.readString();
        className = dest.readString();
    }

    public AddBankCardInfo() {
        super();
    }

    /**
     * Used by CREATOR. All fields come from the parcel; null strings come back as null.
     */
    public AddBankCardInfo(Parcel source) {
        readFromParcel(source);
    }

}
