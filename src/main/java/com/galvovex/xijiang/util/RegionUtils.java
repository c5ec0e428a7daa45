/*
 * Turns the freshest last-known location from any enabled provider into a reverse-geocoded
 * address. It then returns either the whole region string or just the city.
 */
package com.galvovex.xijiang.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.galvovex.xijiang.ReaderApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class RegionUtils {

    /**
     * Joins the admin area, locality and sub-locality with no separators. A missing part adds
     * nothing, so "A", null and "C" give "AC".
     */
    public static String getLocationInfo() {
        Address address = lastAddress();
        return address == null ? "" : nonNull(address.getAdminArea()) + nonNull(address.getLocality()) + nonNull(address.getSubLocality());
    }

    public static String getOwnCity() {
        Address address = lastAddress();
        // Returns only the locality, or "" when there is no address.
        return address == null ? "" : nonNull(address.getLocality());
    }

    private static Address lastAddress() {
        Context context = ReaderApplication.applicationContext;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // Only enabled providers are asked, and the fix with the latest time wins. A provider
            // with no stored fix is skipped.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            // With no stored fix on any provider, both public methods return "".
            if (location == null) {
                return null;
            }
            // Only one address is requested, and the Geocoder is given the Chinese locale.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (SecurityException | IOException e) {
            return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
