package com.valdavel.dit.finance.own.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A purchase on a bill of the own line: when, what, and its amount. */
public class BillOrderBean implements Parcelable {
    private String id;
    private long createTime;
    private String orderDesc;
    private double totalAmount;

    public BillOrderBean() {
    }

    protected BillOrderBean(Parcel in) {
        id = in.readString();
        createTime = in.readLong();
        orderDesc = in.readString();
        totalAmount = in.readDouble();
    }

    public static final Creator<BillOrderBean> CREATOR = new Creator<BillOrderBean>() {
        @Override
        public BillOrderBean createFromParcel(Parcel in) {
            return new BillOrderBean(in);
        }

        @Override
        public BillOrderBean[] newArray(int size) {
            return new BillOrderBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createTime);
        dest.writeString(orderDesc);
        dest.writeDouble(totalAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
