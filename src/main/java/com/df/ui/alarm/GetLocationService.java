package com.df.ui.alarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.df.ui.http.HttpHelper;
import com.calretor.office.ui.DFApplication;
import com.df.ui.util.LogUtil;
import com.df.ui.util.PrefUtil;
import com.df.ui.util.UserUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class GetLocationService  extends Service{
	private AMapLocation location;//高德定位
	private LocationManagerProxy mAMapLocationManager;
	private LocationClient mLocClient;//百度定位
    private BaiduListener myListener;//百度定位监听器
	private Context mContext;
	private double lon, lat;
	private String address = "";
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log("cdh", "onStartCommand===");
		mContext = GetLocationService.this.getApplication();
		switch (PrefUtil.getInt(mContext, "map_checked", 0)) {
			case 0:
				initGD();
				break;
			case 1:
				initBD();
				break;
			case 2:
				initBD();
				break;
			default:
				break;
		}
		return START_STICKY;
	}

	private void initGD() {
		mAMapLocationManager = LocationManagerProxy.getInstance(DFApplication.getInstance());
		mAMapLocationManager.requestLocationData("lbs", 60*1000, 10, new AmapListener());
	}
	
	private void initBD() {
		mLocClient = new LocationClient(getApplicationContext());
		myListener = new BaiduListener();
		mLocClient.registerLocationListener(myListener);
		initLocation(); // 初始化mLocClient的位置参数
		mLocClient.start();
		mLocClient.requestLocation(); //发起定位请求
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public boolean stopService(Intent name) {
		if(null != mLocClient){
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
		}
		if(mAMapLocationManager != null){
			mAMapLocationManager.destroy();
			mAMapLocationManager = null;
		}
		return super.stopService(name);
	}
	
	@Override
	public void onDestroy() {
		if(mLocClient != null){
			mLocClient.stop();
		}
		if(mAMapLocationManager != null){
			mAMapLocationManager.destroy();
			mAMapLocationManager = null;
		}
		super.onDestroy();
	}
	
	private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开GPS
        mLocClient.setLocOption(option);
    }
	
	@SuppressWarnings("deprecation")
	private void postAutoPosition(String adr, double lon, double lat) {
		RequestParams params = new RequestParams();
		params.put("Location", adr);
		params.put("Coordinate", lon + "," + lat);
		params.put("autoPost", true);
		String at = UserUtil.getAuthToken(mContext);
		if(!"".equals(at))
			HttpHelper.AuthHeaderHelper.addHeader("authentication", "base "+at);
		HttpHelper.post("https://api.office.example/legwork/legwork/add", 
				params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.log("cdh", "auto response==" + response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				LogUtil.log("cdh", "auto statusCode==" + statusCode);
				LogUtil.log("cdh", "auto errorResponse==" + errorResponse);
			}


			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers,
						responseString, throwable);
				LogUtil.log("cdh", "auto statusCode==" + statusCode);
				LogUtil.log("cdh", "auto responseString==" + responseString);
			}
		});
	}
	
	class AmapListener implements AMapLocationListener{

		@Override
		public void onLocationChanged(Location location) {
			
		}

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				location = amapLocation;
				lon = location.getLongitude();
				lat = location.getLatitude();
				address = location.getAddress();
				LogUtil.log("cdh", "service latitude==" + lat);
				LogUtil.log("cdh", "service longitude==" + lon);
				LogUtil.log("cdh", "service address==" + address);
				
				if(TextUtils.isEmpty(address)){
					Handler handler = new Handler();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							initBD();
						}
					});
				}else{
					postAutoPosition(address, lon,lat);
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
		
	}
	
    private class BaiduListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
        	LogUtil.log("cdh", "location==" + location);
            if (location == null || "".equals(location)){
                 return ;
            }
        	LogUtil.log("cdh", "location type==" + location.getLocType());
            if (GetLocationService.this.mLocClient != null){
        		lon = location.getLongitude();
        		lat = location.getLatitude();
        		address = location.getAddrStr();
        		LogUtil.log("cdh", "adr==" + address);
        		LogUtil.log("cdh", "lon==" + lon);
        		LogUtil.log("cdh", "lat==" + lat);
        		if(TextUtils.isEmpty(address)){
					Handler handler = new Handler();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							initGD();
						}
					});
				}else{
					postAutoPosition(address, lon,lat);
				}
            }
        }
    }
}
