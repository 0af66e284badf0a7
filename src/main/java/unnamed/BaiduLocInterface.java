package unnamed;

/** Finds where the device is (the host app's location service, or LocWebHelper). */
public interface BaiduLocInterface {
    /** Told the place found, or null when none was found. */
    interface LocCallback {
        void onLocated(LocationHelper.LocationResult result);
    }

    void startLocation(LocCallback callback);
}
