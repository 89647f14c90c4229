/*
 * Province, city and district picker built from three linked wheels. The city.json asset is read
 * as GBK text and turned into a province array and two maps: province to cities, and
 * "province|city" to districts. After that the JSON object is released. Changes cascade down the
 * wheels: a new province reloads the city wheel at item 0 and then updateAreas, and a new city
 * reloads the district wheel at item 0. Confirm returns "province-city" or
 * "province-city-district" in the "address" extra with RESULT_OK.
 */
package com.df.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.util.AppManager;
import com.calretor.office.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         选择地址界面
 */
public class AddressActivity extends Activity implements OnWheelChangedListener {

	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mArea;

	/**
	 * Holds the parsed file only between initJsonData and initDatas; it is set to null once the
	 * maps are built.
	 */
	private JSONObject mJsonObj;

	private String[] mProvinceDatas;

	/**
	 * key - 省份 value - 城市
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

	/**
	 * key - 省份|城市 value - 区县
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();

	/**
	 * 当前省份名称
	 */
	private String mCurrentProviceName;
	/**
	 * 当前城市名称
	 */
	private String mCurrentCityName;
	/**
	 * 当前区县名称
	 */
	private String mCurrentAreaName = "";
	private TextView tv_title;
	private ImageView img_confirm;
	private ImageView img_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citys);
		// Registering with AppManager lets its finishAll close this picker along with the other
		// tracked screens.
		AppManager.getInstance().addActivity(this);
		initView();
		// The JSON has to be loaded before initDatas reads it, and both must finish before the
		// wheels get adapters.
		initJsonData();
		mProvince = (WheelView) findViewById(R.id.id_province);
		mCity = (WheelView) findViewById(R.id.id_city);
		mArea = (WheelView) findViewById(R.id.id_area);
		initDatas();
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));

		// 添加change事件
		mProvince.addChangingListener(this);
		// 添加change事件
		mCity.addChangingListener(this);
		// 添加change事件
		mArea.addChangingListener(this);

		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);
		updateCities();
		updateAreas();
	}

	private void initView() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("请选择位置");
		img_confirm = (ImageView)findViewById(R.id.img_confirm);
		img_cancel = (ImageView)findViewById(R.id.img_cancel);
		img_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String address;
				// For example, province "A", city "B" and no district give "A-B"; with district
				// "C" the result is "A-B-C".
				if(TextUtils.isEmpty(mCurrentAreaName)){
					address = mCurrentProviceName + "-" + mCurrentCityName;
				}else{
					address = mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentAreaName;
				}
				// The launching intent is reused as the result, so any extras the caller put on it
				// come back along with "address".
				Intent intent = getIntent();
				intent.putExtra("address", address);
				setResult(RESULT_OK, intent);    
				finish();
			}
		});
		img_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 根据当前的市，更新区县WheelView信息
	 */
	private void updateAreas() {
		// The cities array is null when the province had no usable "c" list; mCurrentCityName then
		// becomes "".
		int pCurrent = mCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mAreaDatasMap.get(mCurrentProviceName + "|" + mCurrentCityName);

		// When there are no districts, a single empty entry keeps the wheel from being empty, and
		// the blank area name makes confirm leave the district out.
		if (null == areas || areas.length == 0) {
			areas = new String[] { "" };
			mCurrentAreaName = "";
		} else {
			mCurrentAreaName = areas[0];
		}
		mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mArea.setCurrentItem(0);
	}

	/**
	 * 根据当前的省，更新市WheelView信息
	 */
	private void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		// The province name comes from the wheel index, so mProvinceDatas must already be filled
		// by initDatas.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			// The same single blank entry as for districts, used when the province has no city
			// list.
			cities = new String[] { "" };
		}
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resetting to the first city matters because updateAreas reads the city wheel's current
		// index right after this.
		mCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 解析省市区的JSON数据
	 */

	private void initDatas() {

		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
			// The array is sized to the "citylist" length, with one province name per entry.
			mProvinceDatas = new String[jsonArray.length()];

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
				String province = jsonP.getString("p");// 省名字

				mProvinceDatas[i] = province;

				// The labelled block lets a province whose "c" key is missing or not an array skip
				// its city entry; updateCities then shows one blank city for it.
				st: {
					JSONArray jsonCs;
					try {
						/**
						 * Throws JSONException if the mapping doesn't exist or
						 * is not a JSONArray.
						 */
						jsonCs = jsonP.getJSONArray("c");
					} catch (Exception e1) {
						break st;
					}
					String[] mCitiesDatas = new String[jsonCs.length()];
					for (int j = 0; j < jsonCs.length(); j++) {
						JSONObject jsonCity = jsonCs.getJSONObject(j);
						String city = jsonCity.getString("n");// 市名字
						mCitiesDatas[j] = city;

						// If a city has no "a" array, its entry is skipped and updateAreas falls
						// back to one blank district.
						ar: {
							JSONArray jsonAreas = null;
							try {
								/**
								 * Throws JSONException if the mapping doesn't
								 * exist or is not a JSONArray.
								 */
								jsonAreas = jsonCity.getJSONArray("a");
							} catch (Exception e) {
								break ar;
							}

							String[] mAreasDatas = new String[jsonAreas.length()];// 当前市的所有区域
							for (int k = 0; k < jsonAreas.length(); k++) {
								String area = jsonAreas.getJSONObject(k)
										.getString("s");// 区域的名称
								mAreasDatas[k] = area;
							}
							// Keyed by province and city name, so a city name that repeats under
							// another province keeps its own district list.
							mAreaDatasMap.put(province + "|" + city, mAreasDatas);
						}
					}
					// Stored only after every city is read, so a JSONException partway through
					// leaves this province out of the map.
					mCitisDatasMap.put(province, mCitiesDatas);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The large JSON tree is dropped after parsing, since only the arrays and maps are used
		// from here on.
		mJsonObj = null;
	}

	private void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("city.json");
			// The asset is read in 1024-byte chunks until read returns -1, which marks the end of
			// the stream.
			byte[] buf = new byte[1024];
			int len;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			// The bytes are decoded as GBK, so city.json must be stored in that encoding or the
			// names come out garbled.
			sb.append(bos.toString("gbk"));
			is.close();
			mJsonObj = new JSONObject(sb.toString());

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		} else if (wheel == mArea) {
			// Looks up the district list for the current province and city and takes the entry at
			// the wheel's new index.
			mCurrentAreaName = mAreaDatasMap.get(mCurrentProviceName + "|" + mCurrentCityName)[newValue];
		}
	}
}
