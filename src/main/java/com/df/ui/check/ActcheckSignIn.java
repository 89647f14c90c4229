/*
 * Runs either an attendance sign-in ("sigin") or a location report ("adr"), chosen by the "type"
 * extra. onCreate configures the application's shared LocationClient, registers a listener on it
 * and starts requesting locations; handleLocationResult shows the address and reacts to
 * locationErrorCode. The user takes a camera photo (request 1) and picks a position in
 * ActPositionSelect (request 201). The confirm button then runs the mode's checks and starts
 * SubmitSignInTask. In sign-in mode a LoadSignInStatusTask is started, and a last sign-in time
 * kept in SharedPreferences enforces a 30-minute gap.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.df.bg.util.NetworkUtil;
import com.calretor.office.ui.DFApplication;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.io.ByteArrayOutputStream;

/**
 * 签到的Activity
 */
@SuppressLint("NewApi")
public class ActcheckSignIn extends BaseActivity implements View.OnClickListener{
	private TextView topRightText;
	private TextView titleView;
	/** 头部栏布局 */
	private View topBar;
	private LinearLayout topLeftLayout;
	LinearLayout topRightLayout;
	private TextView selectPositionView;
	/**
	 * Either "sigin" or "adr"; every mode-specific branch compares against these two literals.
	 */
	String signType;
	int statusCode;
	
	ImageView timecardFaceView;
	Bitmap photoBitmap;
	TextView addressText = null;
	TextView workShiftNameView;
	TextView positionNameView;
	TextView flagView;
	private String address;
	/**
	 * Sign-in is refused while this is null or empty.
	 */
	String correctedLocation;
	/**
	 * A value of -1 or 2 blocks both taking a photo and submitting in sign-in mode.
	 */
	int shiftStatus;
	String workDate;
	String workAddress;
	Dialog dialog;
	Context context;

	private LocationClient locationClient;
	private LocationResultListener locationListener = new LocationResultListener(this);
	private Vibrator vibrator = null;
	
	/** 位置的类型  岗位==0 一般位置==1*/
	private int positionType;
	String extraType;
	/** 位置的ID */
	int positionId = 0;
	/** 定位错误码 */
	int locationErrorCode;
	
	private ProgressBar progressBar;
	private ImageView addressButton;
	
	private  double EARTH_RADIUS = 6.3706935E06;
	private double DEG_TO_RAD = 0.01745329252;
	
	private SharedPreferences signInPrefs;
	SharedPreferences.Editor signInEditor;
	/**
	 * Read from key SIGNIN_KEY in onCreate. 0 when absent, which skips the 30-minute check.
	 */
	private long lastSignInTime;
	
	/**
	 * 显示信息提示窗
	 * @param message 用于显示在提示窗中的信息
	 */
	private void showLocationError(String message) {
		// The dialog cannot be cancelled, so the user must press its button, whose listener
		// receives this activity.
		new AlertDialog.Builder(this).setTitle("定位服务不可用")
				.setMessage(message).setCancelable(false)
				.setPositiveButton("知道了", new LocationErrorDialogListener(this)).create()
				.show();
	}
	
