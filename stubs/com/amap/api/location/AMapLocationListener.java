// Stand-in for AMap's com.amap.api.location.AMapLocationListener. It is also the listener of the older
// LocationManagerProxy API, which came from android.location.LocationListener; the platform callbacks have
// empty defaults here.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }

    @Override
    default void onProviderDisabled(String provider) {
    }

    @Override
    default void onProviderEnabled(String provider) {
    }

    @Override
    default void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
