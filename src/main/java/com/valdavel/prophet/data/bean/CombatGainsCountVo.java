/*
 * Bundles a coin amount, participation and success counters and a list of ForecastVo entries into
 * one value that can move between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the private Parcel constructor reads them back in that same order,
 * so the two must always be changed together.
 */
package com.valdavel.prophet.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CombatGainsCountVo implements Parcelable {
    private double                  coin                =0;
    private int                     participationTimes  =0;
    private int                     successTimes        =0;
    /**
     * Null until set. It is written with writeTypedList, so a null list comes back as null, and
     * each element is flattened through ForecastVo's own writeToParcel.
     */
    private List<ForecastVo>        myForecastList      =null;

    public CombatGainsCountVo() {
    }

    //region Getter/Setter
    @Override
    public String toString() {
        return "CombatGainsCountVo{" +
                "coin=" + coin +
                ", participationTimes=" + participationTimes +
                ", successTimes=" + successTimes +
                ", myForecastList=" + myForecastList +
                '}';
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public int getParticipationTimes() {
        return participationTimes;
    }

    public void setParticipationTimes(int participationTimes) {
        this.participationTimes = participationTimes;
    }

    public int getSuccessTimes() {
        return successTimes;
    }

    public void setSuccessTimes(int successTimes) {
        this.successTimes = successTimes;
    }

    public List<ForecastVo> getMyForecastList() {
        return myForecastList;
    }

    public void setMyForecastList(List<ForecastVo> myForecastList) {
        this.myForecastList = myForecastList;
    }
    //endregion

    //region Parcel相关

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: double, int, int, typed list. A new field must be
        // appended at the same position here and in the Parcel constructor, or every later value
        // is read from the wrong bytes.
        dest.writeDouble(this.coin);
        dest.writeInt(this.participationTimes);
        dest.writeInt(this.successTimes);
        dest.writeTypedList(this.myForecastList);
    }

    private CombatGainsCountVo(Parcel in) {
        this.coin = in.readDouble();
        this.participationTimes = in.readInt();
        this.successTimes = in.readInt();
        // Each element is rebuilt with ForecastVo.CREATOR into a newly created ArrayList, not the
        // list instance that was written.
        this.myForecastList = in.createTypedArrayList(ForecastVo.CREATOR);
    }

    /**
     * The Parcelable contract needs this static field under exactly this name, because the
     * platform looks it up when unparcelling instances.
     */
    public static final Parcelable.Creator<CombatGainsCountVo> CREATOR = new Parcelable.Creator<CombatGainsCountVo>() {
        @Override
        public CombatGainsCountVo createFromParcel(Parcel source) {
            return new CombatGainsCountVo(source);
        }

        @Override
        public CombatGainsCountVo[] newArray(int size) {
            return new CombatGainsCountVo[size];
        }
    };
    //endregion
}
