/*
 * Lets the user correct a sign-in position record. It shows the record name and error scope from
 * the launching intent and refreshes both from the server, finds the device's current coordinates
 * and address, and submits them on confirmation. A stored preference picks one of two location SDK
 * clients, and each falls back to the other when it gives no address. Both callbacks share the
 * lon, lat and adr fields, and OK is refused until adr holds an address. The screen closes after a
 * successful adjustment, and both clients are released in onDestroy.
 */
package com.calretor.office.attend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calretor.office.R;
import com.calretor.office.bean.SignPositionCorrect;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.BaseActivity;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * @描述： 签到位置校正
 */
public class CorrectSignActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private TextView tv_name;
    private EditText et_distance;
    private TextView tv_location;
    private Button btn_ok;

    private String name;
    private SignPositionCorrect info;
    /**
     * Record id from the intent extra, kept as long; it is used for the detail fetch and sent as
     * "Id" in the adjustment.
     */
    private long id;
    /**
     * Rewritten from the distance field when OK is pressed, or set to 0 if the field is empty.
     */
    private int deviation;//误差范围
    /**
     * Baidu client and its listener are swapped together in initBD.
     */
    private LocationClient mLocClient;// 定位相关
    private SignBdLocationReceiver myListener;
    /**
     * lon, lat and adr are written by whichever provider reported last; submission waits until adr
     * is non-empty.
     */
    private double lon;//经度
    private double lat;//纬度
    private String adr;

    //声明AMapLocationClient类对象
    private AMapLocationClient aMapLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption aMapOption = new AMapLocationClientOption();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_pos);
        mContext = this;
        // Views are looked up first because the intent values and later location callbacks are
        // written into them.
        initView();
        // Location is started before the detail fetch, so the two results can arrive in either
        // order.
        initMap();
        Intent intent = getIntent();
        if (intent != null) {
            info = (SignPositionCorrect) intent.getSerializableExtra("correctpos");
            name = info.getName();
            tv_name.setText(name);
            // Shows the scope carried in the intent right away; the server response may replace it
            // later.
            et_distance.setText(info.getErrorScope()+"");
            id = info.getId();
            getDeviation(id);
        }
    }

    private void initMap() {
        // "map_checked" 0 (the default) picks AMap and 1 picks Baidu; any other value starts no
        // location, so OK only prompts.
        int map_state = PrefsUtils.getInt2(mContext, "map_checked", 0);
        switch (map_state) {
            case 0:
                initGD();
                break;
            case 1:
                initBD();
                break;
        }
    }

    //初始化高德地图
    private void initGD() {
        // initGDLocation sets the client and option that startLocation dereferences, so it must
        // run first.
        initGDLocation();
        startLocation();
    }

    //初始化
    private void initGDLocation() {
        // Any earlier AMap client is destroyed, which also nulls aMapOption; the option is rebuilt
        // just below before startLocation reads it.
        destroyLocation();
        //初始化client
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        aMapOption = getDefaultOption();
        aMapLocationClient.setLocationOption(aMapOption);
        // 设置定位监听
        aMapLocationClient.setLocationListener(aMapLocationListener);
    }

    private void startLocation() {
        // 设置定位参数
        aMapLocationClient.setLocationOption(aMapOption);
        // 启动定位
        aMapLocationClient.startLocation();
    }

    private void stopLocation() {
        // 停止定位
        aMapLocationClient.stopLocation();
    }

    /**
     * Does nothing without a client, so it can be called both on re-init and in onDestroy.
     */
    private void destroyLocation() {
        if (null != aMapLocationClient) {
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
            aMapOption = null;
        }
    }

    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                int error = loc.getErrorCode();
                // Non-zero error codes are skipped; the continuous 2000 ms option brings another
                // callback to check.
                if (error == 0) {
                    // An addressless fix cannot be submitted, so AMap stops and Baidu is started
                    // instead.
                    if (TextUtils.isEmpty(loc.getAddress())) {
                        stopLocation();
                        initBD();
                    } else {
                        // Keeps the first fix that has an address, shows it and stops AMap.
                        lon = loc.getLongitude();
                        lat = loc.getLatitude();
                        adr = loc.getAddress();
                        tv_location.setText(adr);
                        stopLocation();
                    }
                }
            } else {
                // A null location also switches to Baidu.
                stopLocation();
                initBD();
            }
        }
    };

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // Continuous mode with reverse geocoding; the listener stops updates itself once an
        // address arrives.
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//设置定位模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        return mOption;
    }

    private void initBD() {
        // The old Baidu client is stopped and unregistered first, so only the new listener writes
        // the shared fields.
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        mLocClient = new LocationClient(getApplicationContext());
        myListener = new SignBdLocationReceiver();
        mLocClient.registerLocationListener(myListener); //注册监听函数
        // Options go on before start; requestLocation asks for an immediate fix.
        initLocation();
        mLocClient.start();
        mLocClient.requestLocation();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();//初始化定位参数
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // Requests gcj02 coordinates and the address string the receiver tests.
        option.setCoorType("gcj02");// 返回的定位结果使用gcj02坐标系
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocClient.setLocOption(option);// 设置定位参数
    }

    /**
     * Fetches the saved record; IsError true shows Msg, otherwise Data is parsed as a record whose
     * name and scope replace the ones from the intent.
     */
    private void getDeviation(long id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // The token is sent as parameter "auth" with the prefix "authentication ".
        params.put("auth", "authentication " + AccountUtils.getToken(mContext));
        HttpHelper.get("https://api.example/Check/Position/GetSingle", params, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                        super.onSuccess(statusCode, headers, res);
                        AppLog.logError("cdh", "考勤位置详情 res==" + res);
                        if (res.optBoolean("IsError")) {//请求业务错误
                            String msg = res.optString("Msg");
                            ToastUtils.showToast(mContext, msg);
                        } else {
                            String data = res.optString("Data");
                            if (!TextUtils.isEmpty(data)) {
                                // Data is a JSON string nested in the envelope and is deserialized
                                // separately with fastjson.
                                SignPositionCorrect info = JSON.parseObject(data, SignPositionCorrect.class);
                                tv_name.setText(info.getName());
                                // This also overwrites any value typed before the response
                                // arrived.
                                et_distance.setText(info.getErrorScope() + "");
                            }
                        }
                    }
                }

        );
    }


    private void initView() {
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        // The right header button is not used here and is hidden.
        top_btn_right.setVisibility(View.GONE);
        top_title.setText("位置校正");
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_distance = (EditText) findViewById(R.id.et_distance);
        tv_location = (TextView) findViewById(R.id.tv_location);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        top_btn_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        // Each touch makes the field focusable and focused; returning false leaves normal EditText
        // touch handling in place.
        et_distance.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_distance.setFocusable(true);
                et_distance.setFocusableInTouchMode(true);
                et_distance.requestFocus();
                et_distance.findFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_ok:
                // No provider has produced an address yet.
                if (TextUtils.isEmpty(adr)) {
                    ToastUtils.showToast(mContext, "请先获取位置");
                } else {
                    // Example: empty text sends 0, "50" sends 50, and "5.5" shows a toast, with
                    // the break skipping the request.
                    String scope = et_distance.getText().toString();
                    if (TextUtils.isEmpty(scope)) {
                        deviation = 0;
                    } else {
                        try {
                            deviation = Integer.parseInt(scope);
                        } catch (NumberFormatException e) {
                            ToastUtils.showToast(mContext, "请输入有效的误差范围");
                            break;
                        }
                    }
                    correct(deviation);
                }
                break;
        }
    }

    /**
     * Sends the scope together with the shared adr, lon, lat and id fields; IsError shows Msg,
     * otherwise it confirms and finishes.
     */
    private void correct(int deviation) {
        RequestParams params = new RequestParams();
        params.put("ErrorScope", deviation);
        params.put("Address", adr);
        // Longitude first: lon 121.47 and lat 31.23 become "121.47,31.23".
        params.put("Positions", lon + "," + lat);
        params.put("Id", id);
        params.put("auth", "authentication " + AccountUtils.getToken(mContext));
        HttpHelper.post("https://api.example/Check/Position/Adjust", params, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                        super.onSuccess(statusCode, headers, res);
                        AppLog.logError("cdh", "correct res==" + res);
                        if (res.optBoolean("IsError")) {//请求业务错误
                            String msg = res.optString("Msg");
                            ToastUtils.showToast(mContext, msg);
                        } else {
                            ToastUtils.showToast(mContext, "校正成功");
                            finish();
                        }
                    }

                    // Reached when loopj parses the body as a plain string instead of a JSON
                    // object or array; this is shown as a failed adjustment.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String s) {
                        super.onSuccess(statusCode, headers, s);
                        ToastUtils.showToast(mContext, "位置校正失败，请重新校正");
                    }
                }

        );
    }

    /**
     * Baidu callback that keeps a fix with an address or otherwise hands over to AMap.
     */
    private class SignBdLocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            AppLog.logError("cdh", "location==" + location);
            if (location != null && !"".equals(location)) {
                // lon, lat and adr are stored even without an address, so adr stays empty and
                // submission stays blocked.
                if (mLocClient != null) {
                    lon = location.getLongitude();
                    lat = location.getLatitude();
                    adr = location.getAddrStr();
                    if (TextUtils.isEmpty(adr)) {
                        // No address: AMap is rebuilt and restarted through initGD.
                        initGD();
                    } else {
                        stop();
                    }
                }
            }
        }
    }

    /**
     * Restarts the Baidu client and requests a fresh fix.
     */
    private void refresh() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient.start();
        mLocClient.requestLocation();
    }

    private void stop() {
        // Posts to the main thread to show the address there, then stops the Baidu client.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_location.setText(adr);
                if (mLocClient != null) {
                    mLocClient.stop();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        if (mLocClient != null) {
            // Releases the Baidu client and its listener, then the AMap client through
            // destroyLocation.
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        destroyLocation();
    }
}
