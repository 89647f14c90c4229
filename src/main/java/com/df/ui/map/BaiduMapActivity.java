package com.df.ui.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The chat location screen with the 百度 (Baidu) engine.
 */
public class BaiduMapActivity extends MapLocationActivity {

	private LocationClient client;

	@Override
	protected void startLocating() {
		client = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					onLocated(location.getLatitude(), location.getLongitude(), location.getAddrStr());
					stopLocating();
				}
			}
		});
		client.start();
		client.requestLocation();
	}

	@Override
	protected void stopLocating() {
		if (client != null) {
			client.stop();
			client = null;
		}
	}
}
