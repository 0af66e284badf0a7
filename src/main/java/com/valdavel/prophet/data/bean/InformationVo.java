/*
 * Describes one information entry in a list, holding publishing state, counters, timestamps and
 * nested material, forecast, user and tag objects, and moves it between Android components as a
 * Parcelable. Unlike the detail object it also keeps a local read flag, which is parceled along
 * with the rest. writeToParcel and the Parcel constructor walk the same field order, mixing longs,
 * ints, one-byte flags, a string, a double, nested Parcelables and a typed list. Equality and
 * hashing use only id, so a collection that holds two entries with one id treats them as the same
 * item.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InformationVo implements Parcelable {

    /**
     * Only key used by equals and hashCode; the read flag and the counters are ignored, so an
     * entry keeps its identity when those change.
     */
    private long id;
    /**
     * 资料ID
     */
    private long materialId;
    /**
     * 是否远见
     */
    private boolean isForesee;
    /**
     * 展示码
     */
    private int browseMagnification;
    /**
     * 发布状态（0草稿，1待发布，2发布，3删除禁用）
     */
    private int publishStatus;
    /**
     * 定时时间
     */
    private long timingTime;
    /**
     * 发布时间
     */
    private long publishTime;
    /**
     * 是否是热点（0否，1是）
     */
    private boolean isHot;
    /**
     * 文章作者id
     */
    private long operaterId;
    /**
     * 内容浏览次数
     */
    private int browseCount;
    /**
     * 点赞次数
     */
    private int praiseCount;
    /**
     * 评价次数
     */
    private int commentCount;
    private long createTime;
    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 删除时间
     */
    private String deleteTime = null;
    /**
     * 发布方式，针对远见list：1：实盘点位 2：天天预测
     */
    private int publishWay;

    private double supportRate;

    /**
     * Nested objects default to null and may stay null; writeParcelable stores a null marker so
     * readParcelable hands null back.
     */
    private MaterialVo materialVo = null;
    private ForecastVo forecast = null;
    private UserVo user = null;
    private List<TagsVo> tags = null;

    /**
     * Kept on the object and parceled last, after tags; it stays false until setRead is called or
     * a parcel carrying a non-zero byte is read.
     */
    private boolean read = false;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public boolean isForesee() {
        return isForesee;
    }

    public void setForesee(boolean foresee) {
        isForesee = foresee;
    }

    public int getBrowseMagnification() {
        return browseMagnification;
    }

    public void setBrowseMagnification(int browseMagnification) {
        this.browseMagnification = browseMagnification;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public long getTimingTime() {
        return timingTime;
    }

    public void setTimingTime(long timingTime) {
        this.timingTime = timingTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public long getOperaterId() {
        return operaterId;
    }

    public void setOperaterId(long operaterId) {
        this.operaterId = operaterId;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public int getPublishWay() {
        return publishWay;
    }

    public void setPublishWay(int publishWay) {
        this.publishWay = publishWay;
    }

    public double getSupportRate() {
        return supportRate;
    }

    public void setSupportRate(double supportRate) {
        this.supportRate = supportRate;
    }

    public MaterialVo getMaterialVo() {
        return materialVo;
    }

    public void setMaterialVo(MaterialVo materialVo) {
        this.materialVo = materialVo;
    }

    public ForecastVo getForecast() {
        return forecast;
    }

    public void setForecast(ForecastVo forecast) {
        this.forecast = forecast;
    }

    public UserVo getUser() {
        return user;
    }

    public void setUser(UserVo user) {
        this.user = user;
    }

    public List<TagsVo> getTags() {
        return tags;
    }

    public void setTags(List<TagsVo> tags) {
        this.tags = tags;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Wraps deleteTime in single quotes and prints nested objects through their own toString, with
     * null references shown as null.
     */
    @Override
    public String toString() {
        return "InformationVo{" +
                "id=" + id +
                ", materialId=" + materialId +
                ", isForesee=" + isForesee +
                ", browseMagnification=" + browseMagnification +
                ", publishStatus=" + publishStatus +
                ", timingTime=" + timingTime +
                ", publishTime=" + publishTime +
                ", isHot=" + isHot +
                ", operaterId=" + operaterId +
                ", browseCount=" + browseCount +
                ", praiseCount=" + praiseCount +
                ", commentCount=" + commentCount +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", deleteTime='" + deleteTime + '\'' +
                ", publishWay=" + publishWay +
                ", supportRate=" + supportRate +
                ", materialVo=" + materialVo +
                ", forecast=" + forecast +
                ", user=" + user +
                ", tags=" + tags +
                ", read=" + read +
                '}';
    }


    /**
     * Matches only objects whose runtime class is exactly InformationVo and whose id equals this
     * one; because the class is not final, a subclass instance never equals a plain InformationVo
     * even when the ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InformationVo vo = (InformationVo) o;

        return id == vo.id;

    }

    /**
     * Uses the same 64-to-32-bit fold as Long.hashCode: the high half of id is XORed onto the low
     * half, so ids 1 and 4294967297 (2^32 + 1) hash to 1 and 0.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Leaves the declared defaults in place: zero numbers, false flags and null references.
     */
    public InformationVo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, with the read flag last, so any new
     * field must be added at the same position in both methods.
     */
    protected InformationVo(Parcel in) {
        id = in.readLong();
        materialId = in.readLong();
        isForesee = in.readByte() != 0;
        browseMagnification = in.readInt();
        publishStatus = in.readInt();
        timingTime = in.readLong();
        publishTime = in.readLong();
        isHot = in.readByte() != 0;
        operaterId = in.readLong();
        browseCount = in.readInt();
        praiseCount = in.readInt();
        commentCount = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        deleteTime = in.readString();
        publishWay = in.readInt();
        supportRate = in.readDouble();
        materialVo = in.readParcelable(MaterialVo.class.getClassLoader());
        forecast = in.readParcelable(ForecastVo.class.getClassLoader());
        user = in.readParcelable(UserVo.class.getClassLoader());
        // Rebuilds the tag list through TagsVo.CREATOR, giving null when a null list was written.
        tags = in.createTypedArrayList(TagsVo.CREATOR);
        read = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as bytes, 1 for true and 0 for false, to match the != 0 reads in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(materialId);
        dest.writeByte((byte) (isForesee ? 1 : 0));
        dest.writeInt(browseMagnification);
        dest.writeInt(publishStatus);
        dest.writeLong(timingTime);
        dest.writeLong(publishTime);
        dest.writeByte((byte) (isHot ? 1 : 0));
        dest.writeLong(operaterId);
        dest.writeInt(browseCount);
        dest.writeInt(praiseCount);
        dest.writeInt(commentCount);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        // writeString and readString carry a null deleteTime through the parcel unchanged.
        dest.writeString(deleteTime);
        dest.writeInt(publishWay);
        dest.writeDouble(supportRate);
        dest.writeParcelable(materialVo, flags);
        dest.writeParcelable(forecast, flags);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(tags);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    /**
     * Readers such as InformationListVo rebuild entries through this creator, so each entry comes
     * back as an InformationVo whatever class wrote it.
     */
    public static final Creator<InformationVo> CREATOR = new Creator<InformationVo>() {
        @Override
        public InformationVo createFromParcel(Parcel in) {
            return new InformationVo(in);
        }

        @Override
        public InformationVo[] newArray(int size) {
            return new InformationVo[size];
        }
    };
}
