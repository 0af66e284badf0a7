package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Checks the SMS code of a payment, or has it sent again; the callback hears the result. It goes
 * to the SMS page in its arguments: the instance itself is handed on within the app (a parcel
 * carries its key in PayPopRequest's table).
 */
public abstract class SmsRequestListener implements Parcelable {
    public abstract void onVerifyCode(SmsVerificationCallback callback);

    public abstract void onResendCode(SmsVerificationCallback callback);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PayPopRequest.keep(this));
    }

    public static final Creator<SmsRequestListener> CREATOR = new Creator<SmsRequestListener>() {
        @Override
        public SmsRequestListener createFromParcel(Parcel in) {
            return (SmsRequestListener) PayPopRequest.take(in.readInt());
        }

        @Override
        public SmsRequestListener[] newArray(int size) {
            return new SmsRequestListener[size];
        }
    };
}
