package unnamed;

/** The location callback of the address page, over the same service (see BaiduLocInterface). */
public final class Locator {
    private Locator() {
    }

    public static class Result extends LocationHelper.LocationResult {
        static Result of(LocationHelper.LocationResult found) {
            if (found == null || found instanceof Result) {
                return (Result) found;
            }
            Result result = new Result();
            result.province = found.province;
            result.city = found.city;
            result.district = found.district;
            result.address = found.address;
            return result;
        }
    }

    public interface Callback extends BaiduLocInterface.LocCallback {
        void onLocated(Result result);

        @Override
        default void onLocated(LocationHelper.LocationResult result) {
            onLocated(Result.of(result));
        }
    }
}
