package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed from the buy page to the super-coin turn-in it opens for a top-up (in the Intent, within
 * the app): the turn-in page keeps it and hands it back; it carries nothing to write.
 */
public class RechargeTurnInCallback implements Parcelable {
    public RechargeTurnInCallback() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<RechargeTurnInCallback> CREATOR = new Creator<RechargeTurnInCallback>() {
        @Override
        public RechargeTurnInCallback createFromParcel(Parcel in) {
            return new RechargeTurnInCallback();
        }

        @Override
        public RechargeTurnInCallback[] newArray(int size) {
            return new RechargeTurnInCallback[size];
        }
    };
}
