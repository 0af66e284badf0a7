/*
 * Carries an API key, a secret and two lists of InterfaceProduct. Gson fills them from JSON
 * through the SerializedName keys, and Parcelable lets the object travel between Android
 * components. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR relies on that order to rebuild an instance.
 */
package library.cdpdata.com.cdplibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckUserModel extends BaseModel implements Parcelable {

    @SerializedName("apiKey")
    public String apiKey;
    @SerializedName("apiSecret")
    public String apiSecret;
    @SerializedName("interfaceProductOne")
    public ArrayList<InterfaceProduct> interfaceProductOne;
    @SerializedName("interfaceProductTwo")
    public ArrayList<InterfaceProduct> interfaceProductTwo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: apiKey, apiSecret, then the two lists. The protected
        // constructor reads them back in exactly this order, so adding or reordering a field means
        // changing both places.
        dest.writeString(this.apiKey);
        dest.writeString(this.apiSecret);
        // writeTypedList records a null list as length -1, and createTypedArrayList reads that
        // back as null, so a missing list comes back null rather than empty.
        dest.writeTypedList(this.interfaceProductOne);
        dest.writeTypedList(this.interfaceProductTwo);
    }

    public CheckUserModel() {
    }

    protected CheckUserModel(Parcel in) {
        this.apiKey = in.readString();
        this.apiSecret = in.readString();
        this.interfaceProductOne = in.createTypedArrayList(InterfaceProduct.CREATOR);
        this.interfaceProductTwo = in.createTypedArrayList(InterfaceProduct.CREATOR);
    }

    public static final Parcelable.Creator<CheckUserModel> CREATOR = new Parcelable.Creator<CheckUserModel>() {
        @Override
        public CheckUserModel createFromParcel(Parcel source) {
            return new CheckUserModel(source);
        }

        @Override
        public CheckUserModel[] newArray(int size) {
            return new CheckUserModel[size];
        }
    };
}
