package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Told whether a page that comes back (after a password pad or login) should send its resume
 * event; a caller overrides the name it uses. It goes along in a Bundle within the app.
 */
public class ResumeEventCallback implements Parcelable {
    public void onSendResumeEvent(boolean send) {
        onResumeEvent(send);
    }

    public void onResumeEvent(boolean send) {
        onResult(send);
    }

    public void onResult(boolean send) {
        onRegisterAuthCallback(send);
    }

    public void onRegisterAuthCallback(boolean send) {
    }

    /** The action is over: whether the page's resume event is sent. */
    public void onComplete(boolean send) {
        onSendResumeEvent(send);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Only handed on within the app's process: nothing is written. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
