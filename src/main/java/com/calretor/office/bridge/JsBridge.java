/*
 * Exposes native phone features to web pages through methods a WebView can call from JavaScript:
 * opening app screens, HTTP requests, SMS, dialing, camera and album, scanning, file download and
 * device location. Asynchronous results are not returned. Instead, the JavaScript callback names
 * are kept in static fields or maps of DFApplication. The results then arrive through
 * startActivityForResult request codes or as broadcast intents that the hosting screens receive.
 * The context given to the constructor must be an Activity, since most methods cast it to start
 * screens, send broadcasts or finish. Location starts with Amap or Baidu, as a stored preference
 * chooses, and switches at most once to the other provider.
 */
package com.calretor.office.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calretor.office.attend.SignActivity;
import com.calretor.office.capture.CaptureActivity;
import com.calretor.office.gallery.MultiImageSelectorActivity;
import com.calretor.office.gallery.ShowImageActivity;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.AddFeedActivity;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.ui.WebViewActivity;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.FileUtils;
import com.calretor.office.util.JsonUtils;
import com.calretor.office.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance belongs to one Activity and holds the location clients and the fallback flag, so
 * location requests made through the same instance share that state.
 */
public class JsBridge {
    private Context context;
    /**
     * Status values; FAIL and ALBUM both equal 1, so they must not be compared in the same switch.
     */
    public static final int SCUUESS = 0;
    public static final int FAIL = 1;
    /**
     * Request codes passed to startActivityForResult, so the host can tell which picker, camera,
     * scanner or page returned.
     */
    public static final int ALBUM = 1; //相册
    public static final int CAMERA = 2;//拍照
    public static final int MAP = 3;//地图
    public static final int CAPTURE = 4;//扫码
    public static final int VOICE = 5;//语音
    public static final int OPENURL = 6;//打开网页
    public static final int FINISH = 7; //关闭当前h5页面
    private LocationClient baiduClient;
    /**
     * Set once either provider has handed over to the other. getLocationAddress resets it, so each
     * request allows exactly one switch between Amap and Baidu.
     */
    private boolean fellBack;
    //声明AMapLocationClient类对象
    private AMapLocationClient amapClient = null;
    /**
     * Replaced by buildAmapOption in initAmapClient before any location starts.
     */
    private AMapLocationClientOption amapOption = new AMapLocationClientOption();
    /**
     * Amap callback. A fix with error code 0 and a non-empty address is broadcast, then location
     * stops. A null fix, a non-zero error code or an empty address stops Amap and hands over to
     * Baidu, unless a switch already happened.
     */
    AMapLocationListener amapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //解析定位结果
                    String address = aMapLocation.getAddress();
                    if (TextUtils.isEmpty(address)) {
                        stopAmapLocation();
                        fallBackToBaidu();
                    } else {
                        // Receivers of this action get latitude and longitude as doubles and
                        // address as a string; the Baidu listener sends the same action with the
                        // same extras.
                        Intent intent = new Intent("com.calretor.office.location");
                        intent.putExtra("latitude", aMapLocation.getLatitude());
                        intent.putExtra("longitude", aMapLocation.getLongitude());
                        intent.putExtra("address", aMapLocation.getAddress());
                        ((Activity) context).sendBroadcast(intent);
                        // Stopped after the first usable fix, so the 2-second interval set in
                        // buildAmapOption only repeats until an address arrives.
                        stopAmapLocation();
                    }
                } else {
                    stopAmapLocation();
                    fallBackToBaidu();
                }
            } else {
                stopAmapLocation();
                fallBackToBaidu();
            }
        }
    };


    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * The photo getCamera asked the camera to write, null while there is none (the hosts read it on
     * the CAMERA result).
     */
    public static File getTempImage() {
        File file = FileUtils.getCameraOutputFile(DFApplication.getInstance());
        return file.exists() ? file : null;
    }

    /**
     * 进入发表问题界面
     */
    @JavascriptInterface
    public void addFeed() {

        Intent intent = new Intent(context, AddFeedActivity.class);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 点击签到->进入签到界面
     */
    @JavascriptInterface
    public void openSignIn() {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra("isSign", true);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 点击外勤->进入签到界面
     */
    @JavascriptInterface
    public void openLegwork() {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra("isSign", false);
        ((Activity) context).startActivity(intent);
    }

    @JavascriptInterface
    public void clientGetRequest(final String url, final String params, String callback) {
        // The callback is keyed by URL and stored even when the URL is empty; a second request to
        // the same URL before the first answers replaces the stored callback.
        DFApplication.getReuqestCallbackMap.put(url, callback);
        final long startTime = System.currentTimeMillis();
        AppLog.logError("cdh", "get url==" + url);
        AppLog.logError("cdh", "get params==" + params);
        if (!TextUtils.isEmpty(url)) {
            // The params JSON is read as a map of string keys to string values, which becomes the
            // request parameters.
            Map map = com.alibaba.fastjson.JSON.parseObject(params, new com.alibaba.fastjson.TypeReference<Map<String, String>>() {});
            RequestParams requestParams = new RequestParams(map);

            HttpHelper.get(url, requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    AppLog.logError("cdh", "get url = " + url + "  :::::response time = " + (System.currentTimeMillis() - startTime));
                    String responseStr = response.toString();
                    // The response goes to com.calretor.office.request when a WebViewActivity is
                    // on top, and to com.calretor.office.main.request otherwise. Both carry
                    // response, method and url, and url is the key of the stored callback.
                    if ("com.calretor.office.ui.WebViewActivity".equals(getTopActivityName(context))) {
                        Intent intent = new Intent("com.calretor.office.request");
                        intent.putExtra("response", responseStr);
                        intent.putExtra("url", url);
                        intent.putExtra("method", "GET");
                        ((Activity) context).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("com.calretor.office.main.request");
                        intent.putExtra("response", responseStr);
                        intent.putExtra("url", url);
                        intent.putExtra("method", "GET");
                        ((Activity) context).sendBroadcast(intent);
                    }
                }


                // Failures are only logged; nothing is broadcast, so the page's callback is not
                // invoked for this request.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    AppLog.logError("cdh", "get statusCode==" + statusCode);
                    AppLog.logError("cdh", "get responseString==" + responseString);
                }
            });
        }
    }

    @JavascriptInterface
    public void clientPostRequest(final String url, final String params, final String callback) {
        if (!TextUtils.isEmpty(url)) {
            // Unlike the GET variant, the callback is stored only for a non-empty URL.
            DFApplication.postReuqestCallbackMap.put(url, callback);
            final long startTime = System.currentTimeMillis();
            AppLog.logError("cdh", "post url==" + url);
            AppLog.logError("cdh", "post params==" + params);
            RequestParams requestParams = new RequestParams();
            if (!TextUtils.isEmpty(params)) {
                try {
                    // JsonUtils.toMap turns the JSON object into a map whose entries are added one
                    // by one as request parameters; for example {"a":1,"b":"x"} yields parameters
                    // a and b.
                    Map<String, Object> data = JsonUtils.toMap(new JSONObject(params));
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        requestParams.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Malformed JSON returns here without sending a request, even though the
                    // callback was already stored above.
                    return;
                }
            }
                HttpHelper.post(url, requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        AppLog.logError("cdh", "post url = " + url + " ::::response time = " + (System.currentTimeMillis() - startTime));
                        String responseStr = response.toString();
                        // Same routing as clientGetRequest, with method set to POST.
                        if ("com.calretor.office.ui.WebViewActivity".equals(getTopActivityName(context))) {
                            Intent intent = new Intent("com.calretor.office.request");
                            intent.putExtra("response", responseStr);
                            intent.putExtra("url", url);
                            intent.putExtra("method", "POST");
                            ((Activity) context).sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent("com.calretor.office.main.request");
                            intent.putExtra("response", responseStr);
                            intent.putExtra("url", url);
                            intent.putExtra("method", "POST");
                            ((Activity) context).sendBroadcast(intent);
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        AppLog.logError("cdh", "post statusCode==" + statusCode);
                        AppLog.logError("cdh", "post responseString==" + responseString);
                    }
                });
        }
    }

    /**
     * Reads the class name of the top activity of the most recent task; get(0) requires
     * getRunningTasks to return at least one entry.
     */
    private String getTopActivityName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = mActivityManager.getRunningTasks(1).get(0);
        ComponentName activity = info.topActivity;
        return activity.getClassName();
    }

    @JavascriptInterface
    public void sendMsg(String phone, String msg) {
        SmsManager sms = SmsManager.getDefault();
        // divideMessage splits text longer than one SMS into parts, and each part is sent as its
        // own message. No sent or delivery intents are passed, so the outcome is not observed.
        ArrayList<String> list = sms.divideMessage(msg);
        for (String text : list) {
            // 发短信
            sms.sendTextMessage(phone, null, text, null, null);
        }


        // The toast appears once every part has been handed to SmsManager, not when delivery is
        // confirmed.
        Toast.makeText(context, "发送成功!", Toast.LENGTH_LONG).show();
    }

    /**
     * 调用系统短信发送
     *
     * @param phone
     * @param msg
     */
    @JavascriptInterface
    public void systemSendMsg(String phone, String msg) {
        // Opens the SMS app with the number and body filled in and leaves sending to the user;
        // unlike sendMsg, this app sends nothing itself.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void getCamera(String callback, boolean isBig) {
        // The callback name and size flag stay in static DFApplication fields until the CAMERA
        // result arrives; a second call before then overwrites them.
        DFApplication.cameraCallback = callback;
        DFApplication.isBigCallback = isBig;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the same file that getTempImage checks, since both use
        // FileUtils.getCameraOutputFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getCameraOutputFile(context)));
        ((Activity) context).startActivityForResult(intent, CAMERA);
    }

    @JavascriptInterface
    public void getAlbum(String callback) {
        AppLog.logError("cdh", "callback==" + callback);
        DFApplication.albumCallback = callback;
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // Allows up to 9 images with select_count_mode 1. getAlbumSingle uses 1 image and mode 0
        // with the same ALBUM code and the same callback field.
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        ((Activity) context).startActivityForResult(intent, ALBUM);
    }

    @JavascriptInterface
    public void getAlbumSingle(String callback) {
        DFApplication.albumCallback = callback;
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        ((Activity) context).startActivityForResult(intent, ALBUM);
    }

    @JavascriptInterface
    public void LoginOut() {
        AccountUtils.logout(context);
    }

    @JavascriptInterface
    public void getCapture(String callback) {
        // Stored for the CAPTURE result, following the same pattern as the camera and album
        // callbacks.
        DFApplication.captureCallback = callback;
        Intent intent = new Intent(context, CaptureActivity.class);
        ((Activity) context).startActivityForResult(intent, CAPTURE);
    }

    @JavascriptInterface
    public void getPhoneCall(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Only an exactly empty string skips the tel: data. ACTION_CALL places the call without a
        // dialer screen and needs the call permission.
        if (!("").equals(phone)) {
            intent.setData(Uri.parse("tel:" + phone));
        }
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openUrl(String url) {
        AppLog.logError("cdh", "openurl===" + url);
        Intent intent = new Intent(context, WebViewActivity.class);
        // openUrl and openWebBrowser both open WebViewActivity under OPENURL; only openWebBrowser
        // adds show=true.
        intent.putExtra("url", url);
        ((Activity) context).startActivityForResult(intent, OPENURL);
    }

    @JavascriptInterface
    public void openWebBrowser(String url) {
        AppLog.logError("cdh", "openurl===" + url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("show", true);
        ((Activity) context).startActivityForResult(intent, OPENURL);
    }

    @JavascriptInterface
    public String getToken() {
        return AccountUtils.getToken(context);
    }

    @JavascriptInterface
    public int getLoginId() {
        return AccountUtils.getMemberId(context);
    }

    @JavascriptInterface
    public Object getMember() {
        return AccountUtils.getLoginInfo(context);
    }

    @JavascriptInterface
    public String getLocalUrl() {
        // Base URL of the web files bundled in the app's assets/public folder.
        return "file:///android_asset/public";
    }

    @JavascriptInterface
    public void downloadFileByPath(final String url, final String fileName) {
        // Files are saved under 18bg/docs on external storage. fileName comes from the page and is
        // checked in saveStreamToFile before anything is written.
        final String path = Environment.getExternalStorageDirectory() + "/18bg/docs/";
        HttpHelper.getSimple(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The whole body is already in memory; wrapping it in a stream lets
                // saveStreamToFile copy it on a background thread.
                ByteArrayInputStream stream = new ByteArrayInputStream(responseBody);
                saveStreamToFile(stream, fileName, path);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.show(context, "下载失败");
            }
        });
    }

    private void saveStreamToFile(final InputStream is, final String filename, final String path) {
        // This Handler binds to the looper of the thread that calls saveStreamToFile, so the
        // toasts show there while the copy runs on the new thread. what 1 means saved, 2 means
        // failed, 3 means storage not mounted.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        ToastUtils.show(context, "文件下载完成,保存在 " + path + filename + " 下");
                        break;
                    case 2:
                        ToastUtils.show(context, "文件下载失败!");
                        break;
                    case 3:
                        ToastUtils.show(context, "sd卡不存在或者写保护!");
                        break;
                }
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileOutputStream fos = null;
                    try {
                        int current = 0;
                        File file = new File(path);
                        if (!file.exists()) file.mkdirs();
                        File myfile = new File(path, filename);
                        // Rejects names that leave the target folder: with path
                        // /sdcard/18bg/docs/, the name ../a.txt resolves to /sdcard/18bg/a.txt,
                        // fails the prefix test and ends as message 2.
                        if (!isInsideFolder(file, myfile)) {
                            throw new IOException("Invalid file name: " + filename);
                        }
                        fos = new FileOutputStream(myfile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int length = is.read(buffer);
                            current += length;
                            // read returns -1 at end of stream, which ends the loop before
                            // anything is written for it.
                            if (length <= 0) break;
                            fos.write(buffer, 0, length);
                        }
                        // Success is posted before the streams close; the finally block closes fos
                        // again, or for the first time if an exception skipped the close below.
                        Message doneMessage = handler.obtainMessage();
                        doneMessage.what = 1;
                        handler.sendMessage(doneMessage);
                        fos.close();
                        is.close();
                    } catch (Exception e) {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        handler.sendMessage(message);
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // The trailing separator keeps a sibling folder from passing: /x/docs2/f starts with
        // /x/docs but not with /x/docs/. Canonical paths resolve .. segments and symlinks first.
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @JavascriptInterface
    public String getClientType() {
        return "Android";
    }

    @JavascriptInterface
    public void showPhoto(int position, String[] photo) {
        // A null or empty array opens nothing; position is passed on without a range check.
        if (photo == null || photo.length == 0) return;
        ArrayList<String> photoList = new ArrayList<>();
        for (String key : photo) {
            photoList.add(key);
        }
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("pos", position);
        intent.putStringArrayListExtra("images", photoList);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void finishActivity(boolean isRefresh) {
        AppLog.logError("cdh", "js isRefresh==" + isRefresh);
        // The refresh flag is left in a static field for the previous screen to read after this
        // RESULT_OK finish.
        DFApplication.isRefreshCallback = isRefresh;
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void getLocation(String callback) {
        // Stores the callback in both locationCallback and locationAddressCallback, then runs the
        // same lookup.
        DFApplication.locationCallback = callback;
        getLocationAddress(callback);
    }

    @JavascriptInterface
    public void getLocationAddress(String callback) {
        DFApplication.locationAddressCallback = callback;
        fellBack = false;
        SharedPreferences sp = context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
        // map_checked chooses the first provider: 0 or a missing value means Amap and 1 means
        // Baidu. Any other value starts no location at all.
        int type = sp.getInt("map_checked", 0);
        switch (type) {
            case 0://高德
                locateWithAmap();
                break;
            case 1://百度
                locateWithBaidu();
                break;
        }
    }

    private void locateWithBaidu() {
        // Stops any earlier client so that only one Baidu client reports at a time.
        if (baiduClient != null) {
            baiduClient.stop();
        }
        baiduClient = new LocationClient(context);
        MyLocationListener locationListener = new MyLocationListener();
        baiduClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // gcj02 is the coordinate system Amap also reports in, so receivers get the same system
        // whichever provider answers.
        option.setCoorType("gcj02");
        // A 60-second scan span would repeat, but the listener stops the client after its first
        // callback.
        option.setScanSpan(60 * 1000);
        option.setIsNeedAddress(true);
        baiduClient.setLocOption(option);
        baiduClient.start();
        // Asks for a fix right after start instead of waiting for the first scan.
        baiduClient.requestLocation();
    }

    private void fallBackToBaidu() {
        // The flag makes the Amap-to-Baidu handover happen at most once per request. For example,
        // if Amap fails and Baidu then returns an empty address, fellBack is already true, so
        // nothing is broadcast.
        if (!fellBack) {
            fellBack = true;
            locateWithBaidu();
        }
    }

    private void locateWithAmap() {
        initAmapClient();
        startAmapLocation();
    }

    /**
     * 初始化定位
     */
    private void initAmapClient() {
        //初始化client
        if (amapClient != null) {
            // The previous client is destroyed so that an earlier request stops calling
            // amapListener.
            amapClient.onDestroy();
        }
        amapClient = new AMapLocationClient(((Activity) context).getApplicationContext());
        // 设置定位参数
        amapOption = buildAmapOption();
        amapClient.setLocationOption(amapOption);
        amapClient.setLocationListener(amapListener);
    }

    /**
     * 开始定位
     */
    private void startAmapLocation() {
        // 设置定位参数
        amapClient.setLocationOption(amapOption);
        // The option is set again on every start, so a change to amapOption made between init and
        // start takes effect.
        amapClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopAmapLocation() {
        // 停止定位
        amapClient.stopLocation();
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption buildAmapOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Battery-saving network location, repeating every 2 s with a 30 s HTTP timeout and
        // address lookup on; amapListener stops it after the first usable fix.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // This setter is static and applies to every Amap client in the process, not only to this
        // option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return option;
    }


    /**
     * Baidu callback that mirrors amapListener: a non-empty address is broadcast with the same
     * action and extras, and an empty one hands over to Amap once.
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null)
                return;
            StringBuffer sb = new StringBuffer(256);
            sb.append(bdLocation.getLongitude());
            sb.append(",");
            sb.append(bdLocation.getLatitude());
            sb.append(",");
            sb.append(bdLocation.getAddrStr());
            AppLog.logDebug("address == " + sb.toString());
            if (TextUtils.isEmpty(bdLocation.getAddrStr())) {
                // The handover is posted instead of run inline, so Amap starts after this callback
                // returns; the fellBack check inside still limits it to one switch.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!fellBack) {
                            fellBack = true;
                            locateWithAmap();
                        }
                    }
                });
            } else {
                Intent intent = new Intent("com.calretor.office.location");
                intent.putExtra("latitude", bdLocation.getLatitude());
                intent.putExtra("longitude", bdLocation.getLongitude());
                intent.putExtra("address", bdLocation.getAddrStr());
                ((Activity) context).sendBroadcast(intent);
            }
            // The client is stopped after every callback, success or not, so each request yields a
            // single fix.
            if (baiduClient != null) {
                baiduClient.stop();
            }
        }
    }

}
