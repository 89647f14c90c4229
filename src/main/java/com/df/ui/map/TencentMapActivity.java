package com.df.ui.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * The chat location screen for the 腾讯 choice. The app carries no Tencent location SDK, so it takes the newest fix
 * the device's LocationManager holds and its address from the Geocoder.
 */
public class TencentMapActivity extends MapLocationActivity {

	@Override
	protected void startLocating() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			}
		} catch (SecurityException e) {
			best = null;
		}
		if (best == null) {
			return;
		}
		String address = "";
		try {
			List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			address = "";
		}
		onLocated(best.getLatitude(), best.getLongitude(), address);
	}

	@Override
	protected void stopLocating() {
	}
}
