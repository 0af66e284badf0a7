package com.lorritor.component;

import android.os.Parcel;
import android.os.Parcelable;

/** How the ID card is captured: by scanning only, or also by a photo the user takes. */
public class OCRComponent implements Parcelable {
    private boolean handable = true;

    public OCRComponent() {
    }

    public boolean isHandable() {
        return handable;
    }

    public void setHandable(boolean handable) {
        this.handable = handable;
    }

    protected OCRComponent(Parcel in) {
        handable = in.readByte() != 0;
    }

    public static final Creator<OCRComponent> CREATOR = new Creator<OCRComponent>() {
        @Override
        public OCRComponent createFromParcel(Parcel in) {
            return new OCRComponent(in);
        }

        @Override
        public OCRComponent[] newArray(int size) {
            return new OCRComponent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (handable ? 1 : 0));
    }
}
