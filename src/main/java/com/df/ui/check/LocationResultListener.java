package com.df.ui.check;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Takes the sign-in screen's location results: keeps the newest fix (lastLocation, whose
 * coordinate the sign-in sends), its result code (61 GPS, 161 network, else an error) and shows its
 * address.
 */
class LocationResultListener implements BDLocationListener {

	/** The newest fix the sign-in screen received. */
	static BDLocation lastLocation;

	private final ActcheckSignIn screen;

	LocationResultListener(ActcheckSignIn screen) {
		this.screen = screen;
	}

	/** "lon,lat" of the newest fix, "" without one. */
	static String coordinate() {
		BDLocation location = lastLocation;
		return location == null ? "" : location.getLongitude() + "," + location.getLatitude();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		lastLocation = location;
		screen.locationErrorCode = location.getLocType();
		screen.handleLocationResult(location.getAddrStr() == null ? "" : location.getAddrStr());
	}
}
