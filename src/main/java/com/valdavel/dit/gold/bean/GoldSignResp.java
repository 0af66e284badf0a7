/*
 * Sign-in result that can be passed between Android components as a Parcelable: the type, gold
 * change, multiplier, date, two flags and two day counts. GoldSignGiftDialog puts it in its
 * fragment arguments and reads it back in onCreate. Field order in writeToParcel must match the
 * order in the Parcel constructor, because Parcel stores values by position and not by name.
 */
package com.valdavel.dit.gold.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoldSignResp implements Parcelable {

    int signType;
    double goldChange;
    int factor;//倍数

    long signDate;

    boolean isDouble;

    boolean isEspecial;

    /**
     * Read by GoldSignGiftDialog only in the non-double, non-special case, as the number of days
     * left before the big gift.
     */
    private int deltaDay;

    /**
     * Number of consecutive signed days, shown in the double and special cases of
     * GoldSignGiftDialog.
     */
    private int signsDay;

    public int getSignsDay() {
        return signsDay;
    }

    public void setSignsDay(int signsDay) {
        this.signsDay = signsDay;
    }

    public int getDeltaDay() {
        return deltaDay;
    }

    public void setDeltaDay(int deltaDay) {
        this.deltaDay = deltaDay;
    }

    public int getFactor() {
        return factor;
    }

    public void setFactor(int factor) {
        this.factor = factor;
    }

    public boolean isDouble() {
        return isDouble;
    }

    public void setDouble(boolean aDouble) {
        isDouble = aDouble;
    }

    public boolean isEspecial() {
        return isEspecial;
    }

    public void setEspecial(boolean especial) {
        isEspecial = especial;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public double getGoldChange() {
        return goldChange;
    }

    public void setGoldChange(double goldChange) {
        this.goldChange = goldChange;
    }

    public long getSignDate() {
        return signDate;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is signType, goldChange, factor, signDate, isDouble, isEspecial, deltaDay,
        // signsDay. Adding or reordering a field here without the same change in the Parcel
        // constructor would shift every later read.
        dest.writeInt(this.signType);
        dest.writeDouble(this.goldChange);
        dest.writeInt(this.factor);
        dest.writeLong(this.signDate);
        // Booleans are stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isDouble ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEspecial ? (byte) 1 : (byte) 0);
        dest.writeInt(this.deltaDay);
        dest.writeInt(this.signsDay);
    }

    public GoldSignResp() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; the reads take no tags, so they
     * depend on that order alone.
     */
    protected GoldSignResp(Parcel in) {
        this.signType = in.readInt();
        this.goldChange = in.readDouble();
        this.factor = in.readInt();
        this.signDate = in.readLong();
        this.isDouble = in.readByte() != 0;
        this.isEspecial = in.readByte() != 0;
        this.deltaDay = in.readInt();
        this.signsDay = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR. Android uses it to rebuild instances, for example
     * when a Bundle holding a GoldSignResp is unparceled.
     */
    public static final Parcelable.Creator<GoldSignResp> CREATOR = new Parcelable.Creator<GoldSignResp>() {
        @Override
        public GoldSignResp createFromParcel(Parcel source) {
            return new GoldSignResp(source);
        }

        @Override
        public GoldSignResp[] newArray(int size) {
            return new GoldSignResp[size];
        }
    };
}
