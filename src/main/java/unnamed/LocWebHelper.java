package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is with the system's location service: its last known place, turned into
 * province, city and district by the geocoder, in the background; the callback hears on the main
 * thread (null when the place or its address can't be had).
 */
public class LocWebHelper implements BaiduLocInterface {
    private final Context context;

    public LocWebHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void startLocation(final LocCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocationHelper.LocationResult result = locate();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLocated(result);
                    }
                });
            }
        }, "locate").start();
    }

    LocationHelper.LocationResult locate() {
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            LocationHelper.LocationResult result = new LocationHelper.LocationResult();
            result.province = address.getAdminArea();
            result.city = address.getLocality();
            result.district = address.getSubLocality();
            result.address = address.getAddressLine(0);
            return result;
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
