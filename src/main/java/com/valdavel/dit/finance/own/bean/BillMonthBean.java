/*
 * Monthly bill record with the bill period, status, timestamps, total amount and a list of
 * BillOrderBean details. It is Parcelable, so it can travel inside an Intent or Bundle.
 * writeToParcel and the Parcel constructor move the fields in one fixed order, and the CREATOR
 * rebuilds instances from a Parcel.
 */
package com.valdavel.dit.finance.own.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BillMonthBean implements Parcelable {

    String id;
    double totalAmount;
    long createTime;
    long billDayPre;
    long billRepay;
    long billDay;
    int billYearValue;
    int billMonthValue;
    int billStatus;
    long inAccountTime;
    /**
     * Line items of the month. After unparcelling this list is always non-null.
     */
    List<BillOrderBean> details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getBillDayPre() {
        return billDayPre;
    }

    public void setBillDayPre(long billDayPre) {
        this.billDayPre = billDayPre;
    }

    public long getBillRepay() {
        return billRepay;
    }

    public void setBillRepay(long billRepay) {
        this.billRepay = billRepay;
    }

    public long getBillDay() {
        return billDay;
    }

    public void setBillDay(long billDay) {
        this.billDay = billDay;
    }

    public int getBillYearValue() {
        return billYearValue;
    }

    public void setBillYearValue(int billYearValue) {
        this.billYearValue = billYearValue;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public long getInAccountTime() {
        return inAccountTime;
    }

    public void setInAccountTime(long inAccountTime) {
        this.inAccountTime = inAccountTime;
    }

    public List<BillOrderBean> getDetails() {
        return details;
    }

    public void setDetails(List<BillOrderBean> details) {
        this.details = details;
    }

    public int getBillMonthValue() {
        return billMonthValue;
    }

    public void setBillMonthValue(int billMonthValue) {
        this.billMonthValue = billMonthValue;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the reads in BillMonthBean(Parcel) exactly. Adding, removing
     * or reordering a field on only one side makes every later read pick up the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.totalAmount);
        dest.writeLong(this.createTime);
        dest.writeLong(this.billDayPre);
        dest.writeLong(this.billRepay);
        dest.writeLong(this.billDay);
        dest.writeInt(this.billYearValue);
        dest.writeInt(this.billMonthValue);
        dest.writeInt(this.billStatus);
        dest.writeLong(this.inAccountTime);
        // writeList writes each element with type information, so every BillOrderBean must be a
        // type that Parcel can write as a value.
        dest.writeList(this.details);
    }

    public BillMonthBean() {
    }

    protected BillMonthBean(Parcel in) {
        this.id = in.readString();
        this.totalAmount = in.readDouble();
        this.createTime = in.readLong();
        this.billDayPre = in.readLong();
        this.billRepay = in.readLong();
        this.billDay = in.readLong();
        this.billYearValue = in.readInt();
        this.billMonthValue = in.readInt();
        this.billStatus = in.readInt();
        this.inAccountTime = in.readLong();
        // A new ArrayList is created before reading, so even a bean written with a null details
        // list comes back with a non-null list.
        this.details = new ArrayList<BillOrderBean>();
        // BillOrderBean's class loader is used to resolve the element classes while reading the
        // list back.
        in.readList(this.details, BillOrderBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<BillMonthBean> CREATOR = new Parcelable.Creator<BillMonthBean>() {
        @Override
        public BillMonthBean createFromParcel(Parcel source) {
            return new BillMonthBean(source);
        }

        @Override
        public BillMonthBean[] newArray(int size) {
            return new BillMonthBean[size];
        }
    };
}
