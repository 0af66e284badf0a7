/*
 * Holds a full forecast record: question text and link, timing, join count and multiplier, status
 * codes, coin won, attached viewpoints, related information and support objects, and a read flag.
 * Status integers become localized labels through ResourceUtils and string resources. A static
 * form labels any code, and an instance form applies it to this object's own field. Equality uses
 * id alone. Parcelling writes nineteen values in one fixed order, nesting the viewpoint list and
 * two Parcelable sub-objects, and the Parcel constructor must read them back in the same order.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.prophet.R;

import java.util.List;

public class ForecastVo implements Parcelable {
    private long id;

    private String question = null;

    private long revealTime;

    private int joinCount;

    private double joinMagnification;

    private long informationId;

    private long answerId;

    /**
     * questionStatu is stored and parcelled, but no method in this class interprets its value.
     */
    private int questionStatu;
    /*
     * 预测的状态
     1：进行中
     2：已结束
     3：已公布*/
    private int forecastStatus;

    /**
     * Holds one of the JOIN_STATUS_ codes declared below, which getJoinStatusText maps to a label.
     */
    private int joinStatus;
    private String questionUrl = null;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getRevealTime() {
        return revealTime;
    }

    public void setRevealTime(long revealTime) {
        this.revealTime = revealTime;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public double getJoinMagnification() {
        return joinMagnification;
    }

    public void setJoinMagnification(double joinMagnification) {
        this.joinMagnification = joinMagnification;
    }

    public long getInformationId() {
        return informationId;
    }

    public void setInformationId(long informationId) {
        this.informationId = informationId;
    }

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public int getQuestionStatu() {
        return questionStatu;
    }

    public void setQuestionStatu(int questionStatu) {
        this.questionStatu = questionStatu;
    }

    /**
     * Only FORECAST_STATUS_JOIN is treated differently below; END and ANNOUNCED share one label
     * and one isForcast result.
     */
    public final static int FORECAST_STATUS_JOIN=1;
    public final static int FORECAST_STATUS_END=2;
    public final static int FORECAST_STATUS_ANNOUNCED=3;
    public int getForecastStatus() {
        return forecastStatus;
    }

    /**
     * Static so a caller can label a raw code without an instance. Code 1 gives the join string.
     * Codes 2 and 3, and every other value such as 0 or 99, fall through to the end string, so no
     * code is left without a resource lookup.
     */
    public static String getForecastStatusText(int forecastStatu){
        String statusText;
        switch (forecastStatu){
            case FORECAST_STATUS_JOIN:statusText= ResourceUtils.getString(R.string.prophet_forecast_status_join);break;
            case FORECAST_STATUS_END:
            case FORECAST_STATUS_ANNOUNCED:
            default: statusText= ResourceUtils.getString(R.string.prophet_forecast_status_end);break;
        }
        return statusText;
    }

    /**
     * Returns true only while forecastStatus is 1; ended and announced forecasts, and unknown
     * codes, all return false.
     */
    public boolean isForcast(){
        return  forecastStatus==FORECAST_STATUS_JOIN;
    }

    public String getForecastStatusText(){
        return getForecastStatusText(forecastStatus);
    }

    public void setForecastStatus(int forecastStatus) {
        this.forecastStatus = forecastStatus;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    /**
     * These are the codes for joinStatus; JOIN_STATUS_NOT has no label of its own in the mapping
     * below.
     */
    public final static int JOIN_STATUS_NOT =0;
    public final static int JOIN_STATUS_ING =1;
    public final static int JOIN_STATUS_SUCCESS=2;
    public final static int JOIN_STATUS_FAIL =3;
    /**
     * statusText starts as an empty string, so JOIN_STATUS_NOT and any unlisted code return an
     * empty string rather than a resource. For example, 0 gives empty text, while 2 gives the
     * success label.
     */
    public static String getJoinStatusText(int joinStatus){
        String statusText="";
        switch (joinStatus){
            case JOIN_STATUS_ING:statusText= ResourceUtils.getString(R.string.prophet_join);break;
            case JOIN_STATUS_SUCCESS:statusText= ResourceUtils.getString(R.string.prophet_join_status_success);break;
            case JOIN_STATUS_FAIL:statusText= ResourceUtils.getString(R.string.prophet_join_status_fail);break;
        }
        return statusText;
    }

    /**
     * Delegates to the static form with this object's own joinStatus.
     */
    public String getJoinStatusText(){
        return getJoinStatusText(joinStatus);
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    /**
     * In the Parcel layout these fields come after questionUrl, in the order winCoin, createTime,
     * updateTime, deleteTime, viewpoints, whatever their place in the class body.
     */
    private double      winCoin           ;
    private long   createTime         ;
    private long   updateTime         ;
    /**
     * Unlike the long createTime and updateTime, deleteTime is a String, so it is parcelled with
     * writeString; it stays null until set.
     */
    private String deleteTime         = null;
    private List<ViewpointSimpleVo> viewpoints = null;

    public double getWinCoin() {
        return winCoin;
    }

    public void setWinCoin(double winCoin) {
        this.winCoin = winCoin;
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

    public List<ViewpointSimpleVo> getViewpoints() {
        return viewpoints;
    }

    public void setViewpoints(List<ViewpointSimpleVo> viewpoints) {
        this.viewpoints = viewpoints;
    }


    /**
     * A nested Parcelable written with writeParcelable; a null value comes back as null after the
     * round trip.
     */
    private InformationVo informationVo = null;

    public InformationVo getInformationVo() {
        return informationVo;
    }

    public void setInformationVo(InformationVo informationVo) {
        this.informationVo = informationVo;
    }
    public ForecastVo() {
    }

    private ViewpointSupportVo viewpointSupportVo=null;

    public ViewpointSupportVo getViewpointSupportVo() {
        return viewpointSupportVo;
    }

    public void setViewpointSupportVo(ViewpointSupportVo viewpointSupportVo) {
        this.viewpointSupportVo = viewpointSupportVo;
    }

    /**
     * Uses the same JSON key and the same read code of 1 as ForecastSimpleVo's msgStatus; haveRead
     * at the end of the class tests it.
     */
    @JSONField(name = "msgStatus")
    private int                         msgStatus;

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public String toString() {
        return "ForecastVo{" +
                "id=" + id +
                ", question='" + question + '\'' +
                ", revealTime=" + revealTime +
                ", joinCount=" + joinCount +
                ", joinMagnification=" + joinMagnification +
                ", informationId=" + informationId +
                ", answerId=" + answerId +
                ", questionStatu=" + questionStatu +
                ", forecastStatus=" + forecastStatus +
                ", joinStatus=" + joinStatus +
                ", questionUrl='" + questionUrl + '\'' +
                ", winCoin=" + winCoin +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", deleteTime='" + deleteTime + '\'' +
                ", viewpoints=" + viewpoints +
                ", informationVo=" + informationVo +
                ", viewpointSupportVo=" + viewpointSupportVo +
                ", msgStatus=" + msgStatus +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ForecastVo that = (ForecastVo) o;

        // Identity is id only, so updated copies of one forecast compare equal whatever their
        // other fields hold.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // XORs the upper and lower 32 bits of id, so equal ids always give equal hashes, as equals
        // requires.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.question);
        dest.writeLong(this.revealTime);
        dest.writeInt(this.joinCount);
        dest.writeDouble(this.joinMagnification);
        dest.writeLong(this.informationId);
        dest.writeLong(this.answerId);
        dest.writeInt(this.questionStatu);
        dest.writeInt(this.forecastStatus);
        dest.writeInt(this.joinStatus);
        dest.writeString(this.questionUrl);
        dest.writeDouble(this.winCoin);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.deleteTime);
        // A null viewpoints list comes back as null. Each element is written through
        // ViewpointSimpleVo's own parcelling and rebuilt with its CREATOR.
        dest.writeTypedList(this.viewpoints);
        // writeParcelable records the object's class name ahead of its data, so readParcelable can
        // rebuild the concrete type with the class loader given in the constructor.
        dest.writeParcelable(this.informationVo, flags);
        dest.writeParcelable(this.viewpointSupportVo, flags);
        dest.writeInt(this.msgStatus);
    }

    /**
     * Reads the nineteen values in exactly writeToParcel's order; one missing or extra read
     * misaligns every field after it.
     */
    protected ForecastVo(Parcel in) {
        this.id = in.readLong();
        this.question = in.readString();
        this.revealTime = in.readLong();
        this.joinCount = in.readInt();
        this.joinMagnification = in.readDouble();
        this.informationId = in.readLong();
        this.answerId = in.readLong();
        this.questionStatu = in.readInt();
        this.forecastStatus = in.readInt();
        this.joinStatus = in.readInt();
        this.questionUrl = in.readString();
        this.winCoin = in.readDouble();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.deleteTime = in.readString();
        this.viewpoints = in.createTypedArrayList(ViewpointSimpleVo.CREATOR);
        this.informationVo = in.readParcelable(InformationVo.class.getClassLoader());
        this.viewpointSupportVo = in.readParcelable(ViewpointSupportVo.class.getClassLoader());
        this.msgStatus = in.readInt();
    }

    public static final Creator<ForecastVo> CREATOR = new Creator<ForecastVo>() {
        @Override
        public ForecastVo createFromParcel(Parcel source) {
            return new ForecastVo(source);
        }

        @Override
        public ForecastVo[] newArray(int size) {
            return new ForecastVo[size];
        }
    };

    private final static int MSG_PENDING_READ         =0;
    private final static int MSG_HAVE_READ            =1;
    /**
     * Returns true only when msgStatus is 1; 0 or any other code counts as unread.
     */
    public boolean haveRead(){
        return msgStatus==MSG_HAVE_READ;
    }


}
