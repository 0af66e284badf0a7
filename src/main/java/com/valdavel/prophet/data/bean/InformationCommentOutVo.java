/*
 * Models one comment on an information item: its author as a nested UserVo and also by id, the
 * text, a status code, a parent id, a praise count, the creation time and a praise flag. fastjson
 * fills it from JSON, where the praise flag may arrive under either of two keys, and it moves
 * between Android components as a Parcelable. Equality and hashing use only id. The Parcel layout
 * is ten values in a fixed order that writeToParcel and the Parcel constructor share.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class InformationCommentOutVo implements Parcelable {
    private long id;
    /**
     * userVo and userId are kept and parcelled separately; userVo is a nested Parcelable that may
     * be null.
     */
    private UserVo userVo = null;
    private long userId;
    private long informationId;
    private String comment = null;
    private int commentStatus;
    /**
     * Stored and parcelled as a plain long; no method in this class reads it.
     */
    private long parentId;
    private int praiseCount;
    private long createTime;
    /**
     * When deserializing, fastjson takes this value from the key praiseStatus or, if that key is
     * absent, from isPrised; when serializing, it writes praiseStatus.
     */
    @JSONField(name = "praiseStatus", alternateNames = "isPrised")
    private int praiseStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getInformationId() {
        return informationId;
    }

    public void setInformationId(long informationId) {
        this.informationId = informationId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "InformationCommentOutVo{" +
                "id=" + id +
                ", userVo=" + userVo +
                ", userId=" + userId +
                ", informationId=" + informationId +
                ", comment='" + comment + '\'' +
                ", commentStatus=" + commentStatus +
                ", parentId=" + parentId +
                ", praiseCount=" + praiseCount +
                ", createTime=" + createTime +
                ", praiseStatus=" + praiseStatus +
                '}';
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    /**
     * These are the codes for praiseStatus; isPraise tests only STATUS_PRAISE.
     */
    public final static int STATUS_UNPRAISE=0;
    public final static int STATUS_PRAISE=1;

    /**
     * Returns true only for exactly 1; 0 and any unexpected code count as not praised.
     */
    public boolean isPraise(){
        return praiseStatus==STATUS_PRAISE;
    }

    public InformationCommentOutVo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InformationCommentOutVo that = (InformationCommentOutVo) o;

        // Identity is the comment id alone, so changes to the text or the praise count do not
        // affect equality.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the long id into an int by XOR-ing its halves. For example, id 42 hashes to 42,
        // because its upper 32 bits are zero.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten values in a fixed order: long, Parcelable, long, long, string, int, long,
        // int, long, int. The constructor reads them back in the same order.
        dest.writeLong(this.id);
        dest.writeParcelable(this.userVo, flags);
        dest.writeLong(this.userId);
        dest.writeLong(this.informationId);
        dest.writeString(this.comment);
        dest.writeInt(this.commentStatus);
        dest.writeLong(this.parentId);
        dest.writeInt(this.praiseCount);
        dest.writeLong(this.createTime);
        dest.writeInt(this.praiseStatus);
    }

    protected InformationCommentOutVo(Parcel in) {
        this.id = in.readLong();
        // Uses UserVo's class loader so the object written by writeParcelable can be rebuilt; a
        // null written there reads back as null.
        this.userVo = in.readParcelable(UserVo.class.getClassLoader());
        this.userId = in.readLong();
        this.informationId = in.readLong();
        this.comment = in.readString();
        this.commentStatus = in.readInt();
        this.parentId = in.readLong();
        this.praiseCount = in.readInt();
        this.createTime = in.readLong();
        this.praiseStatus = in.readInt();
    }

    /**
     * The platform finds this through the static name CREATOR when unparcelling comments,
     * including inside arrays via newArray.
     */
    public static final Creator<InformationCommentOutVo> CREATOR = new Creator<InformationCommentOutVo>() {
        @Override
        public InformationCommentOutVo createFromParcel(Parcel source) {
            return new InformationCommentOutVo(source);
        }

        @Override
        public InformationCommentOutVo[] newArray(int size) {
            return new InformationCommentOutVo[size];
        }
    };
}
