/*
 * Lets the user correct their current position by showing the address reported by the location
 * client and a spinner of cities. onCreate registers locationListener on the application's shared
 * LocationClient and sets high-accuracy mode with bd09ll coordinates, addresses and a one-second
 * scan. It then starts the client, asks for a fix, shows a loading dialog and starts
 * LoadCitiesTask. onLocationResult closes that dialog, shows the address and raises an alert for
 * known error codes. onDestroy unregisters the listener and stops the client, while button,
 * spinner and dialog events go to small listener classes that each receive this activity.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.df.bg.util.ExitApplication;
import com.calretor.office.ui.DFApplication;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.LinkedList;

/*****************************************************************************1
 * 功能：选择坐标
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class ActChkSelectPosition extends BaseActivity {
	
	private View topBar;
	private LinearLayout leftBtn;
	private LinearLayout rightBtn;	
	/**
	 * Static, so they hold the views of the most recently created instance.
	 */
	public static TextView titleText;  //页面标题文字
	public static TextView rightBtnText;  // 右上角的文字
	
	Context context;
	Dialog loadingDialog;	
	String pendingCity;              // 下拉列表当前选择的省或市
	String pendingAddress;
	
	static int errorCode = 0;       // 错误码
	public static String lastAddress = "";  // 上一次请求的地址位置
	private String addressStr;       // 当前获取的的地址信息
	String lastError;
	
	public static String logTag = "ActChkSelectPosition";
	
	private Spinner citySpinner;     // 下拉列表
	TextView addressText;     // 定位到的当前地址
	/**
	 * Static, so a list loaded by one instance is still present for the next.
	 */
	static LinkedList cities = null;
	private ArrayAdapter cityAdapter;
	
	/*****************实现定位需要的变量 *******************/
	public LocationClient locationClient;
	public Vibrator vibrator = null;
	
	private void showLocationError(String msg)
	  {
	    // setCancelable(false) means Back cannot dismiss the alert; only the button closes it, and
	    // LocationErrorDialogListener then runs.
	    new AlertDialog.Builder(this).setTitle("定位服务不可用").setMessage(msg).setCancelable(false).setPositiveButton("知道了", new LocationErrorDialogListener(this)).create().show();
	  }
	
	public final void setupCitySpinner()
	  {
	    // Nothing is bound while cities is null or empty, so the spinner stays empty.
	    if ((cities != null) && (cities.size() > 0))
	    {
      cityAdapter = new ArrayAdapter<String>(this,
	          android.R.layout.simple_list_item_1, cities);
	      cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      citySpinner.setAdapter(cityAdapter);
	      citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
	      // A view keeps a single touch listener, so this replaces the CitySpinnerTouchListener
	      // set in onCreate whenever this method runs afterwards.
	      citySpinner.setOnTouchListener(new CityListTouchListener(this));
	      citySpinner.setOnFocusChangeListener(new CitySpinnerFocusListener(this));
	    }
	  }
	
		/**
		 * Read by onLocationResult; its value at that moment decides which alert, if any, appears.
		 */
		public int locErrorCode = 0;	// 定位错误码
		
		/**
		 * Built at construction, so it exists before onCreate registers it with the client.
		 */
		public PositionLocationListener locationListener = new PositionLocationListener(this);
		
	  /* 显示定位得到的地址，定位出错时提示
	   */
	  public final void onLocationResult(String address)
	  {
	    try
	    {
	      // The client is started in onCreate before the loading dialog is created, so this null
	      // check also covers a result that arrives before then.
	      if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) this.loadingDialog.cancel();

	      this.addressStr = address;
	      this.addressText.setText(this.addressStr);
	      // Code 63 gets the network alert and codes 162 through 167 the permission alert, and
	      // both stop the client first; any other code just leaves the address shown.
	      if (this.locErrorCode == 63)
	      {
	        this.locationClient.stop();

	        showLocationError("请检查网络设置");
	       }else{
	    	   if ((162 <= this.locErrorCode) && (this.locErrorCode <= 167))
	    		{
	    		  this.locationClient.stop();
		          showLocationError("请到手机的设置-位置信息访问权限，打开访问我的位置信息且勾选GPS卫星和WLAN和移动网络位置");
			   } 
	       }
	    }catch (Exception e){ 
	    	// Any exception here is only printed, so the screen stays open in whatever state it
	    	// reached.
	    	e.printStackTrace(); 
	    }
	  }

	 @Override
	  public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    
	    ExitApplication.getInstance().addActivity(this);
	    
	    // The no-title window feature has to be requested before setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.position_check_spinner);
	    this.context = this;
	    this.topBar = findViewById(R.id.home_top);
	    titleText = (TextView)this.topBar.findViewById(R.id.top_title);
	    rightBtnText = (TextView)this.topBar.findViewById(R.id.top_btn_right);
	    this.leftBtn = ((LinearLayout)this.topBar.findViewById(R.id.linear_btn_left));
	    this.rightBtn = ((LinearLayout)this.topBar.findViewById(R.id.linear_btn_right));
	
	    titleText.setText("位置校正");  // 页面标题文字   
	    this.addressText = ((TextView)findViewById(R.id.text_adr)); // 初始化实时的地址栏
	    
	    rightBtnText.setText("确定");  // 右按钮文字   
  
	    this.leftBtn.setOnClickListener(new SelectPositionBackListener(this));  // 左右按钮事件
	    
	    // rightClickListener is a field set at construction, so it is already non-null when this
	    // runs.
	    this.rightBtn.setOnClickListener(this.rightClickListener);   // 添加右边按钮监听器
	 
	    /* 启动定位管理类 */
	    locationClient = ((DFApplication) getApplication()).locationClient;
	    // The client belongs to the application object and outlives this activity, so this
	    // registration must be undone in onDestroy.
	    locationClient.registerLocationListener( locationListener );
	    vibrator =(Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
	    ((DFApplication)getApplication()).vibrator = vibrator;
	    /*
		 * 设置启动的模式，有高精度，低功耗，仅设备三个定位模式，当前为高精度,需要GPS和网络
		 */
	    LocationClientOption option = new LocationClientOption();        
        option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式
        //返回的定位结果是百度经纬度，默认值gcj02        
        option.setCoorType("bd09ll");
        //返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        //设置发送定位请求的时间间隔,最小值为1000，如果小于1000，按照1000算
        option.setScanSpan(1000);
        
        // Options are set before start so the first fix already uses them; requestLocation then
        // asks for one straight away.
        locationClient.setLocOption(option);
        locationClient.start();   //调用此方法开始定位
        locationClient.requestLocation();
	
	    this.citySpinner = ((Spinner)findViewById(R.id.spinner_City));
	    new LoadingDialog();
	    this.loadingDialog = LoadingDialog.create(this.context, "加载中...");  // 加载等待框
	    this.loadingDialog.show();
	    // An empty argument array is passed, so the task receives no input from here.
	    new LoadCitiesTask(this).execute(new String[0]);  // 获取城市列表
	    this.citySpinner.setOnTouchListener(new CitySpinnerTouchListener(this));
	  }
	 
	 // 添加右键点击事件
	  private View.OnClickListener rightClickListener = new ConfirmPositionClickListener(this);


	 @Override
	  public void onDestroy() {			 
		 
		 // Unregistering removes this activity's listener from the shared client, which would
		 // otherwise keep a reference to it.
		 locationClient.unRegisterLocationListener( locationListener );
		 locationClient.stop();   //关闭定位

	    super.onDestroy();
	   
	  }

}
