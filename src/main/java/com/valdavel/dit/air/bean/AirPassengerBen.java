/*
 * Holds one passenger of an air booking: stored record fields such as certificate type and number,
 * name, phone, birth date, ids and timestamps, next to list state such as row type, check flags
 * and the chosen insurance. Instances move between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order. itemType, insurence and tag are not written, so
 * a copy rebuilt from a parcel has 0 or null in them, while every other field is carried over.
 */
package com.valdavel.dit.air.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 乘机人信息
 */
public class AirPassengerBen implements Parcelable {
    /**
     * These are plain int values; the class never checks that itemType holds one of them.
     */
    public static final int ITEM_TYPE_CONTACT = 0;//联系人Item类型
    public static final int ITEM_TYPE_HEAD = 1;//序号item 类型
    public static final int ITEM_TYPE_FOOT = 2;//footItem 类型
    public static final int ITEM_TYPE_INSURE_HANGYI_A = 3;//航意A险
    public static final int ITEM_TYPE_INSURE_DELAY = 4;//延误险

    public String hideCurdNum;
    public int itemDoorTicketType;
    /**
     * Marked transient for Java serialization and also left out of writeToParcel, so it is back to
     * 0 after a parcel round trip.
     */
    public transient int itemType;//item显示类型：联系人，身份信息序号，添加联系人；
    private int certType;
    private long created;
    private int sex;
    private int type;
    private long uid;
    private String certNo;
    private String phone;
    private String name;
    private String tableNum;
    private long id;
    private long updated;
    private boolean isDel;

    private String bornDate;
    /**
     * 是否是暂存的证件信息(临时添加的乘机人)
     */
    public boolean isTempCardInfo;
    /**
     * Both default to false and, unlike itemType, are carried through the parcel.
     */
    public boolean isBaby = false;
    public boolean isChild = false;
    public boolean isListItemCheck;//是否是列表item的选择
    public boolean isHangyiChecked;//航意险是否勾选
    public boolean isDelayChecked;//延误险是否勾选
    /**
     * Left out of the parcel, so the rebuilt copy has null here even if an insurance was chosen
     * before.
     */
    public transient BookingBean.InsuranceListBean insurence;//所选保险
    /**
     * Holds any object for temporary use; it is not parcelled, so it does not survive a transfer.
     */
    public transient Object tag;//标签对象，临时变量存储数据

    public AirPassengerBen() {

    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCertType() {
        return certType;
    }

    public String getBornDate() {
        return bornDate;
    }

    public void setBornDate(String bornDate) {
        this.bornDate = bornDate;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTableNum() {
        return tableNum;
    }

    public void setTableNum(String tableNum) {
        this.tableNum = tableNum;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean isIsDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean becomes one byte, 1 for true and 0 for false, and Strings may be null. The
     * write order is the wire format: adding, removing or moving a field without the same change
     * in the Parcel constructor shifts every later read and yields wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemDoorTicketType);
        dest.writeByte(this.isTempCardInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBaby ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChild ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHangyiChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDelayChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isListItemCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.hideCurdNum);
        dest.writeInt(this.certType);
        dest.writeLong(this.created);
        dest.writeInt(this.sex);
        dest.writeInt(this.type);
        dest.writeLong(this.uid);
        dest.writeString(this.certNo);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.tableNum);
        dest.writeLong(this.id);
        dest.writeLong(this.updated);
        dest.writeString(this.bornDate);
        dest.writeByte(this.isDel ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, and any non-zero byte counts as
     * true. It is protected, so outside code rebuilds instances through CREATOR.
     */
    protected AirPassengerBen(Parcel in) {
        this.itemDoorTicketType = in.readInt();
        this.isTempCardInfo = in.readByte() != 0;
        this.isBaby = in.readByte() != 0;
        this.isChild = in.readByte() != 0;
        this.isHangyiChecked = in.readByte() != 0;
        this.isDelayChecked = in.readByte() != 0;
        this.isListItemCheck = in.readByte() != 0;
        this.hideCurdNum = in.readString();
        this.certType = in.readInt();
        this.created = in.readLong();
        this.sex = in.readInt();
        this.type = in.readInt();
        this.uid = in.readLong();
        this.certNo = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
        this.tableNum = in.readString();
        this.id=in.readLong();
        this.updated=in.readLong();
        this.bornDate=in.readString();
        this.isDel=in.readByte()!=0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel; newArray returns an
     * array of the given size filled with null.
     */
    public static final Creator<AirPassengerBen> CREATOR = new Creator<AirPassengerBen>() {
        @Override
        public AirPassengerBen createFromParcel(Parcel source) {
            return new AirPassengerBen(source);
        }

        @Override
        public AirPassengerBen[] newArray(int size) {
            return new AirPassengerBen[size];
        }
    };
}
