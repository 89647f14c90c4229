/*
 * Builds a post of text, up to nine images, @-mentions, a group scope and an optional location,
 * and sends it to the feed API. Picking images starts background JPEG compression into sibling
 * "_tmp" files on a single-thread executor. Pressing send either posts the JSON at once or first
 * uploads the "_tmp" files, waits for their server ids, and then posts. Location comes from the
 * AMap or the Baidu client, chosen by a stored preference, and each falls back to the other when
 * it returns no address. The filled-in lon, lat and adr fields are what commmit later attaches to
 * the request URL.
 */
package com.calretor.office.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.calretor.office.adapter.GridViewFaceAdapter;
import com.calretor.office.adapter.PubSelectedImgsAdapter;
import com.calretor.office.bean.SimpleMemberInfo;
import com.calretor.office.bean.UploadFile;
import com.calretor.office.gallery.MultiImageSelectorActivity;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.FileUtils;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.widget.MyGridView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.bither.util.NativeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared across the click handlers, the location callbacks, the
 * activity results and the network callbacks, so all of them read and write the same selection,
 * location and dialog.
 */
public class AddFeedActivity extends BaseActivity implements OnClickListener {

    /**
     * Original paths of the chosen images, in pick order; the same list backs the thumbnail
     * adapter, so removing a thumbnail removes its path here and it is then neither uploaded nor
     * counted toward the nine-image limit.
     */
    private List<String> mSelectPath = new ArrayList<>();
    private View top_panel;
    private ImageView imgface;
    private LocationClient mLocClient;
    public static final int SIZE_1 = 1048576;
    public static final int SIZE_5 = 5242880;
    /**
     * Request code for the contacts picker; its result is read back as SELECTED_AT_LIST in
     * onActivityResult.
     */
    public static final int REQUEST_AT = 100;
    private BdLocationListener myListener;
    private InputMethodManager imm;
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private GridView mGVFaceView;
    private EditText etContent;
    private GridViewFaceAdapter mGVFaceAdapter;
    private MyGridView mGridView;
    private Context mContext;
    private PubSelectedImgsAdapter pubSelectedImgsAdapter;
    private ImageView imgPhoto;
    /**
     * lon, lat and adr are written by whichever location listener last got a fix, and read by
     * commmit when building the URL; adr left empty means no location is sent.
     */
    private double lon;
    private double lat;
    private String adr;
    /**
     * Mentioned members chosen in the contacts picker; commmit turns each into an {id, name} entry
     * of "ats".
     */
    private ArrayList<SimpleMemberInfo> selectList;
    public static final String SELECTED_AT_LIST = "select_at_list";
    private ProgressDialog progressDialog;
    public static final String SELECTED_AT_NAME = "select_at_name";
    private TextView tv_location;
    private ImageView imgAT;
    private TextView tv_GroupName;
    /**
     * Zero means no group was picked, which commmit sends as Scope 1; any other id is sent with
     * Scope 2.
     */
    private int groupId;
    private String groupName;
    public static final int REQUEST_GROUP = 200;
    private AMapLocationClient aMapLocationClient = null;
    private AMapLocationClientOption aMapOption = new AMapLocationClientOption();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msgadd);
        mContext = this;
        findViewById();
        setListener();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initGridView();

    }

    /**
     * A single worker thread runs tasks in submission order, which is what lets upload wait for
     * compression by queuing a task behind it.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Handle of the most recently queued compression batch; upload checks it to decide whether the
     * "_tmp" files are ready.
     */
    private Future<?> compressFuture;

    /**
     * Sets up the emoticon grid; tapping a cell inserts that cell's tag text at the cursor, drawn
     * as the cell's image.
     */
    private void initGridView() {
        mGVFaceAdapter = new GridViewFaceAdapter(this);
        mGVFaceView = (GridView) findViewById(R.id.msgadd_pub_faces);
        mGVFaceView.setAdapter(mGVFaceAdapter);
        mGVFaceView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tag text itself stays in the editable text and the ImageSpan only changes
                // how it is drawn, so getText().toString() later still yields the tag text.
                SpannableString ss = new SpannableString(view.getTag().toString());
                // The adapter's item id doubles as the drawable resource id for that cell.
                Drawable d = getResources()
                        .getDrawable(
                                (int) mGVFaceAdapter.getItemId(position));
                // Fixed 45 by 45 pixel bounds; ImageSpan needs bounds set or the drawable would
                // have zero size.
                d.setBounds(0, 0, 45, 45);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                ss.setSpan(span, 0, view.getTag().toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inserts at the cursor rather than appending, so an emoticon can go in the middle
                // of existing text.
                etContent.getText().insert(etContent.getSelectionStart(), ss);
            }
        });
    }

    private void findViewById() {
        top_panel = findViewById(R.id.home_top);
        top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
        top_title = (TextView) top_panel.findViewById(R.id.top_title);
        // The right-hand top button is shown and relabelled as the send button; its clicks go to
        // the publish path in onClick.
        top_btn_right.setVisibility(View.VISIBLE);

        etContent = (EditText) findViewById(R.id.etContent);
        mGridView = (MyGridView) findViewById(R.id.gridView);
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_GroupName = (TextView) findViewById(R.id.groupName);
        imgAT = (ImageView) findViewById(R.id.imgAT);
        imgface = (ImageView) findViewById(R.id.imgface);

        top_title.setText("发动态");
        top_btn_right.setText("发送");

    }

    private void setListener() {
        top_btn_left.setOnClickListener(this);
        imgPhoto.setOnClickListener(this);

        imgAT.setOnClickListener(this);
        imgface.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_GroupName.setOnClickListener(this);

        top_btn_right.setOnClickListener(this);

    }

    /**
     * Single dispatcher for every clickable view registered in setListener, keyed by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.imgPhoto:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                hideFace();
                Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 9 - mSelectPath.size());
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // Request code 2 marks image results in onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.top_btn_right:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                final String content = etContent.getText().toString();
                // Empty text blocks sending with a prompt even when images are attached.
                if ("".equals(content) || content == null) {
                    ToastUtils.show(mContext, "说点什么吧！");
                } else {
                        publish(content);
                }
                break;
            case R.id.imgface:
                // Toggles between the soft keyboard and the emoticon grid.
                showOrHideIMM();
                break;
            case R.id.imgAT:
                Intent AT_intent = new Intent(mContext, ContactsActivity.class);
                AT_intent.putExtra("showCheckBox", true);
                startActivityForResult(AT_intent, REQUEST_AT);
                break;
            case R.id.groupName:
                Intent groupName_intent = new Intent(mContext, GroupNameActivity.class);
                startActivityForResult(groupName_intent, REQUEST_GROUP);
                break;
            case R.id.tv_location:
                tv_location.setText("正在获取位置中...");
                // Stored choice 0 uses AMap and 1 uses Baidu; any other value starts nothing and
                // the label keeps showing the waiting text.
                int mapIndex = PrefsUtils.getInt2(mContext, "map_checked", 0);
                switch (mapIndex) {
                    case 0:
                        initGD();
                        break;
                    case 1:
                        initBD();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
            
        }
    }

    /**
     * Entry point for the AMap path, also reached from the Baidu listener when Baidu returns no
     * address.
     */
    private void initGD() {
        initGDLocation();
        startLocation();
    }

    private void initGDLocation() {
        // Tears down any earlier AMap client first so only one client and one listener are ever
        // active.
        destroyLocation();
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        // destroyLocation nulled aMapOption, so it must be rebuilt here before the client uses it.
        aMapOption = getDefaultOption();
        aMapLocationClient.setLocationOption(aMapOption);
        aMapLocationClient.setLocationListener(aMapLocationListener);

    }

    /**
     * Reapplies the option each time before starting, since the client may have been created with
     * an older option.
     */
    private void startLocation() {
        aMapLocationClient.setLocationOption(aMapOption);
        aMapLocationClient.startLocation();
    }

    private void stopLocation() {
        aMapLocationClient.stopLocation();
    }

    private void destroyLocation() {
        if (null != aMapLocationClient) {
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
            aMapOption = null;
        }
    }

    /**
     * Repeated low-power updates every 2000 ms with reverse-geocoded address; because single-shot
     * mode is off, the listener itself must call stopLocation once it has an address.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//设置定位模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        return mOption;
    }

    /**
     * A result with an address stores it and stops; a null result or a successful fix without an
     * address stops AMap and switches to Baidu; a non-zero error code does nothing, so updates
     * keep arriving every 2 seconds.
     */
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    if (TextUtils.isEmpty(aMapLocation.getAddress())) {
                        stopLocation();
                        initBD();
                    } else {
                        lon = aMapLocation.getLongitude();
                        lat = aMapLocation.getLatitude();
                        adr = aMapLocation.getAddress();
                        tv_location.setText(aMapLocation.getAddress());
                        stopLocation();
                    }
                }
            } else {
                stopLocation();
                initBD();
            }
        }
    };

    /**
     * Stops and unregisters the previous Baidu client before making a new one, so a stale client
     * cannot keep delivering callbacks into myListener.
     */
    private void initBD() {
        AppLog.logError("cdh", "initBD------");
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        mLocClient = new LocationClient(getApplicationContext());
        myListener = new BdLocationListener();
        mLocClient.registerLocationListener(myListener);
        initLocation();
        mLocClient.start();
        // requestLocation asks for a fix right after start instead of waiting for the client's own
        // schedule.
        mLocClient.requestLocation();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        // gcj02 is the same coordinate system AMap reports, so lon and lat mean the same thing
        // whichever provider filled them.
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);//设置是否需要地址信息
        mLocClient.setLocOption(option);
    }

    /**
     * Stores the fix, then either hands over to AMap when no address came back or shows the
     * address and stops the client.
     */
    private class BdLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            AppLog.logError("cdh", "location==" + location);
            // A null mLocClient means the activity has already torn down, so late callbacks are
            // ignored.
            if (location == null || "".equals(location) || mLocClient == null)
                return;
            lon = location.getLongitude();
            lat = location.getLatitude();
            adr = location.getAddrStr();
            AppLog.logError("cdh", "adr==" + adr);
            AppLog.logError("cdh", "lon==" + lon);
            AppLog.logError("cdh", "lat==" + lat);
            // Baidu and AMap each fall back to the other on an empty address, so without an
            // address they keep alternating until one provides one.
            if (adr == null || TextUtils.isEmpty(adr))
                initGD();
            else {
                // The label update and the stop are posted to the UI thread, since view changes
                // must happen there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_location.setText(adr);
                        if (mLocClient != null)
                            mLocClient.stop();
                    }
                });
            }
        }
    }


    /**
     * Releases both location clients and stops the executor; shutdown lets already queued
     * compression and upload-wait tasks finish, and the upload-wait task checks isFinishing before
     * retrying.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logError("cdh", "onDestroy--------");
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);//注销掉监听
        }
        destroyLocation();
        executorService.shutdown();
    }


    /**
     * Images must be uploaded first because the post only references them by server id.
     */
    private void publish(final String content) {
        //有选定图片则上传图片获取id
        if (mSelectPath.size() > 0) {
            upload(content);
        } else {
            commmit(content, false, null);
        }
    }


    /**
     * Sends a body shaped as {"content", "images":[ids], "visibility":{"Scope","GroupId"},
     * "ats":[{"id","name"}]}, where "images" and "ats" are left out when empty.
     */
    private void commmit(String content, boolean hasImg, long[] imageIds) {
        JSONArray images = null;
        JSONArray ats = null;
        JSONObject visibilityobj = null;
        JSONObject obj = new JSONObject();
        try {
            images = new JSONArray();
            ats = new JSONArray();
            visibilityobj = new JSONObject();
            //有图片则拼接id
            if (hasImg) {
                // Ids are kept in upload-response order, which upload builds from the server's
                // Data array.
                for (int i = 0; i < imageIds.length; i++) {
                    images.put(i,imageIds[i]);
                }
            }
            if (groupId == 0)
                visibilityobj.put("Scope", 1);//全局
            else
                visibilityobj.put("Scope", 2);//部分可见
            visibilityobj.put("GroupId", groupId);
            if (selectList != null && selectList.size() > 0) {//@功能
                for (int i = 0; i < selectList.size(); i++) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("id", selectList.get(i).getId());
                    jobj.put("name", selectList.get(i).getName());
                    ats.put(i,jobj);
                }
            }

            // Content is passed through the emoticon adapter's getNameById before sending.
            obj.put("content", mGVFaceAdapter.getNameById(content));
            if (images.length() > 0)
                obj.put("images", images);
            obj.put("visibility", visibilityobj);
            if (ats.length() > 0)
                obj.put("ats", ats);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = obj.toString();
        StringEntity entity = new StringEntity(jsonStr, "utf-8");
        String url = "https://api.example/feedapi/publish?auth=authentication " + AccountUtils.getToken(this);

        // Location goes in the query, e.g. "&geography=116.3,39.9&location=" plus the address,
        // only when a provider filled adr.
        if(!TextUtils.isEmpty(adr)) {
            url =url+"&geography=" + lon + "," + lat + "&location=" + adr;
        }

        //将含中文参数的地址转为ASCII形式
        try {
            // Splitting the URL and rebuilding it with the multi-part URI constructor quotes
            // illegal characters, and toASCIIString percent-encodes non-ASCII text such as a
            // Chinese address as UTF-8; if parsing fails the raw url is sent unchanged.
            URL u = new URL(url);
            URI uri = new URI(u.getProtocol(),
                    u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(),
                    u.getQuery(), u.getRef());
            url = uri.toASCIIString();
        }catch (Exception e){
        }

        HttpHelper.postEntity(mContext, url, entity, "application/json", new JsonHttpResponseHandler() {
            // With images, upload already opened the spinner, so one is only created here for
            // text-only posts.
            @Override
            public void onStart() {
                super.onStart();
                //图片上传转圈在upload方法中加
                if (!hasImg)
                    initDialog("正在载入数据...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppLog.logError("cdh", "addfeed res== " + response);
                // The dialog is only cancelled while the activity is alive, since touching a
                // window of a finishing activity can throw.
                if (!isFinishing() && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The server reports logical errors inside a 200 response through IsError and Msg,
                // so success status alone is not enough.
                if (response.optBoolean("IsError")) {
                    String msg = response.optString("Msg");
                    ToastUtils.show(mContext, msg);
                } else {
                    // After a successful post the compressed "_tmp" copies are deleted; the user's
                    // original images are left alone.
                    if(mSelectPath!=null&&mSelectPath.size()>0) {
                        for (int j = 0; j < mSelectPath.size(); j++) {
                            String path = mSelectPath.get(j);
                            AppLog.logError("cdh", "path===" + path);
                            int p = path.lastIndexOf('.');
                            String tmpPath = path.substring(0, p) + "_tmp" + path.substring(p, path.length());
                            FileUtils.deleteFile(tmpPath);
                        }
                    }

                    // Returns to the main screen with addFeed set so that screen can react to the
                    // new post.
                    Intent mainIntent = new Intent(mContext, MainActivity.class);
                    mainIntent.putExtra("addFeed", true);
                    startActivity(mainIntent);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isFinishing() && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isFinishing() && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });

    }

    /**
     * Each call creates a new dialog and overwrites progressDialog; upload avoids a second one by
     * checking isShowing first.
     */
    private void initDialog(String msg) {
        progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        progressDialog.setMessage(msg);
        progressDialog.show();
    }


    /**
     * Decodes at reduced size and writes a compressed copy through NativeUtil at the given
     * quality; any failure is only logged, leaving no "_tmp" file.
     */
    public void NativegetBitmap(int quality, String filePath, String newFilePath) {
        try {

            //加载到内存,要在内存中处理图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode reads width and height without allocating pixels.
            options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
            BitmapFactory.decodeFile(filePath, options);
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            int i = 1;
            // Width above 480 sets the factor to width/480, e.g. 1920 gives 4; otherwise a
            // portrait image taller than 800 uses height/800, e.g. 1600 gives 2; BitmapFactory
            // rounds a factor such as 3 down to 2.
            if (outWidth > 480f) {
                i = (int) (outWidth / (480f));
            } else if (outWidth < outHeight && outHeight > 800f) {
                i = (int) (outHeight / (800f));
            }
            // Integer division can only reach 0 if both branches were skipped oddly, but the
            // factor must stay at least 1 for the decoder.
            if (i <= 0) i = 1;
            options.inSampleSize = i;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            NativeUtil.compressBitmap(bitmap, quality, newFilePath, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for compression, then sends every "_tmp" file in one multipart request and hands the
     * returned ids to commmit.
     */
    private void upload(final String content) {
        if (progressDialog == null || !progressDialog.isShowing())
            initDialog("正在载入数据...");
        // If compression is still running, a task is queued behind it on the single worker; when
        // it runs, compression has finished, and it re-enters upload on the UI thread, where the
        // check then passes.
        if (compressFuture != null && !compressFuture.isDone()) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing())
                                upload(content);
                        }
                    });
                }
            });
            return;
        }
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("auth", "authentication " + AccountUtils.getToken(this));
        try {
            for (int i = 0; i < mSelectPath.size(); i++) {
                String path = mSelectPath.get(i);
                // Maps each original to its compressed copy, e.g. /pics/a.jpg to /pics/a_tmp.jpg;
                // a path without a dot makes substring throw, which lands in the catch below.
                int p = path.lastIndexOf('.');
                path = path.substring(0, p) + "_tmp" + path.substring(p, path.length());
                // Parts are named profile_picture, profile_picture1, profile_picture2 and so on,
                // e.g. three images give those three names.
                if (i == 0) {
                     params.put("profile_picture", new File(path));
                    AppLog.logError("cdh","file size=="+(new File(path).length()/1024));
                } else {
                    params.put("profile_picture" + i, new File(path));
                    AppLog.logError("cdh","file size=="+(new File(path).length()/1024));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (!isFinishing() && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            ToastUtils.show(mContext, "图片上传失败");
            return;
        }

        HttpHelper.post("https://api.example/fileupload", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("cdh", "upload res===" + response);
                if (response.optBoolean("IsError")) {
                    if (!isFinishing() && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    String msg = response.optString("Msg");
                    ToastUtils.show(mContext, msg);
                } else {
                    // Data holds a JSON array of UploadFile records, parsed with fastjson; commmit
                    // runs only when at least one record came back.
                    String data = response.optString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        List<UploadFile> list = JSON.parseArray(data, UploadFile.class);
                        if (list != null && list.size() > 0) {
                            long imageIds[] = new long[list.size()];
                            for (int j = 0; j < list.size(); j++) {
                                long id = list.get(j).getId();
                                imageIds[j] = id;
                            }
                            //上传文件成功后提交动态
                            commmit(content, true, imageIds);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isFinishing() && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                ToastUtils.show(mContext, "图片上传失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isFinishing() && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                ToastUtils.show(mContext, "图片上传失败");
            }
        });
    }

    /**
     * The face button's tag is the toggle state: null means the emoticon grid is hidden, so a
     * click swaps keyboard for grid; otherwise it swaps grid for keyboard.
     */
    private void showOrHideIMM() {
        if (imgface.getTag() == null) {
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            // 显示笑脸
            showFace();
        } else {
            // 显示软键盘并隐藏笑脸
            imm.showSoftInput(etContent, 0);
            hideFace();
        }
    }

    private void showFace() {
        // A non-null tag marks the grid as shown for the next toggle.
        imgface.setTag(1);
        mGVFaceView.setVisibility(View.VISIBLE);
    }

    private void hideFace() {
        imgface.setTag(null);
        mGVFaceView.setVisibility(View.GONE);
    }

    /**
     * Handles results from the image picker (code 2), the contacts picker and the group picker;
     * cancelled results or results without data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 2) {
                // 获取返回的图片列表
                ArrayList<String> selectResult = data.getStringArrayListExtra("select_result");
                // New picks are appended to earlier ones, so repeated trips to the picker build up
                // one list.
                mSelectPath.addAll(selectResult);
                // 在后台生成压缩后的 _tmp 图片
                final List<String> paths = new ArrayList<>(mSelectPath);
                // Only the newest batch is kept, which is enough because the single worker
                // finishes earlier batches first.
                compressFuture = executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        for (int j = 0; j < paths.size(); j++) {
                            String path = paths.get(j);
                            int p = path.lastIndexOf('.');
                            String tmpPath = path.substring(0, p) + "_tmp" + path.substring(p, path.length());
                            NativegetBitmap(40, path, tmpPath);
                        }
                    }
                });

                // The thumbnail adapter shares mSelectPath, so its click callback edits the list
                // directly and then refreshes the grid.
                pubSelectedImgsAdapter = new PubSelectedImgsAdapter(getApplicationContext(), mSelectPath, new PubSelectedImgsAdapter.ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, String path) {
                        mSelectPath.remove(path);
                        pubSelectedImgsAdapter.notifyDataSetChanged();
                    }
                });
                mGridView.setAdapter(pubSelectedImgsAdapter);
            } else if (requestCode == REQUEST_AT) {
                // Replaces any earlier mention list instead of merging it.
                selectList = data.getExtras().getParcelableArrayList(SELECTED_AT_LIST);
                if (selectList != null && selectList.size() > 0) {
                    StringBuilder sb_text = new StringBuilder();
                    sb_text.append(etContent.getEditableText().toString());
                    for (int i = 0; i < selectList.size(); i++) {
                        // Appends each name with a trailing space, e.g. "hi" with two picks
                        // becomes "hi@Li @Wang ".
                        sb_text.append("@" + selectList.get(i).getName() + " ");
                    }
                    etContent.setText(sb_text.toString());
                    // Puts the cursor at the end so typing continues after the mentions.
                    etContent.setSelection(etContent.getEditableText().toString().length());

                    showIMM();
                }
            } else if (requestCode == REQUEST_GROUP) {
                // A missing GroupId defaults to 0, which commmit treats as visible to everyone.
                groupName = data.getStringExtra("GroupName");
                groupId = data.getIntExtra("GroupId", 0);
                tv_GroupName.setText(groupName);
            }
        }
    }

    /**
     * Setting the tag first forces showOrHideIMM into its branch that shows the keyboard and hides
     * the emoticon grid.
     */
    private void showIMM() {
        imgface.setTag(1);
        showOrHideIMM();
    }

    private File getNewFile(String path, String newFilePath) {
        File file = new File(path);
        long filesize = file.length();
        int baseSize = 200;
        if (filesize >= baseSize * 1024) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            int height = options.outHeight;
            int width = options.outWidth;
            double beishu = Math.sqrt(filesize / (baseSize * 1024f));
            options.outHeight = (int) (height / beishu);
            options.outWidth = (int) (width / beishu);
            options.inSampleSize = (int) (beishu + 0.5);
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(path, options);
            file = new File(newFilePath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return file;
    }
}
