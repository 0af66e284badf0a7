package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * What a page that opens the pay popup (PayPopActivity) waits for: the PasswordCallback of its
 * password pad. It goes along in the popup's Intent; the callback stays in this process, so a
 * parcel carries only its key in a table of the listeners handed on (each taken out once).
 */
public class PayPopRequest implements Parcelable {
    private static final SparseArray<Object> KEPT = new SparseArray<Object>();
    private static int nextKey = 1;

    private final PasswordCallback callback;

    public PayPopRequest(PasswordCallback callback) {
        this.callback = callback;
    }

    public PasswordCallback getCallback() {
        return callback;
    }

    static synchronized int keep(Object listener) {
        int key = nextKey++;
        KEPT.put(key, listener);
        return key;
    }

    static synchronized Object take(int key) {
        Object listener = KEPT.get(key);
        KEPT.remove(key);
        return listener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keep(callback));
    }

    public static final Creator<PayPopRequest> CREATOR = new Creator<PayPopRequest>() {
        @Override
        public PayPopRequest createFromParcel(Parcel in) {
            return new PayPopRequest((PasswordCallback) take(in.readInt()));
        }

        @Override
        public PayPopRequest[] newArray(int size) {
            return new PayPopRequest[size];
        }
    };
}
