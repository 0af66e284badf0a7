/*
 * Parcelable bank entry holding a code, a name and an image string. writeToParcel writes the three
 * strings in the order code, name, image, and the Parcel constructor reads them back in that same
 * order; both sides must change together. CREATOR rebuilds instances, and describeContents returns
 * 0 because no file descriptors are carried.
 */
package com.valdavel.dit.finance.own.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OwnBankInfo implements Parcelable {

    String bankcode;
    String bankname;
    String bankimg;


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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order code, name, image; it must match the read order in OwnBankInfo(Parcel).
        dest.writeString(this.bankcode);
        dest.writeString(this.bankname);
        dest.writeString(this.bankimg);
    }

    public OwnBankInfo() {
    }

    protected OwnBankInfo(Parcel in) {
        // Reads back in the same code, name, image order that writeToParcel used.
        this.bankcode = in.readString();
        this.bankname = in.readString();
        this.bankimg = in.readString();
    }

    public static final Parcelable.Creator<OwnBankInfo> CREATOR = new Parcelable.Creator<OwnBankInfo>() {
        @Override
        public OwnBankInfo createFromParcel(Parcel source) {
            return new OwnBankInfo(source);
        }

        @Override
        public OwnBankInfo[] newArray(int size) {
            return new OwnBankInfo[size];
        }
    };
}
