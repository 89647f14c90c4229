package com.df.ui.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The chat location screen with the 高德 (AMap) engine.
 */
public class GaodeMapActivity extends MapLocationActivity {

	private AMapLocationClient client;

	@Override
	protected void startLocating() {
		client = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setNeedAddress(true);
		option.setOnceLocation(true);
		client.setLocationOption(option);
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location != null && location.getErrorCode() == 0) {
					onLocated(location.getLatitude(), location.getLongitude(), location.getAddress());
				}
			}
		});
		client.startLocation();
	}

	@Override
	protected void stopLocating() {
		if (client != null) {
			client.stopLocation();
			client.onDestroy();
			client = null;
		}
	}
}
