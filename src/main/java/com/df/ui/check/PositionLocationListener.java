package com.df.ui.check;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Takes 位置校正's location results: keeps the newest fix (whose coordinate the correction sends),
 * its result code (61 GPS, 161 network, else an error) and shows its address.
 */
public class PositionLocationListener implements BDLocationListener {

	private final ActChkSelectPosition screen;
	/** The newest fix, null before the first. */
	BDLocation location;

	PositionLocationListener(ActChkSelectPosition screen) {
		this.screen = screen;
	}

	/** "lon,lat" of the newest fix, "" without one. */
	String coordinate() {
		BDLocation fix = location;
		return fix == null ? "" : fix.getLongitude() + "," + fix.getLatitude();
	}

	@Override
	public void onReceiveLocation(BDLocation fix) {
		if (fix == null) {
			return;
		}
		location = fix;
		screen.locErrorCode = fix.getLocType();
		ActChkSelectPosition.errorCode = fix.getLocType();
		String address = fix.getAddrStr() == null ? "" : fix.getAddrStr();
		ActChkSelectPosition.lastAddress = address;
		screen.onLocationResult(address);
	}
}
