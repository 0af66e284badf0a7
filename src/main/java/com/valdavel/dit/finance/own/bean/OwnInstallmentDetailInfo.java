/*
 * Parcelable record for one installment period. The amounts and the repay date stay raw strings
 * and only the period number is an int, so nothing here parses or formats them. writeToParcel and
 * the Parcel constructor move the fields in the order number, principal, repay date, fee, and both
 * sides must keep that order. OwnInstallmentListInfo rebuilds its details list with this class's
 * CREATOR, so changes to the parcel layout affect that class as well.
 */
package com.valdavel.dit.finance.own.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OwnInstallmentDetailInfo implements Parcelable {

    /**
     * installmentNumber : 期数
     * principal : 分期本金
     * repayDate : 还款日
     * serviceCharge : 分期手续费
     */


    int installmentNumber;
    String principal;
    String repayDate;
    String serviceCharge;

    public int getInstallmentNumber() {
        return installmentNumber;
    }

    public void setInstallmentNumber(int installmentNumber) {
        this.installmentNumber = installmentNumber;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes first and then the three strings; OwnInstallmentDetailInfo(Parcel) reads
        // them back in exactly this order.
        dest.writeInt(this.installmentNumber);
        dest.writeString(this.principal);
        dest.writeString(this.repayDate);
        dest.writeString(this.serviceCharge);
    }

    public OwnInstallmentDetailInfo() {
    }

    protected OwnInstallmentDetailInfo(Parcel in) {
        this.installmentNumber = in.readInt();
        this.principal = in.readString();
        this.repayDate = in.readString();
        this.serviceCharge = in.readString();
    }

    /**
     * Used directly by OwnInstallmentListInfo through createTypedArrayList to rebuild its list of
     * details.
     */
    public static final Parcelable.Creator<OwnInstallmentDetailInfo> CREATOR = new Parcelable.Creator<OwnInstallmentDetailInfo>() {
        @Override
        public OwnInstallmentDetailInfo createFromParcel(Parcel source) {
            return new OwnInstallmentDetailInfo(source);
        }

        @Override
        public OwnInstallmentDetailInfo[] newArray(int size) {
            return new OwnInstallmentDetailInfo[size];
        }
    };
}
