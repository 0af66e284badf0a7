/*
 * Holds one information item's detail as read from JSON by fastjson, whose @JSONField names map
 * each key onto a field, and carries it between Android components as a Parcelable. Scalar
 * counters and flags sit beside a nested MaterialVo, ForecastVo, UserVo and a TagsVo list, and all
 * of them travel inside the same parcel. writeToParcel and the Parcel constructor must visit the
 * fields in the same order and with the same types, because a parcel stores no field names.
 * Equality and hashing rest on id alone, so two copies of one item compare equal even when their
 * counters differ.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public final class InformationDetailVo implements Parcelable {


    /**
     * 未点赞
     */
    public static final int PRAISE_STATUS_NONE = 0;
    /**
     * 点赞了
     */
    public static final int PRAISE_STATUS_LIKED = 1;

    /**
     * Sole key for equals and hashCode, so changing it after the object has been put in a HashSet
     * or used as a HashMap key leaves it filed under the old hash.
     */
    @JSONField(name = "id")
    private long id;
    /**
     * 资料ID
     */
    @JSONField(name = "materialId")
    private long materialId;
    /**
     * 0-非远见， 1-远见
     */
    @JSONField(name = "isForesee")
    private boolean isForesee;

    /**
     * Compared with the two PRAISE_STATUS constants; only the value 1 counts as liked in
     * isPariseStatue, so 0, unknown codes and negative values all read as not liked.
     */
    @JSONField(name = "myPraiseStatus")
    private int myPraiseStatus;

    /**
     * 0-非热点，1-热点
     */
    @JSONField(name = "isHot")
    private boolean isHot;

    /**
     * 操作人ID,运营人员id
     */
    @JSONField(name = "operaterId")
    private long operaterId;
    /**
     * 封面尺寸
     */
    @JSONField(name = "coverNum")
    private int coverNum;
    /**
     * 内容浏览次数
     */
    @JSONField(name = "browseCount")
    private int browseCount;
    /**
     * 点赞次数
     */
    @JSONField(name = "praiseCount")
    private int praiseCount;
    /**
     * 评论次数
     */
    @JSONField(name = "commentCount")
    private int commentCount;
    /**
     * 创建时间
     */
    @JSONField(name = "createTime")
    private long createTime;
    /**
     * 更新时间
     */
    @JSONField(name = "updateTime")
    private long updateTime;

    @JSONField(name = "supportRate")
    private double supportRate;

    /**
     * Parceled as a single byte like the other flags and read back as true for any non-zero byte.
     */
    @JSONField(name = "firstRead")
    private boolean firstRead;

    /**
     * Each nested object may be null; writeParcelable stores a null marker for it and
     * readParcelable hands null back.
     */
    @JSONField(name = "materialVo")
    private MaterialVo materialVo;

    @JSONField(name = "forecast")
    private ForecastVo forecast;

    @JSONField(name = "user")
    private UserVo user;

    /**
     * May be null; writeTypedList records a null list as a length of -1 and createTypedArrayList
     * turns that back into null, so null survives a round trip.
     */
    @JSONField(name = "tags")
    private List<TagsVo> tags;

    /**
     * Returns true only when myPraiseStatus equals PRAISE_STATUS_LIKED; for example 0 gives false
     * and 1 gives true.
     */
    public boolean isPariseStatue(){
        return myPraiseStatus == PRAISE_STATUS_LIKED;
    }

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

    /**
     * isIsForesee/setIsForesee and isForesee/setForesee both read and write the one isForesee
     * field, so a change made through either pair is seen by the other.
     */
    public boolean isIsForesee() {
        return isForesee;
    }

    public void setIsForesee(boolean isForesee) {
        this.isForesee = isForesee;
    }

    public int getMyPraiseStatus() {
        return myPraiseStatus;
    }

    public void setMyPraiseStatus(int myPraiseStatus) {
        this.myPraiseStatus = myPraiseStatus;
    }

    /**
     * isIsHot/setIsHot and isHot/setHot share the single isHot field in the same way.
     */
    public boolean isIsHot() {
        return isHot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public long getOperaterId() {
        return operaterId;
    }

    public void setOperaterId(long operaterId) {
        this.operaterId = operaterId;
    }

    public int getCoverNum() {
        return coverNum;
    }

    public void setCoverNum(int coverNum) {
        this.coverNum = coverNum;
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

    public double getSupportRate() {
        return supportRate;
    }

    public void setSupportRate(double supportRate) {
        this.supportRate = supportRate;
    }

    public boolean isFirstRead() {
        return firstRead;
    }

    public void setFirstRead(boolean firstRead) {
        this.firstRead = firstRead;
    }

    public boolean isForesee() {
        return isForesee;
    }

    public void setForesee(boolean foresee) {
        isForesee = foresee;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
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

    /**
     * Zero declares that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back step for step; adding,
     * removing or reordering a write without the matching read shifts every later value into the
     * wrong field. Booleans go out as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.materialId);
        dest.writeByte(this.isForesee ? (byte) 1 : (byte) 0);
        dest.writeInt(this.myPraiseStatus);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeLong(this.operaterId);
        dest.writeInt(this.coverNum);
        dest.writeInt(this.browseCount);
        dest.writeInt(this.praiseCount);
        dest.writeInt(this.commentCount);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeDouble(this.supportRate);
        // Gives the same 1/0 byte as the ternaries above, which the constructor's != 0 test reads
        // back.
        dest.writeByte(this.firstRead == false ? (byte) 0 : (byte) 1);
        // writeParcelable records the concrete class name ahead of the object so the reader can
        // find its creator.
        dest.writeParcelable(this.materialVo, flags);
        dest.writeParcelable(this.forecast, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.tags);
    }

    /**
     * Leaves every number at zero, every flag false and every reference null until setters or
     * fastjson fill them.
     */
    public InformationDetailVo() {
    }

    /**
     * Rebuilds an instance by reading in exactly the order writeToParcel wrote.
     */
    protected InformationDetailVo(Parcel in) {
        this.id = in.readLong();
        this.materialId = in.readLong();
        this.isForesee = in.readByte() != 0;
        this.myPraiseStatus = in.readInt();
        this.isHot = in.readByte() != 0;
        this.operaterId = in.readLong();
        this.coverNum = in.readInt();
        this.browseCount = in.readInt();
        this.praiseCount = in.readInt();
        this.commentCount = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.supportRate = in.readDouble();
        this.firstRead = in.readByte() != 0;
        // Each nested object is loaded with its own class's loader so the class name stored by
        // writeParcelable can be resolved.
        this.materialVo = in.readParcelable(MaterialVo.class.getClassLoader());
        this.forecast = in.readParcelable(ForecastVo.class.getClassLoader());
        this.user = in.readParcelable(UserVo.class.getClassLoader());
        this.tags = in.createTypedArrayList(TagsVo.CREATOR);
    }

    /**
     * Parcel uses this creator to rebuild instances, and newArray supplies a typed array when a
     * whole array of these objects is read.
     */
    public static final Creator<InformationDetailVo> CREATOR = new Creator<InformationDetailVo>() {
        @Override
        public InformationDetailVo createFromParcel(Parcel source) {
            return new InformationDetailVo(source);
        }

        @Override
        public InformationDetailVo[] newArray(int size) {
            return new InformationDetailVo[size];
        }
    };

    /**
     * Two objects are equal when they have the same runtime class and the same id; the other
     * fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InformationDetailVo vo = (InformationDetailVo) o;

        return id == vo.id;

    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high half onto its low half, which keeps it
     * consistent with equals on id. For id = 4294967298 (2^32 + 2), id >>> 32 is 1, the XOR gives
     * 2^32 + 3, and the int cast keeps 3.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Lists every field, printing nested objects through their own toString and null references as
     * null.
     */
    @Override
    public String toString() {
        return "InformationDetailVo{" +
                "id=" + id +
                ", materialId=" + materialId +
                ", isForesee=" + isForesee +
                ", myPraiseStatus=" + myPraiseStatus +
                ", isHot=" + isHot +
                ", operaterId=" + operaterId +
                ", coverNum=" + coverNum +
                ", browseCount=" + browseCount +
                ", praiseCount=" + praiseCount +
                ", commentCount=" + commentCount +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", supportRate=" + supportRate +
                ", firstRead=" + firstRead +
                ", materialVo=" + materialVo +
                ", forecast=" + forecast +
                ", user=" + user +
                ", tags=" + tags +
                '}';
    }
}
