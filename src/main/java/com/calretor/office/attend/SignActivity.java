/*
 * Runs a phone attendance screen in one of two modes, chosen by the "isSign" intent extra:
 * sign-in, or field location reporting. Each onResume locates the device with the map provider
 * picked in preferences, and the AMap path falls back to Baidu when AMap gives no result or no
 * address. The fix is kept in lon, lat and adr, and then either the check-in settings or the
 * field-report settings are fetched for it. Submitting uploads a 120x120 thumbnail of the camera
 * photo, posts the record with the returned image URL, and resets the form with initState().
 * Position pickers report back through onActivityResult and set isNeed to false so later resumes
 * do not relocate.
 */
package com.calretor.office.attend;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calretor.office.R;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.BaseActivity;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.FileUtils;
import com.calretor.office.util.ImageUtils;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONObject;

/**
 * Acts as the click listener for all of its tappable views, and the three REQUEST_ codes tell the
 * camera and the two position pickers apart in onActivityResult.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_POSITIONS = 2;
	public static final int REQUEST_LEGPOSITIONS = 3;
	/**
	 * True means sign-in mode and false means field-report mode; it stays true when the starting
	 * intent has no "isSign" extra.
	 */
	private boolean isSign = true;
	private boolean canSwitchAccount;
	private Context mContext;
	private TextView tv_left;
	private LinearLayout ll_sgin;
	private LinearLayout ll_legwork;
	private TextView tv_title;
	private TextView tv_records;
	private ImageView iv_capture;
	private TextView tv_location;
	private TextView tv_lon;
	private TextView tv_workdays;
	private TextView tv_worktimes;
	private TextView tv_sign_pos;
	private TextView tv_legworkShiftName;
	private ImageView iv_check;
	private RelativeLayout rl_sign_position;
	private TextView tv_correct_pos;
	private TextView tv_legwork_correct_pos;
	private RelativeLayout rl_legwork_position;
	private Button btn_sign;
	private Button btn_sign_legwork;
	private ProgressDialog progressDialog;
	/**
	 * Created again on each camera tap; the camera writes the full photo here, and upload() later
	 * overwrites the same path with the thumbnail.
	 */
	private File tempFile;
	private String token;
	/**
	 * A non-null value means a photo is ready; sign-in refuses to submit without one, while a
	 * field report goes ahead without it.
	 */
	private Bitmap myBitmap;
	/**
	 * Raw JSON array text of check positions from the check settings response, handed unparsed to
	 * the position picker.
	 */
	private String positionList;
	private String positionList_legwork;
	private TextView tv_legworkPositionName;
	private LocationClient mLocClient;
	private BaiduLocationReceiver myListener;//百度地图监听器
	/**
	 * Changed only when a click is accepted, so the one-second window is measured from the last
	 * accepted click.
	 */
	private long lastClickTime;//上一次点击时间
	/**
	 * Filled by whichever location listener delivers first; while it is empty, both submit buttons
	 * only show a prompt.
	 */
	private String adr;
	private double lon;
	private double lat;
	/**
	 * Download URL returned by the photo upload; initState() sets it back to "".
	 */
	private String imgUrl;
	/**
	 * Zero means no position is chosen, and only values above zero are sent; setText() presets it
	 * to the first configured position.
	 */
	private int positionID;//选择的考勤位置ID
	private AMapLocationClient aMapLocationClient = null;
	/**
	 * Replaced by getDefaultOption() in initGDLocation() and set to null by destroyLocation().
	 */
	private AMapLocationClientOption aMapOption = new AMapLocationClientOption();
	private EditText et_remark;
	private String remark = "";
	/**
	 * Shift sent with a field report, where 0 means none; it changes only through the shift
	 * dialog.
	 */
	private int legworkShiftID;
	/**
	 * Default shift ID from the field-report settings; the dialog copies it into legworkShiftID
	 * when the user picks it.
	 */
	private int LegworkShiftID;
	private String legworkShiftName;
	/**
	 * Field position picked through REQUEST_LEGPOSITIONS; it is sent only when above zero.
	 */
	private int legworkPositionID;
	private String legworkPositionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		mContext = this;

		// When the extra is absent, sign-in mode stays in effect.
		if (getIntent() != null)
			isSign = getIntent().getBooleanExtra("isSign", true);

		canSwitchAccount = PrefsUtils.getBoolean2(mContext, "CanSwitchAccount",false);
		token = AccountUtils.getToken(mContext);

		// Views must be bound before getPermissions(), because its callback changes the visibility
		// of two of them.
		initView();
		getPermissions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.logError("devlog", "onResume----------");
		 // True from the start, so the first resume also starts locating; after a picker returns
		 // it is false and the shown fix is kept.
		 if (isNeed) {
			 initMap();
		}
	}

	/**
	 * 根据不同的地图初始化
	 */
	private void initMap() {
		// The "map_checked" preference picks the provider: 0 starts AMap, 1 starts Baidu, and any
		// other value starts no location at all.
		switch (PrefsUtils.getInt2(mContext, "map_checked", 0)) {
		case 0:
			initGD();
			break;
		case 1:
			initBD();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取权限
	 */
	private void getPermissions() {
		// Asks the server about both permissions in a single request; the answer's Data is a JSON
		// object with one boolean per name.
		RequestParams params = new RequestParams();
		String[] strs = { "CheckPosition", "LegworkPosition" };
		params.put("permissions", strs);
		params.put("auth", "authentication " + token);

		HttpHelper.post("https://www.office.example/api/Account/GetPermission", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				boolean isError = response.optBoolean("IsError");
				// An error hides both edit links; an empty Data leaves their visibility as the
				// layout set it.
				if (isError) {
					tv_correct_pos.setVisibility(View.GONE);
					tv_legwork_correct_pos.setVisibility(View.GONE);
				} else {
					String Data = response.optString("Data");
					if (!TextUtils.isEmpty(Data)) {
						com.alibaba.fastjson.JSONObject jsonOBJ = com.alibaba.fastjson.JSONObject.parseObject(Data);
						// fastjson's getBooleanValue gives false for a missing key, so a key the
						// server leaves out hides its link.
						boolean CheckPosition = jsonOBJ.getBooleanValue("CheckPosition");
						boolean LegworkPosition = jsonOBJ.getBooleanValue("LegworkPosition");
						
						if (CheckPosition) {
							tv_correct_pos.setVisibility(View.VISIBLE);
						} else {
							tv_correct_pos.setVisibility(View.GONE);
						}
						
						if (LegworkPosition) {
							tv_legwork_correct_pos.setVisibility(View.VISIBLE);
						} else {
							tv_legwork_correct_pos.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	private void dialog() {
		// The dialog can only be closed through tv_ok, because back presses and outside touches
		// are turned off.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_no_shift);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 获得签到设置
	 * 
	 * @param postions
	 */
	private void getCheckSetting(String postions) {
		// postions is the "lon,lat" text of the current fix, for example "116.3,39.9"; an error
		// answer is shown as a toast and a success goes to setText().
		RequestParams params = new RequestParams();
		params.put("auth", "authentication " + AccountUtils.getToken(mContext));
		params.put("positions", postions);
		params.put("IsMobile", true);

		HttpHelper.post("https://www.office.example/check/GetCheckCfg", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("devlog", "res==" + response);
				boolean IsError = response.optBoolean("IsError");
				if (IsError) {
					String msg = response.optString("Msg");
					ToastUtils.showToast(mContext, msg);
				} else {
					String Data = response.optString("Data");
					setText(Data);
				}
			}
		});
	}

	private void initGD() {
		// The client is rebuilt before every start, so each tap on the location text begins a
		// fresh AMap session.
		initGDLocation();
		startLocation();
	}

	/**
	 * 高德地图定位
	 */
	private void initGDLocation() {
		// The old client is destroyed first so that two clients never deliver fixes to the same
		// listener.
		if (null != aMapLocationClient)
			aMapLocationClient.onDestroy();
		aMapLocationClient = new AMapLocationClient(getApplicationContext());
		aMapOption = getDefaultOption();
		aMapLocationClient.setLocationOption(aMapOption);
		aMapLocationClient.setLocationListener(aMapLocationListener);
	}

	private void startLocation() {
		// Requires that initGDLocation() has already created the client and the option, since both
		// are used here without a null check.
		aMapLocationClient.setLocationOption(aMapOption);
		aMapLocationClient.startLocation();
	}

	private void stopLocation() {
		aMapLocationClient.stopLocation();
	}

	/**
	 * 销毁定位
	 */
	private void destroyLocation() {
		// The null check makes repeated calls harmless; the option is cleared too, so
		// initGDLocation() must rebuild it before the next start.
		if (null != aMapLocationClient) {
			aMapLocationClient.onDestroy();
			aMapLocationClient = null;
			aMapOption = null;
		}
	}

	private AMapLocationClientOption getDefaultOption() {
		// Uses network-based battery-saving mode and repeats every 2000 ms with a 30000 ms HTTP
		// timeout, asking for addresses; the listener stops after the first fix that has an
		// address.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		mOption.setGpsFirst(false);
		mOption.setHttpTimeOut(30000);
		mOption.setInterval(2000);
		mOption.setNeedAddress(true);
		mOption.setOnceLocation(false);
		mOption.setOnceLocationLatest(false);
		// setLocationProtocol is static, so this setting applies to every AMap client in the
		// process, not only to this option.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		return mOption;
	}

	AMapLocationListener aMapLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (null != location) {
				// A nonzero error code does nothing here; the client is in continuous mode, so it
				// tries again on the next 2-second interval.
				if (location.getErrorCode() == 0) {
					String address = location.getAddress();
					// A fix without an address hands the work to Baidu, because the address is
					// what the submit buttons check for.
					if (TextUtils.isEmpty(address)) {
						stopLocation();
						initBD();
					} else {
						lon = location.getLongitude();
						lat = location.getLatitude();
						adr = location.getAddress();
						tv_location.setText(adr);
						// The mode decides which settings request follows, and both use the fix
						// just stored.
						if (isSign) {
							getCheckSetting(lon + "," + lat);
						} else {
							getLegwork();
						}
						// Stopping after the first addressed fix keeps later updates from
						// triggering more settings requests.
						stopLocation();
					}

				}
			} else {
				// A null result also switches to Baidu.
				stopLocation();
				initBD();
			}
		}
	};

	private void initBD() {
		AppLog.logError("devlog", "initBD------");
		// The previous client is stopped and its listener removed, so only one Baidu listener ever
		// writes the location fields.
		if (null != mLocClient) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
		}
		mLocClient = new LocationClient(getApplicationContext());
		myListener = new BaiduLocationReceiver();
		mLocClient.registerLocationListener(myListener);
		initLocation();
		mLocClient.start();
		mLocClient.requestLocation();
	}

	/**
	 * 百度地图定位监听器
	 */
	private class BaiduLocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			AppLog.logError("devlog", "location==" + location);
			// A null result is ignored, and the client waits for its next delivery.
			if (null == location || "".equals(location)) {
				return;
			}

			if (mLocClient == null)
				return;

			// The fields are written before the address check, so a result without an address
			// still replaces lon and lat.
			lon = location.getLongitude();
			lat = location.getLatitude();
			adr = location.getAddrStr();
			AppLog.logError("devlog", "adr==" + adr);
			AppLog.logError("devlog", "lon==" + lon);
			AppLog.logError("devlog", "lat==" + lat);

			// Without an address the Baidu client is rebuilt and asked again, and this repeats
			// until a result carries one.
			if (TextUtils.isEmpty(adr)) {
				initBD();
			} else {
				// Runs the view updates and the follow-up request on the UI thread, then stops the
				// client so that one fix leads to one request.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_lon.setText("经度：" + lon + "，纬度：" + lat);
						tv_location.setText(adr);
						
						if (isSign) {
							getCheckSetting(lon + "," + lat);
						} else {
							getLegwork();
						}
						
						if (mLocClient != null)
							mLocClient.stop();
					}
				});
			}
		}
	}

	/**
	 * 初始化定位参数
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		// Requests a gcj02 coordinate system with addresses, so coordinates are in the form the
		// sign-in and report requests send as "lon,lat".
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回国测局经纬度坐标
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		ll_sgin = (LinearLayout) findViewById(R.id.ll_sign);
		ll_legwork = (LinearLayout) findViewById(R.id.ll_legwork);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_records = (TextView) findViewById(R.id.tv_records);
		iv_capture = (ImageView) findViewById(R.id.iv_capture);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_lon = (TextView) findViewById(R.id.tv_lon);
		tv_workdays = (TextView) findViewById(R.id.tv_workdays);
		tv_worktimes = (TextView) findViewById(R.id.tv_worktimes);
		tv_sign_pos = (TextView) findViewById(R.id.tv_sgin_pos);
		rl_sign_position = (RelativeLayout) findViewById(R.id.rl_sign_pos);
		tv_correct_pos = (TextView) findViewById(R.id.tv_correct_pos);
		tv_legwork_correct_pos = (TextView) findViewById(R.id.tv_legwork_correct_pos);
		rl_legwork_position = (RelativeLayout) findViewById(R.id.rl_legwork_position);
		btn_sign = (Button) findViewById(R.id.btn_sign);
		btn_sign_legwork = (Button) findViewById(R.id.btn_sign_legwork);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		tv_legworkShiftName = (TextView) findViewById(R.id.tv_legworkShiftName);
		tv_legworkPositionName = (TextView) findViewById(R.id.tv_legworkPositionName);
		et_remark = (EditText) findViewById(R.id.et_remark);
		
		tv_location.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_records.setOnClickListener(this);
		iv_capture.setOnClickListener(this);
		rl_sign_position.setOnClickListener(this);
		tv_correct_pos.setOnClickListener(this);
		tv_legwork_correct_pos.setOnClickListener(this);
		btn_sign.setOnClickListener(this);
		btn_sign_legwork.setOnClickListener(this);
		rl_legwork_position.setOnClickListener(this);
		tv_legworkShiftName.setOnClickListener(this);
		iv_check.setOnClickListener(this);
		// Focus is restored on touch because initState() clears it; returning false lets the
		// EditText still handle the touch itself.
		et_remark.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				et_remark.setFocusable(true);
				et_remark.setFocusableInTouchMode(true);
				et_remark.requestFocus();
				et_remark.findFocus();
				return false;
			}
		});

		// The mode only switches the title, the records label and which of the two panels is
		// shown; every view is bound either way.
		if (isSign) {
			tv_title.setText("签到");
			tv_records.setText("签到记录");
			ll_sgin.setVisibility(View.VISIBLE);
			ll_legwork.setVisibility(View.GONE);
		} else {
			tv_title.setText("位置上报");
			tv_records.setText("上报记录");
			ll_sgin.setVisibility(View.GONE);
			ll_legwork.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cleared when a position picker returns, so that onResume does not relocate and let setText()
	 * replace the chosen position with the first one.
	 */
	private boolean isNeed = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.logError("devlog", "onActivityResult");
		// Cancelled results are ignored, including a cancelled camera shot, so any earlier photo
		// stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				try {
					if (null != tempFile) {
						// The photo is loaded only when the camera wrote something; otherwise
						// myBitmap keeps its previous value and the view shows whatever that is.
						if (tempFile.exists() && tempFile.length() > 0) {
							myBitmap = ImageUtils.loadScaledBitmap(this, tempFile.getAbsolutePath());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					myBitmap = null;
					AppLog.logError("devlog", "myBitmap==null");
				}
				AppLog.logError("devlog", "myBitmap==" + myBitmap);
				if (null != myBitmap) {
					iv_capture.setImageBitmap(myBitmap);
				} else {
					iv_capture.setImageResource(R.drawable.sign_image);
				}
				break;
			case REQUEST_POSITIONS:
				// Blocks the relocation on the coming onResume; the picker returns the name for
				// display and the ID to send, and 0 means none.
				isNeed = false;
				String stringExtra = data.getStringExtra("Name");
				positionID = data.getIntExtra("ID", 0);
				tv_sign_pos.setText(stringExtra);
				break;
			case REQUEST_LEGPOSITIONS:
				// Same blocking as for sign-in positions, applied to the field-report position.
				isNeed = false;
				String legworkPositionNames = data.getStringExtra("Name");
				legworkPositionID = data.getIntExtra("ID", 0);
				tv_legworkPositionName.setText(legworkPositionNames);
				break;
			}
		}
	}

	/**
	 * 上传照片
	 */
	private void upload() {
		RequestParams params = new RequestParams();
		params.put("auth", "authentication " + token);
		// Scales and center-crops the photo to 120x120, replacing the full-size bitmap held in the
		// field.
		myBitmap = ThumbnailUtils.extractThumbnail(myBitmap, 120, 120);
		try {
			String filePath = tempFile.getAbsolutePath();
			// Overwrites the camera file with the thumbnail; if that fails, the request still goes
			// out without the picture part.
			FileUtils.saveBitmap(myBitmap, filePath);
			params.put("profile_picture", new File(filePath));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		HttpHelper.post("https://www.office.example/fileupload", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog opens when the upload actually starts.
				initDialog("正在努力保存中，请稍后...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("devlog", "res===" + response);
				boolean IsError = response.optBoolean("IsError");
				if (IsError) {
					String msg = response.optString("Msg");
					ToastUtils.showToast(mContext, msg);
				} else {
					String Data = response.optString("Data");
					if (!TextUtils.isEmpty(Data)) {
						JSONArray array = JSONArray.parseArray(Data);
						// Only the first uploaded file's DownloadUrl is used, and a successful
						// upload goes straight on to the record submission for the current mode.
						if (null != array && array.size() > 0) {
							com.alibaba.fastjson.JSONObject jsonOBJ = array.getJSONObject(0);
							imgUrl = jsonOBJ.getString("DownloadUrl");
							
							//根据签到还是位置上报进行不同的处理
							if (isSign) {
								attendance();
							} else {
								legwork();
							}
							
							AppLog.logError("devlog", "imgUrl==" + imgUrl);
						} else {
							imgUrl = null;
							AppLog.logError("devlog", "图片上传失败==");
						}
					} else {
						imgUrl = null;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				AppLog.logError("devlog", "responseString===" + responseString);
			}

			@Override
			public void onFinish() {
				// Runs after success or failure alike, so the upload's progress dialog is always
				// closed, unless the screen is finishing.
				super.onFinish();
				if (!SignActivity.this.isFinishing())
					progressDialog.cancel();
			}
		});
	}

	/**
	 * 判断是否快速点击
	 */
	private boolean isFastClick() {
		// Example: a click at 5000 ms is accepted; one at 5600 ms is rejected because 600 is below
		// 1000 and lastClickTime stays 5000; one at 6100 ms is accepted.
		long currentTime = System.currentTimeMillis();
		boolean isFast;
		if (currentTime - lastClickTime < 1000) {
			isFast = true;
		} else {
			isFast = false;
			lastClickTime = currentTime;
		}
		return isFast;
	}

	/**
	 * 初始化dialog
	 * 
	 * @param msg
	 */
	private void initDialog(String msg) {
		// Each call makes a new dialog and replaces the field, so every later cancel() acts on the
		// most recent one.
		progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location://定位
			if (!isFastClick()) 
				initMap();
			break;
		case R.id.tv_legworkShiftName://班次
			if (!isFastClick()) 
				dialog_legworkshift();
			break;
		case R.id.tv_left://关闭
			finish();
			break;
		case R.id.tv_records:
			if (!isFastClick()) {
				if (isSign) {
					startActivity(new Intent(mContext, SignRecordsActivity.class));
				} else {
					startActivity(new Intent(mContext, LegworkRecordsActivity.class));
				}
			}
			break;
		case R.id.iv_capture://打开相机
			if (!isFastClick()) {
				// EXTRA_OUTPUT makes the camera write the full image to the new temp file, which
				// is why onActivityResult reads the file and not the result intent.
				tempFile = FileUtils.createTempImageFile(mContext);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				startActivityForResult(intent, REQUEST_CAMERA);
			}
			break;
		case R.id.rl_sign_pos://选择已创建的地址
			if (!isFastClick()) {
				// The list exists only after the check settings request succeeded, that is, after
				// a location fix in sign-in mode.
				if (TextUtils.isEmpty(positionList)) {
					ToastUtils.showToast(mContext, "没有可选择的考勤位置");
				} else {
					Intent intent = new Intent(mContext, SelectPositionActivity.class);
					intent.putExtra("postions", positionList);
					startActivityForResult(intent, REQUEST_POSITIONS);
				}
			}
			break;
		case R.id.tv_correct_pos://编辑考勤位置
			if (!isFastClick()) {
				startActivity(new Intent(mContext, SignPostionsActivity.class));
			}
			break;
		case R.id.btn_sign://签到
			if (!isFastClick()) {
				// Sign-in requires both an address and a photo, and the photo path always goes
				// through upload(), which calls attendance().
				if (TextUtils.isEmpty(adr)) {
					ToastUtils.showToast(mContext, "请先获取位置");
				} else {
					if (myBitmap == null) {
						ToastUtils.showToast(mContext, "请先拍照后签到");
					} else {
						upload();
					}
				}
			}
			break;
		case R.id.rl_legwork_position:
			if (!isFastClick()) {
				if (TextUtils.isEmpty(positionList_legwork)) {
					ToastUtils.showToast(mContext, "没有可选择的外勤位置");
				} else {
					Intent intent = new Intent(mContext, SelectLegworkPosActivity.class);
					intent.putExtra("postions", positionList_legwork);
					startActivityForResult(intent, REQUEST_LEGPOSITIONS);
				}
			}
			break;
		case R.id.tv_legwork_correct_pos:
			if (!isFastClick()) 
				startActivity(new Intent(mContext, LegworkPositionsActivity.class));
			break;
		case R.id.btn_sign_legwork:
			if (!isFastClick()) {
				// A field report requires only an address.
				if (TextUtils.isEmpty(adr)) {
					ToastUtils.showToast(mContext, "请先获取位置");
				} else {
					// With a photo, upload() shows the dialog and chains legwork(); without one,
					// the dialog is opened here because no upload onStart runs.
					if (myBitmap != null) {
						upload();
					} else {
						initDialog("正在努力保存中，请稍后...");
						legwork();
					}
				}
			 }
			break;
		}
	}

	private void dialog_legworkshift() {
		// Offers "请选择" to clear the shift to 0, or the server's default shift to use
		// LegworkShiftID; the default row is hidden when that shift has no name.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_legwork_shift);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		TextView tv_select = (TextView) window.findViewById(R.id.tv_select);
		final TextView tv_select_shift = (TextView) window.findViewById(R.id.tv_select_shift);
		
		tv_select.setText("请选择");
		tv_select_shift.setText(legworkShiftName);
		
		if(TextUtils.isEmpty(legworkShiftName))
			tv_select_shift.setVisibility(View.GONE);

		tv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				legworkShiftID = 0;
				tv_legworkShiftName.setText("请选择");
			}
		});

		tv_select_shift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				legworkShiftID = LegworkShiftID;
				tv_legworkShiftName.setText(legworkShiftName);
			}
		});
	}
	
	/**
	 * 刷新定位
	 */
	private void refresh(){
		// Assumes initBD() has already created mLocClient, because start() and requestLocation()
		// run without a null check.
		if (mLocClient != null)
			mLocClient.stop();
		
		mLocClient.start();
		mLocClient.requestLocation();
	}

	private void legwork() {
		// The remark is read when the request is built, so edits made after submitting are not
		// included.
		remark = et_remark.getText().toString().trim();
		
		RequestParams params = new RequestParams();
		params.put("auth", "authentication " + token);
		
		// IDs of 0 are left out of the request instead of being sent as zero.
		if (legworkShiftID > 0) {
			params.put("LegworkShiftID", legworkShiftID);
		}
		if (legworkPositionID > 0) {
			params.put("LegworkPositionID", legworkPositionID);
		}
		// PictureUrl is sent only when an upload in this attempt set imgUrl.
		if (!TextUtils.isEmpty(imgUrl))
			params.put("PictureUrl", imgUrl);

		// Coordinate is the "lon,lat" pair from the latest fix, together with its address text.
		params.put("Coordinate", lon + "," + lat);
		params.put("Location", adr);
		params.put("Remark", remark);
		
		HttpHelper.post("https://www.office.example/legwork/legwork/add", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Each of the four callbacks closes the dialog and calls initState(), so the photo
				// and remark are cleared whatever the result.
				if (!SignActivity.this.isFinishing())
					progressDialog.cancel();
				AppLog.logError("devlog", "legadd==" + response);
				boolean IsError = response.optBoolean("IsError");
				AppLog.logError("devlog", "上报成功后的==" + imgUrl);
				if (IsError) {
					ToastUtils.showToast(mContext, "位置上报失败");
				} else {
					ToastUtils.showToast(mContext, "上报成功");
					startActivity(new Intent(mContext, LegworkRecordsActivity.class));
				}

				initState();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				if (!SignActivity.this.isFinishing())
					progressDialog.cancel();
				
				ToastUtils.showToast(mContext, "位置上报失败");
				initState();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!SignActivity.this.isFinishing())
					progressDialog.cancel();
				
				ToastUtils.showToast(mContext, "位置上报失败");
				initState();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (!SignActivity.this.isFinishing())
					progressDialog.cancel();
				
				ToastUtils.showToast(mContext, "位置上报失败");
				initState();
			}
		});
	}

	private void initState() {
		// Recycling frees the bitmap's pixel memory, and the null makes sign-in ask for a new
		// photo; the position and shift choices stay as they are.
		imgUrl = "";
		if (null != myBitmap && !myBitmap.isRecycled()) {
			myBitmap.recycle();
			myBitmap = null;
		}
		iv_capture.setImageResource(R.drawable.sign_image);
		remark = "";
		et_remark.setText("");
		et_remark.clearFocus();
	}

	/**
	 * 获取位置上报设置
	 */
	private void getLegwork() {
		RequestParams params = new RequestParams();
		// Asks for the field-report settings; the only inputs sent are the auth value and the
		// token.
		params.put("auth", "authentication " + token);

		HttpHelper.get("https://www.office.example/legwork/config/detail", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("devlog", "legwork res==" + response);
				boolean IsError = response.optBoolean("IsError");
				if (IsError) {
					String Msg = response.optString("Msg");
					ToastUtils.showToast(mContext, Msg);
				} else {
					String Data = response.optString("Data");
					if (!TextUtils.isEmpty(Data)) {
						com.alibaba.fastjson.JSONObject JSONObj = com.alibaba.fastjson.JSONObject.parseObject(Data);
						// Kept as raw JSON text, because the field position picker takes it
						// unparsed in its "postions" extra.
						positionList_legwork = JSONObj.getString("LegworkPositions");
						
						//处理地址
						if(TextUtils.isEmpty(positionList_legwork))
							tv_legworkPositionName.setText("");
						else{
							JSONArray array = JSONArray.parseArray(positionList_legwork);
							AppLog.logError("devlog", "array==" + array);
							if(null != array && array.size() > 0){
								// Only a list with more than one entry asks the server for the
								// best position; a single entry leaves the label unchanged.
								if(array.size() != 1){
									getBestPosition();
								}
							}else
								tv_legworkPositionName.setText("");
						}
						
						//处理班次
						LegworkShiftID = JSONObj.getIntValue("LegworkShiftID");
						legworkShiftName = JSONObj.getString("LegworkShiftName");
						// A missing name becomes "", which makes the shift dialog hide the default
						// row.
						legworkShiftName = TextUtils.isEmpty(legworkShiftName)?"":legworkShiftName;
					}
				}
			}
		});
	}
	
	/**
	 * 赋值-外勤位置
	 * @param name
	 */
	private void setLegworkPositionName(String name){
		// A null name becomes "" before it is shown.
		name = TextUtils.isEmpty(name)?"":name;
		tv_legworkPositionName.setText(name);
	}
	
	/**
	 * 获取最佳的位置
	 */
	private void getBestPosition(){
		RequestParams params = new RequestParams();
		// Sends the current fix as "lon,lat" so the server can pick a position for it.
		params.put("coordinate", lon + "," + lat);
		params.put("auth", "authentication " + token);
		
		HttpHelper.post("https://www.office.example/Legwork/Legwork/GetDefaultPosition", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("devlog", "leg pos==" + response);
				boolean IsError = response.optBoolean("IsError");
				if (IsError) {
					String Msg = response.optString("Msg");
					ToastUtils.showToast(mContext, Msg);
				}else{
					String LegworkPosition = response.optString("Data");
					if(TextUtils.isEmpty(LegworkPosition)){
					}else{
						
					}
				}
			}
		});
	} 

	private void attendance() {
		RequestParams params = new RequestParams();
		// imgUrl comes from the upload that just finished, because attendance() is called only
		// from the upload's success branch.
		params.put("FacePic", imgUrl);//拍照返回的图片地址
		params.put("Positions", lon + "," + lat);//地图获取的经纬度
		params.put("Address", adr);//定位获取的地址
		params.put("IsMobile", true);
		// A chosen or preset position is sent only when its ID is above zero.
		if (positionID > 0) {
			params.put("PositionId", positionID);//当用户选择自己添加的考勤地址时候需要传递的位置
		}
		params.put("auth", "authentication " + token);

		HttpHelper.post("https://www.office.example/check/signin", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("devlog", "sign res==" + response);
				// The dialog is closed before the result is read, and an error shows the server's
				// Msg.
				if (!SignActivity.this.isFinishing())
					progressDialog.cancel();
				
				boolean IsError = response.optBoolean("IsError");
				if (IsError) {
					String msg = response.optString("Msg");
					ToastUtils.showToast(mContext, msg);
				} else {
					ToastUtils.showToast(mContext, "签到成功");
					startActivity(new Intent(mContext, SignRecordsActivity.class));
				}
				
				// The form resets after a success as well as after an error answer.
				initState();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A transport failure with a text body shows a generic failure toast and also
				// resets the form.
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!SignActivity.this.isFinishing())
					progressDialog.cancel();
				
				ToastUtils.showToast(mContext, "签到失败");
				initState();
			}
		});
	}

	/**
	 * 给控件赋值
	 * 
	 * @param Data
	 */
	private void setText(String Data) {
		String WorkDayName;
		String WorkShiftName;
		// An empty Data changes nothing, so the earlier position list and labels stay.
		if (!TextUtils.isEmpty(Data)) {
			com.alibaba.fastjson.JSONObject jsonOBJ = com.alibaba.fastjson.JSONObject.parseObject(Data);

			positionList = jsonOBJ.getString("Positions");
			if (TextUtils.isEmpty(positionList)) {
				tv_sign_pos.setText("");
			} else {
				JSONArray postions_Arr = JSONArray.parseArray(positionList);
				// The first configured position is preselected, and both its name and its Id
				// replace any earlier choice.
				if (postions_Arr != null && postions_Arr.size() > 0) {
					com.alibaba.fastjson.JSONObject jsonOBJ0 = postions_Arr.getJSONObject(0);
					tv_sign_pos.setText(jsonOBJ0.getString("Name"));
					positionID = jsonOBJ0.getIntValue("Id");
				} else {
					tv_sign_pos.setText("");
				}
			}

			// 工作日与班次名称
			WorkDayName = jsonOBJ.getString("WorkDayName");
			// Missing workday or shift names are shown as blank text instead of "null".
			WorkDayName = TextUtils.isEmpty(WorkDayName) ? "" : WorkDayName;
			WorkShiftName = jsonOBJ.getString("WorkShiftName");
			WorkShiftName = TextUtils.isEmpty(WorkShiftName) ? "" : WorkShiftName;
			tv_workdays.setText(WorkDayName);// 工作日
			tv_worktimes.setText(WorkShiftName);// 班次
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.logError("devlog", "onDestroy--------");
		// Stops Baidu and removes its listener, then releases the AMap client, so neither keeps
		// sending fixes to a destroyed screen.
		if(null != mLocClient){
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
		}
		destroyLocation();
	}
}
