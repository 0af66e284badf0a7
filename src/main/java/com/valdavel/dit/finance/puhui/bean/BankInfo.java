/*
 * Holds a bank's code, image and name, and implements Parcelable so Android can flatten and
 * rebuild it. writeToParcel and the Parcel constructor must agree on the field order.
 */
package com.valdavel.dit.finance.puhui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BankInfo implements Parcelable{
    String bankcode;
    String bankimg;
    String bankname;

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankimg() {
        return bankimg;
    }

    public void setBankimg(String bankimg) {
        this.bankimg = bankimg;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is code, name, image, which is not the declaration order. The Parcel
        // constructor reads in this same order, so changing one side without the other silently
        // swaps name and image.
        dest.writeString(this.bankcode);
        dest.writeString(this.bankname);
        dest.writeString(this.bankimg);
    }

    public BankInfo() {
    }

    protected BankInfo(Parcel in) {
        this.bankcode = in.readString();
        this.bankname = in.readString();
        this.bankimg = in.readString();
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances. newArray only allocates the
     * array and leaves every element null.
     */
    public static final Parcelable.Creator<BankInfo> CREATOR = new Parcelable.Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel source) {
            return new BankInfo(source);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };
}
