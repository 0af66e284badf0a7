/*
 * Carries one page of InformationVo entries together with the long values stop, left, right and
 * forecastPoint, and passes that page between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor share one order: four longs followed by the typed list. equals and
 * hashCode are not overridden, so two pages compare equal only when they are the same object.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class InformationListVo implements Parcelable {


    private long stop;
    private long left;
    private long right;
    //自选预测当前分页的中位数
    private long forecastPoint;
    /**
     * Entries are written with writeTypedList and rebuilt through InformationVo.CREATOR, and a
     * null list round-trips as null.
     */
    private List<InformationVo> data;


    public long getStop() {
        return stop;
    }

    public void setStop(long stop) {
        this.stop = stop;
    }

    public long getLeft() {
        return left;
    }

    public void setLeft(long left) {
        this.left = left;
    }

    public long getRight() {
        return right;
    }

    public void setRight(long right) {
        this.right = right;
    }

    public long getForecastPoint() {
        return forecastPoint;
    }

    public void setForecastPoint(long forecastPoint) {
        this.forecastPoint = forecastPoint;
    }

    public List<InformationVo> getData() {
        return data;
    }

    public void setData(List<InformationVo> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor read for read, or each later value lands in
     * the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.stop);
        dest.writeLong(this.left);
        dest.writeLong(this.right);
        dest.writeLong(this.forecastPoint);
        dest.writeTypedList(this.data);
    }

    public InformationListVo() {
    }

    protected InformationListVo(Parcel in) {
        this.stop = in.readLong();
        this.left = in.readLong();
        this.right = in.readLong();
        this.forecastPoint = in.readLong();
        this.data = in.createTypedArrayList(InformationVo.CREATOR);
    }

    public static final Creator<InformationListVo> CREATOR = new Creator<InformationListVo>() {
        @Override
        public InformationListVo createFromParcel(Parcel source) {
            return new InformationListVo(source);
        }

        @Override
        public InformationListVo[] newArray(int size) {
            return new InformationListVo[size];
        }
    };

    @Override
    public String toString() {
        return "InformationListVo{" +
                "stop=" + stop +
                ", left=" + left +
                ", right=" + right +
                ", forecastPoint=" + forecastPoint +
                ", data=" + data +
                '}';
    }
}
