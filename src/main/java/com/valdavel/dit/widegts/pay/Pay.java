package com.valdavel.dit.widegts.pay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * A payment to choose the way of: its price and the dialog's variant (type 1 a reward, 2 a fee,
 * else a purchase), with the screen that shows the dialog. Only price and type travel in a parcel.
 */
public class Pay implements Parcelable {
    public transient Context context;
    public transient FragmentManager fm;
    public transient View rootView;
    public String price;
    public int type;

    public Pay(Context context, FragmentManager fm, View rootView, String price, int type) {
        this.context = context;
        this.fm = fm;
        this.rootView = rootView;
        this.price = price;
        this.type = type;
    }

    protected Pay(Parcel in) {
        price = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Pay> CREATOR = new Creator<Pay>() {
        @Override
        public Pay createFromParcel(Parcel in) {
            return new Pay(in);
        }

        @Override
        public Pay[] newArray(int size) {
            return new Pay[size];
        }
    };
}
