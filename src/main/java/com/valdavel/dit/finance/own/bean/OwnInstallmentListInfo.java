/*
 * One installment plan option, with its total due amount, its period name, and the per-period
 * details. It also carries a checked flag. The object is Parcelable: writeToParcel and the Parcel
 * constructor move the two strings, the typed details list and the flag in a fixed order. The
 * details go through writeTypedList on one side and createTypedArrayList with
 * OwnInstallmentDetailInfo.CREATOR on the other, so those elements are written without per-item
 * class names.
 */
package com.valdavel.dit.finance.own.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OwnInstallmentListInfo implements Parcelable {

    String dueAmount;   //分期付款总额
    String periodName;  //分期期限名称
    List<OwnInstallmentDetailInfo> details; //分期期数详情

    /**
     * The selection state travels with the object when it is parcelled.
     */
    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public List<OwnInstallmentDetailInfo> getDetails() {
        return details;
    }

    public void setDetails(List<OwnInstallmentDetailInfo> details) {
        this.details = details;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dueAmount);
        dest.writeString(this.periodName);
        // Writes the list without class names; the read side must use
        // OwnInstallmentDetailInfo.CREATOR to match.
        dest.writeTypedList(this.details);
        // The boolean is written as a byte, 1 for true and 0 for false.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public OwnInstallmentListInfo() {
    }

    protected OwnInstallmentListInfo(Parcel in) {
        this.dueAmount = in.readString();
        this.periodName = in.readString();
        this.details = in.createTypedArrayList(OwnInstallmentDetailInfo.CREATOR);
        // Any non-zero byte is read as true, matching the 1/0 encoding used on write.
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OwnInstallmentListInfo> CREATOR = new Parcelable.Creator<OwnInstallmentListInfo>() {
        @Override
        public OwnInstallmentListInfo createFromParcel(Parcel source) {
            return new OwnInstallmentListInfo(source);
        }

        @Override
        public OwnInstallmentListInfo[] newArray(int size) {
            return new OwnInstallmentListInfo[size];
        }
    };
}
