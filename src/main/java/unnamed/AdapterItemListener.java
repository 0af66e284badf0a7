package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.AdapterView;

/** Told the row picked in a list; it goes along in a Bundle within the app. */
public abstract class AdapterItemListener implements AdapterView.OnItemClickListener, Parcelable {
    /** The row picked (nothing more by default). */
    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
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
