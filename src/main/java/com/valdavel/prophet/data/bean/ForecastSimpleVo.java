/*
 * Describes a forecast item in compact form, filled from JSON by fastjson and passed between
 * Android components as a Parcelable. The @JSONField annotations fix which JSON key each field
 * binds to. Identity is the id alone, so equals and hashCode ignore every other field. msgStatus
 * also serves as a read flag: haveRead tests it and setRead marks it, with 1 meaning read.
 * writeToParcel and the Parcel constructor must keep the same twelve-field order.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public final class ForecastSimpleVo implements Parcelable {
    private long                        id;
    @JSONField(name = "informationId")
    private long                        informationId;
    @JSONField(name = "cover")
    private String                      cover;
    @JSONField(name = "supportStatus")
    private int                         supportStatus;
    @JSONField(name = "joinCount")
    private int                         joinCount;
    @JSONField(name = "browseCount")
    private int                         browseCount;
    /**
     * The JSON key is spelled exactly like the field, questiontatus, so the payload must use that
     * key for this value to be filled.
     */
    @JSONField(name = "questiontatus")
    private int                         questiontatus;
    @JSONField(name = "source")
    private String                      source;                     //来源标识
    @JSONField(name = "title")
    private String                      title;
    /*# 0：未读 1：已读*/
    @JSONField(name = "msgStatus")
    private int                         msgStatus;
    private String                      tags;
    private long revealTime;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getInformationId() {
        return informationId;
    }

    public void setInformationId(long informationId) {
        this.informationId = informationId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSupportStatus() {
        return supportStatus;
    }

    public void setSupportStatus(int supportStatus) {
        this.supportStatus = supportStatus;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getQuestiontatus() {
        return questiontatus;
    }

    public void setQuestiontatus(int questiontatus) {
        this.questiontatus = questiontatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public String toString() {
        return "ForecastSimpleVo{" +
                "id=" + id +
                ", informationId=" + informationId +
                ", cover='" + cover + '\'' +
                ", supportStatus=" + supportStatus +
                ", joinCount=" + joinCount +
                ", browseCount=" + browseCount +
                ", questiontatus=" + questiontatus +
                ", source='" + source + '\'' +
                ", title='" + title + '\'' +
                ", msgStatus=" + msgStatus +
                ", tags='" + tags + '\'' +
                ", revealTime=" + revealTime +
                '}';
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * These are the values of msgStatus. A freshly constructed instance has msgStatus 0, so it
     * counts as unread until data or setRead changes it.
     */
    private static final int MSG_PENDING_READ           =0;
    private static final int MSG_HAVE_READ              =1;

    public boolean haveRead(){
        // Returns true only for exactly 1; any other value, such as 0 or an unknown code like 2,
        // counts as unread.
        return msgStatus==MSG_HAVE_READ;
    }
    public void setRead(){
        // Only changes this instance's field; the change does not reach any other copy, such as
        // one already parcelled.
        msgStatus=MSG_HAVE_READ;
    }

    public long getRevealTime() {
        return revealTime;
    }

    public void setRevealTime(long revealTime) {
        this.revealTime = revealTime;
    }

    public ForecastSimpleVo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ForecastSimpleVo that = (ForecastSimpleVo) o;

        // Only id decides equality, so two snapshots of the same forecast with different counts or
        // titles are equal in sets and maps.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its two halves. For example, id 0x100000001
        // becomes 0x100000001 ^ 0x1 = 0x100000000, which casts to the int 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve values in a fixed order: two longs, a string, four ints, two strings, an
        // int, a string and a long. The constructor below must read them in the same sequence, or
        // every later field shifts.
        dest.writeLong(this.id);
        dest.writeLong(this.informationId);
        dest.writeString(this.cover);
        dest.writeInt(this.supportStatus);
        dest.writeInt(this.joinCount);
        dest.writeInt(this.browseCount);
        dest.writeInt(this.questiontatus);
        dest.writeString(this.source);
        dest.writeString(this.title);
        dest.writeInt(this.msgStatus);
        dest.writeString(this. tags);
        dest.writeLong(this. revealTime);
    }

    /**
     * Called through CREATOR; it reads each value in exactly the order writeToParcel wrote it.
     */
    protected ForecastSimpleVo(Parcel in) {
        this.id = in.readLong();
        this.informationId = in.readLong();
        this.cover = in.readString();
        this.supportStatus = in.readInt();
        this.joinCount = in.readInt();
        this.browseCount = in.readInt();
        this.questiontatus = in.readInt();
        this.source = in.readString();
        this.title = in.readString();
        this.msgStatus = in.readInt();
        this. tags = in.readString();
        this.revealTime = in.readLong();
    }

    public static final Creator<ForecastSimpleVo> CREATOR = new Creator<ForecastSimpleVo>() {
        @Override
        public ForecastSimpleVo createFromParcel(Parcel source) {
            return new ForecastSimpleVo(source);
        }

        @Override
        public ForecastSimpleVo[] newArray(int size) {
            return new ForecastSimpleVo[size];
        }
    };
}
