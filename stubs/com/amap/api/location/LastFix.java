// Part of the AMap location stand-in: reads the newest fix that Android's LocationManager holds over all its
// providers, and its street address from android.location.Geocoder (empty when the Geocoder gives none).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

final class LastFix {

    /**
     * Error code of a result without a fix (0 means a fix).
     */
    static final int NO_FIX = 12;

    private LastFix() {
    }

    /**
     * The newest last-known location, or null.
     */
    static Location newest(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                // no location permission for this provider
                continue;
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    static String address(Context context, double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                return address.getAddressLine(0);
            }
            StringBuilder sb = new StringBuilder();
            String[] parts = { address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                    address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName() };
            for (String part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
            return sb.toString();
        } catch (IOException | IllegalArgumentException e) {
            // no geocoding service or network, or coordinates out of range
            return "";
        }
    }

    /**
     * The result that AMap hands its listeners: the newest fix with errorCode 0, or errorCode NO_FIX.
     */
    static AMapLocation read(Context context, boolean needAddress) {
        Location location = newest(context);
        if (location == null) {
            AMapLocation none = new AMapLocation("lbs");
            none.setErrorCode(NO_FIX);
            return none;
        }
        AMapLocation result = new AMapLocation(location);
        if (needAddress) {
            result.setAddress(address(context, location.getLatitude(), location.getLongitude()));
        }
        return result;
    }
}
