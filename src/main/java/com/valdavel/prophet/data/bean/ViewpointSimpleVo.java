/*
 * Carries a short form of a viewpoint: its id, a second long id, text content, a rate and a
 * support count. It is passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor share the order long, long, string, double, int. Equality and hashing use
 * only id, so two copies with different content or counts are still equal.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewpointSimpleVo implements Parcelable {

    /**
     * id：观点ID
     */
    private long id;
    /**
     * 文章ID
     */
    private long questionId;
    /**
     * 观点内容
     */
    private String viewpointContent = null;
    /**
     * 动态奖励比例
     */
    private double currentCompensationRate;
    /**
     * 支持次数
     */
    private int supportCount;

    /**
     * Wraps viewpointContent in single quotes, so a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "ViewpointSimpleVo{" +
                "id=" + id +
                ", questionId=" + questionId +
                ", viewpointContent='" + viewpointContent + '\'' +
                ", currentCompensationRate=" + currentCompensationRate +
                ", supportCount=" + supportCount +
                '}';
    }

    /**
     * Two viewpoints are equal when they share the same runtime class and id; as the class is not
     * final, a subclass instance with that id is still unequal to a plain ViewpointSimpleVo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewpointSimpleVo vo = (ViewpointSimpleVo) o;

        return id == vo.id;

    }

    /**
     * XORs the high 32 bits of id onto the low 32 and keeps the low int, so id 4294967298 (2^32 +
     * 2) hashes to 3.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getViewpointContent() {
        return viewpointContent;
    }

    public void setViewpointContent(String viewpointContent) {
        this.viewpointContent = viewpointContent;
    }

    public double getCurrentCompensationRate() {
        return currentCompensationRate;
    }

    public void setCurrentCompensationRate(double currentCompensationRate) {
        this.currentCompensationRate = currentCompensationRate;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor; a null viewpointContent goes through
     * writeString and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.questionId);
        dest.writeString(this.viewpointContent);
        dest.writeDouble(this.currentCompensationRate);
        dest.writeInt(this.supportCount);
    }

    public ViewpointSimpleVo() {
    }

    protected ViewpointSimpleVo(Parcel in) {
        this.id = in.readLong();
        this.questionId = in.readLong();
        this.viewpointContent = in.readString();
        this.currentCompensationRate = in.readDouble();
        this.supportCount = in.readInt();
    }

    /**
     * Parcel calls createFromParcel to rebuild one viewpoint and newArray when it reads a typed
     * array of them.
     */
    public static final Creator<ViewpointSimpleVo> CREATOR = new Creator<ViewpointSimpleVo>() {
        @Override
        public ViewpointSimpleVo createFromParcel(Parcel source) {
            return new ViewpointSimpleVo(source);
        }

        @Override
        public ViewpointSimpleVo[] newArray(int size) {
            return new ViewpointSimpleVo[size];
        }
    };
}
