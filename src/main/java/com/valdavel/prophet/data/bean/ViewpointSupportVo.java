/*
 * Holds one viewpoint-support record that fastjson fills from JSON by the keys in the @JSONField
 * annotations, and that Android can pass between components as a Parcelable. All nine fields are
 * primitives, so a new instance starts with every value at zero. The record's identity is its id
 * alone: equals and hashCode ignore the other eight fields. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, or values land in
 * the wrong fields when the parcel is read back.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public final class ViewpointSupportVo  implements Parcelable{
    /**
     * Each annotation names the same key as its field, so the JSON key stays fixed even if the
     * Java field is renamed.
     */
    @JSONField(name = "viewpointId")
    private long viewpointId;
    @JSONField(name =  "supportStatus")
    private int supportStatus;
    @JSONField(name =  "compensationRate")
    private double compensationRate;
    @JSONField(name =  "createTime")
    private long createTime;
    @JSONField(name =  "deleteTime")
    private long deleteTime;
    @JSONField(name =  "supportNumber")
    private double supportNumber;
    @JSONField(name =  "updateTime")
    private long updateTime;
    @JSONField(name =  "id")
    private long id;
    @JSONField(name =  "userId")
    private long userId;

    public long getViewpointId() {
        return viewpointId;
    }

    public void setViewpointId(long viewpointId) {
        this.viewpointId = viewpointId;
    }

    public int getSupportStatus() {
        return supportStatus;
    }

    public void setSupportStatus(int supportStatus) {
        this.supportStatus = supportStatus;
    }

    public double getCompensationRate() {
        return compensationRate;
    }

    public void setCompensationRate(double compensationRate) {
        this.compensationRate = compensationRate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public double getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(double supportNumber) {
        this.supportNumber = supportNumber;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Prints all nine fields, including those that equals ignores.
     */
    @Override
    public String toString() {
        return "ViewpointSupportVo{" +
                "viewpointId=" + viewpointId +
                ", supportStatus=" + supportStatus +
                ", compensationRate=" + compensationRate +
                ", createTime=" + createTime +
                ", deleteTime=" + deleteTime +
                ", supportNumber=" + supportNumber +
                ", updateTime=" + updateTime +
                ", id=" + id +
                ", userId=" + userId +
                '}';
    }

    /**
     * Two records with the same id are equal even when status, amounts or times differ, so a set
     * keeps only the first of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewpointSupportVo that = (ViewpointSupportVo) o;

        return id == that.id;

    }

    /**
     * Folds the 64-bit id into 32 bits, as Long.hashCode does, so it agrees with equals. For
     * example, id 0x100000002 gives a high half of 1 XOR a low half of 2, which is 3.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Zero tells Android the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order. The Parcel constructor below reads them back by
     * position, so a new field must go in the same slot in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.viewpointId);
        dest.writeInt(this.supportStatus);
        dest.writeDouble(this.compensationRate);
        dest.writeLong(this.createTime);
        dest.writeLong(this.deleteTime);
        dest.writeDouble(this.supportNumber);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
    }

    public ViewpointSupportVo() {
    }

    /**
     * Reads the values in the order writeToParcel wrote them. A long read where an int was written
     * would shift every later field.
     */
    protected ViewpointSupportVo(Parcel in) {
        this.viewpointId = in.readLong();
        this.supportStatus = in.readInt();
        this.compensationRate = in.readDouble();
        this.createTime = in.readLong();
        this.deleteTime = in.readLong();
        this.supportNumber = in.readDouble();
        this.updateTime = in.readLong();
        this.id = in.readLong();
        this.userId = in.readLong();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances from a
     * parcel. newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<ViewpointSupportVo> CREATOR = new Parcelable.Creator<ViewpointSupportVo>() {
        @Override
        public ViewpointSupportVo createFromParcel(Parcel source) {
            return new ViewpointSupportVo(source);
        }

        @Override
        public ViewpointSupportVo[] newArray(int size) {
            return new ViewpointSupportVo[size];
        }
    };
}
