/*
 * Holds two message strings and an int icon id, reachable both as public fields and through
 * getters and setters. It copies them across Android parcels via writeToParcel, and rebuilds them
 * through CREATOR and the protected Parcel constructor.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectListInfoBean implements Parcelable {


    /**
     * The fields are public as well as behind accessors, so a value written through either path is
     * what gets parcelled.
     */
    public String mBottomMessage;
    public String mTopMessage;
    public int mSelectIconId;

    public String getBottomMessage() {
        return mBottomMessage;
    }

    public void setBottomMessage(String mBottomMessage) {
        this.mBottomMessage = mBottomMessage;
    }

    public int getSelectIconId() {
        return mSelectIconId;
    }

    public void setSelectIconId(int mSelectIconId) {
        this.mSelectIconId = mSelectIconId;
    }

    public String getTopMessage() {
        return mTopMessage;
    }

    public void setTopMessage(String mTopMessage) {
        this.mTopMessage = mTopMessage;
    }


    public SelectListInfoBean(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the top message first, although the bottom message field is declared first. The
     * parcel constructor must read in this write order: top, bottom, then the int.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mTopMessage);
        parcel.writeString(mBottomMessage);
        parcel.writeInt(mSelectIconId);
    }

    public static final Creator<SelectListInfoBean> CREATOR = new Creator<SelectListInfoBean>() {

        @Override
        public SelectListInfoBean createFromParcel(Parcel parcel) {
            return new SelectListInfoBean(parcel);
        }

        @Override
        public SelectListInfoBean[] newArray(int i) {
            return new SelectListInfoBean[i];
        }
    };


    protected SelectListInfoBean(Parcel parcel) {
        mTopMessage = parcel.readString();
        mBottomMessage = parcel.readString();
        mSelectIconId = parcel.readInt();
    }
}