	/**
	 * 处理定位结果
	 * @param result 定位结果
	 */
	public final void handleLocationResult(String result) {
		try {
			//位置信息
			this.address = result;
			// addressText is only looked up late in onCreate, after location requests begin, so an
			// early result must not touch it.
			if (addressText != null) {
				addressText.setText(address);
			}
			if (progressBar != null && progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
			}
			// 定位服务关闭 - 弹出定位服务不可用警告框
			if (locationErrorCode == 63) {
				locationClient.stop();
				showLocationError("请检查网络设置");
			} else if (162 <= locationErrorCode && locationErrorCode <= 167) {
				locationClient.stop();
				showLocationError("请到手机的设置-位置信息访问权限，打开访问我的位置信息且勾选GPS卫星和WLAN和移动网络位置");
			}
		} catch (Exception  e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//请求成功并且从相机使用照片
		if (resultCode == RESULT_OK) {
			 // Request 1 is the camera; its small result bitmap comes in the "data" extra.
			 if (requestCode == 1) {
				try {
					photoBitmap = (Bitmap) data.getExtras().get("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// If reading the photo failed or returned nothing, the placeholder image is shown.
				if (photoBitmap != null) {
					timecardFaceView.setImageBitmap(photoBitmap);
				}else {
					timecardFaceView.setImageResource(R.drawable.photo);
				}
				 
			 }
		}else if (resultCode == 20 && requestCode == 201) {
			workShiftNameView.setVisibility(View.GONE);
			flagView.setVisibility(View.GONE);
			Bundle extras = data.getExtras();
			positionId = extras.getInt("id", 0);
			String name = extras.getString("name");
			positionNameView.setText(name);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.linear_btn_right:
			// The network is checked first, in both modes.
			boolean isConnection = NetworkUtil
					.isNetworkAvailable(context);
			if(!isConnection){
				Toast.makeText(context, "网络连接异常，请检查网络配置", Toast.LENGTH_SHORT).show();
				
				return;
			}
			// Only sign-in mode is gated by shift status; location reports skip it.
			if ("sigin".equals(signType)) {
				if (-1==shiftStatus) {
					ToastUtil.showToast(context, "没有考勤班次信息，不允许考勤!");
					return;
				}else if (2==shiftStatus) {
					ToastUtil.showToast(context, "不在有效打卡时间范围内，不允许考勤!");
					return;
				}
			} 
			if ("sigin".equals(signType)) {
				if ((correctedLocation==null||"".equals(correctedLocation))) {
					ToastUtil.showToast(context, "请先联系管理员在手机端进行位置校正!");
					return;
				}
				// 1800000 ms is 30 minutes. A press 20 minutes after the last sign-in gives
				// 1200000, which is below the limit and refused.
				if (lastSignInTime>0) {
					long signInInterval = System.currentTimeMillis() - lastSignInTime;
					if (signInInterval < 1800000) {
						Toast.makeText(context, "距离上次签到时间不足30分钟，不允许考勤!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The photo and position checks apply only in sign-in mode.
				if (photoBitmap == null) {
					Toast.makeText(context, "请先拍照，再点击确定！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (positionId == 0) {
					Toast.makeText(context, "请设置位置信息！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// 网络定位(161)或GPS定位(61)成功才提交
          	if (locationErrorCode == 161 || locationErrorCode == 61) {
          		new SubmitSignInTask(ActcheckSignIn.this).execute();
          	} else {
          		Toast.makeText(context, "请获取坐标信息！", Toast.LENGTH_SHORT).show();
          	}
			break;
		// Taking a photo repeats the sign-in gating before the camera opens, so a blocked user
		// cannot photograph either. In "adr" mode it re-enables the confirm button and the photo
		// view.
		case R.id.timecard_face:
			int flag = 0;
			if ("sigin".equals(signType)) {
				flag = 1;
				if (-1==shiftStatus) {
					ToastUtil.showToast(context, "没有考勤班次信息，不允许考勤!");
					return;
				}else if (2==shiftStatus) {
					ToastUtil.showToast(context, "不在有效打卡时间范围内，不允许考勤!");
					return;
				}
			}else if("adr".equals(signType)){
					topRightLayout.setEnabled(true);
					timecardFaceView.setEnabled(true);
			}
			if (flag==1) {
				if ((correctedLocation==null||"".equals(correctedLocation))) {
					ToastUtil.showToast(context, "请先联系管理员在手机端进行位置校正!");
					return;
				}
				if (lastSignInTime>0) {
					long signInInterval = System.currentTimeMillis() - lastSignInTime;
					if (signInInterval < 1800000) {
						Toast.makeText(context, "距离上次签到时间不足30分钟，不允许考勤!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, 1);
			
			break;
		// Restarts location after an error or a pause: shows the progress bar, resets the text,
		// then starts and requests again.
		case R.id.img_adr:
			if (!progressBar.isShown()) {
				progressBar.setVisibility(View.VISIBLE);
			}
			addressText.setText("获取位置...");
			locationClient.start();
			locationClient.requestLocation();
			timecardFaceView.setOnClickListener(this);
			break;
		// positionType tells the picker which kind of position to list; its answer returns through
		// request 201.
		case R.id.select_position:
			Intent intent = new Intent();
			intent.putExtra("positionType", positionType);
			intent.setClass(context, ActPositionSelect.class);
			startActivityForResult(intent, 201);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.check_timecard);
		context = this;
		signType = getIntent().getStringExtra("type");
		
		//头部栏
		topBar = findViewById(R.id.home_top);
		topLeftLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		topRightLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		
		topRightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		topRightText.setText("确定");
		titleView = (TextView)topBar.findViewById(R.id.top_title);
		
		selectPositionView = (TextView) findViewById(R.id.select_position);
		selectPositionView.setOnClickListener(this);
		// 头部左侧按钮事件
		topLeftLayout.setOnClickListener(this);
		// 头部右侧按钮事件
		topRightLayout.setOnClickListener(this);
		
		timecardFaceView = (ImageView) findViewById(R.id.timecard_face);
		addressButton = (ImageView) findViewById(R.id.img_adr);
		addressButton.setOnClickListener(this);
		flagView = (TextView) findViewById(R.id.flag);
		workShiftNameView = (TextView) findViewById(R.id.workshiftname);
		positionNameView = (TextView) findViewById(R.id.positionsname);
		// In sign-in mode the confirm button and the photo view start disabled and the status load
		// begins.
		if ("sigin".equals(signType)) {
			topRightLayout.setEnabled(false);
			timecardFaceView.setEnabled(false);
			titleView.setText("考勤签到");
			positionType = 0;
			new LoadSignInStatusTask(ActcheckSignIn.this).execute();
		} else if ("adr".equals(signType)) {
			titleView.setText("位置上报");
			workShiftNameView.setVisibility(View.GONE);
			flagView.setVisibility(View.GONE);
			positionNameView.setText("");
			positionType = 1;
			topRightLayout.setEnabled(true);
			timecardFaceView.setEnabled(true); 
		}
		
		addressText = (TextView) findViewById(R.id.text_adr);
		progressBar = (ProgressBar) findViewById(R.id.dialog_bar);
		// The client belongs to the application, so the listener added here must be removed in
		// onDestroy.
		locationClient = ((DFApplication)getApplication()).locationClient;
		locationClient.registerLocationListener(locationListener);
		vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		((DFApplication)getApplication()).vibrator = vibrator;
        // High-accuracy mode, bd09ll coordinates, address lookup on and a 1000 ms scan interval.
        int span=1000;
        boolean isNeedAddress = true;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回百度经纬度坐标
        option.setIsNeedAddress(isNeedAddress);
        option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.requestLocation();
        timecardFaceView.setOnClickListener(this);
        // Private preferences file holding the last sign-in time.
        signInPrefs = context.getSharedPreferences("DFSIGNIN", Context.MODE_PRIVATE);
        signInEditor = signInPrefs.edit();
		lastSignInTime = signInPrefs.getLong("SIGNIN_KEY", 0L);
	}
	
	@Override
	public void onDestroy() {
		// Stops updates, then detaches this screen's listener from the shared client before
		// destruction.
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Pausing stops location updates; pressing the address button starts them again.
		locationClient.stop();
		super.onPause();
		
	} 
	
}
