package com.valdavel.photoalbum.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The city of a place where a photo was taken, from the device's geocoder.
 */
public final class GeoUtils {
    private GeoUtils() {
    }

    /** The city (else the area) at the place, or null when the geocoder knows none. */
    public static String getCityName(Context context, double lng, double lat) throws IOException {
        List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lng, 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Address address = addresses.get(0);
        return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
    }
}
