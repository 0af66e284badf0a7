package unnamed;

/** A place found by the location service, and its callback. */
public final class LocationHelper {
    private LocationHelper() {
    }

    public static class LocationResult {
        public String province;
        public String city;
        public String district;
        public String address;
    }

    public interface LocationCallback extends BaiduLocInterface.LocCallback {
    }
}
