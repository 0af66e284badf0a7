/*
 * Pairs an interface id with an app key, mapped from the JSON fields interfaceId and appkey. It is
 * Parcelable so CheckUserModel can write lists of it with writeTypedList and read them back
 * through CREATOR.
 */
package library.cdpdata.com.cdplibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InterfaceProduct implements Parcelable {
    @SerializedName("interfaceId")
    public int interfaceId;
    @SerializedName("appkey")
    public String appkey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes before the string, and the Parcel constructor reads them in that same
        // order; changing the order on only one side would misread the parcel.
        dest.writeInt(this.interfaceId);
        dest.writeString(this.appkey);
    }

    public InterfaceProduct() {
    }

    protected InterfaceProduct(Parcel in) {
        this.interfaceId = in.readInt();
        this.appkey = in.readString();
    }

    public static final Parcelable.Creator<InterfaceProduct> CREATOR = new Parcelable.Creator<InterfaceProduct>() {
        @Override
        public InterfaceProduct createFromParcel(Parcel source) {
            return new InterfaceProduct(source);
        }

        @Override
        public InterfaceProduct[] newArray(int size) {
            return new InterfaceProduct[size];
        }
    };
}
