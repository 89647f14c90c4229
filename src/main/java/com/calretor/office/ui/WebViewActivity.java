/*
 * Hosts an H5 page in a WebView built at runtime and passes native results back into it. It does
 * this by loading javascript: URLs that call callback names the page left in DFApplication's
 * static fields and maps. Before the view is built, WebView's SQLite storage is probed; if that
 * fails, the URL goes to an external browser and the activity finishes. Location and request
 * answers arrive as broadcasts. Results from started screens (refresh, album, camera, location,
 * scan) arrive through onActivityResult, and picked images are uploaded before the server's answer
 * reaches the page.
 */
package com.calretor.office.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calretor.office.R;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.FileUtils;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.util.WebViewHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

/**
 * 加载H5，功能视图
 */

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

    private static final String TAG = "cdh";

    private RelativeLayout rl_title;
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;

    private ProgressBar progressbar;
    private WebView mWebView;

    private String mUrl;
    private Context mContext;
    private ViewGroup parent;

    private boolean showTitle;
    private ViewGroup mViewParent;
    private boolean isFromPush;

    public static final String PUSH = "push";
    public static final String TITLE = "title";
    public static final String TITLE_SHOW = "show";
    public static final String URL = "url";
    /**
     * isWebViewAvailable checks for these names with a local_ prefix in the app's databases
     * folder.
     */
    public static final String[] DB_NAME_LIST = {"webview.db", "webviewCache.db", "webviewCookiesChromium.db", "webviewCookiesChromiumPrivate.db"};

    /**
     * Handles location answers and GET or POST request answers. mainRequestReceiver forwards to
     * this same method, so both registrations share one code path.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (WebViewActivity.ACTION.equals(action)) {
                        double latitude = intent.getDoubleExtra("latitude", 0);
                        double longitude = intent.getDoubleExtra("longitude", 0);
                        String locationAddress = intent.getStringExtra("address");
                        if (!TextUtils.isEmpty(DFApplication.locationAddressCallback)) {
                            // Latitude and longitude default to 0 when absent. escapeEcmaScript
                            // turns a quote in the address into \' so it cannot end the
                            // single-quoted argument.
                            String url = "javascript:" + DFApplication.locationAddressCallback + "('" + latitude + "','" + longitude + "' ,'" + StringEscapeUtils.escapeEcmaScript(locationAddress) + "','ok')";
                            mWebView.loadUrl(url);
                        }
                        // 重置定位回调
                        DFApplication.locationAddressCallback = "";
                    } else if (WebViewActivity.ACTION_REQUEST.equals(action) || WebViewActivity.ACTION_MAIN_REQUEST.equals(action)) {
                        String response = intent.getStringExtra(WebViewActivity.RESPONSE);
                        String method = intent.getStringExtra(WebViewActivity.RequestMethod);
                        String rurl = intent.getStringExtra(WebViewActivity.URL);

                        AppLog.logError("cdh", "webview method==" + method);
                        String url = null;
                        if (WebViewActivity.Method_GET.equals(method)) {
                            // Callbacks are keyed by request URL and removed after delivery, so a
                            // second answer for the same URL finds no callback and is dropped.
                            String getReuqestCallback = DFApplication.getReuqestCallbackMap.get(rurl);
                            AppLog.logError("cdh", "getReuqestCallback==" + getReuqestCallback);
                            if (!TextUtils.isEmpty(getReuqestCallback)) {
                                long startTime = System.currentTimeMillis();
                                // After escapeJava, quotes and angle brackets become entities. For
                                // example, {"a":"<b>"} becomes {\"a\":\"&#60;b&#62;\"}, so the
                                // page receives entities, not the raw characters.
                                String escapeResponse = StringEscapeUtils.escapeJava(response).replaceAll("'", "&#39;").replaceAll("<", "&#60;").replaceAll(">", "&#62;");
                                AppLog.logError("cdh", "response==" + escapeResponse);
                                long encodeEndTime = System.currentTimeMillis();
                                AppLog.logError("cdh", "\u7f16\u7801\u65f6\u95f4==" + (encodeEndTime - startTime));
                                url = "javascript:" + getReuqestCallback + "('" + escapeResponse + "','ok')";
                                AppLog.logError("cdh", "url==" + url);
                                mWebView.loadUrl(url);
                                long loadEndTime = System.currentTimeMillis();
                                AppLog.logError("cdh", "get url = " + rurl + " :::::load time ==" + (loadEndTime - startTime));
                                DFApplication.getReuqestCallbackMap.remove(rurl);
                            }
                        } else if (WebViewActivity.Method_POST.equals(method)) {
                            String postReuqestCallback = DFApplication.postReuqestCallbackMap.get(rurl);
                            AppLog.logError("cdh", "postReuqestCallback==" + postReuqestCallback);
                            if (!TextUtils.isEmpty(postReuqestCallback)) {
                                long startTime = System.currentTimeMillis();
                                // Uses the same escaping as the GET branch, written inline.
                                url = "javascript:" + postReuqestCallback + "('" + StringEscapeUtils.escapeJava(response).replaceAll("'", "&#39;").replaceAll("<", "&#60;").replaceAll(">", "&#62;") + "','ok')";
                                mWebView.loadUrl(url);
                                long loadEndTime = System.currentTimeMillis();
                                AppLog.logError("cdh", "post url = " + rurl + " :::::load time ==" + (loadEndTime - startTime));
                                DFApplication.postReuqestCallbackMap.remove(rurl);
                            }

                        }
                    }
                }
            }
        }
    };
    public static final String ACTION = "com.calretor.office.location";
    public static final String ACTION_REQUEST = "com.calretor.office.request";
    /**
     * JsBridge sends a request's answer under this action when another screen is on top of the
     * page (one the page opened, the camera...). The page's host takes it as a request answer and
     * stays registered for it until onDestroy, so the page still gets its callback.
     */
    public static final String ACTION_MAIN_REQUEST = "com.calretor.office.main.request";
    /**
     * This is a separate receiver object because unregisterReceiver removes every filter of a
     * receiver. If it were shared with myReceiver, the unregister in onPause would also end the
     * main-request registration.
     */
    private BroadcastReceiver mainRequestReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            myReceiver.onReceive(context, intent);
        }
    };
    /**
     * These are the extra keys read from request broadcasts. Request_URL has the same value as
     * URL, so both name the same extra.
     */
    public static final String RequestMethod = "method";
    public static final String Method_GET = "GET";
    public static final String Method_POST = "POST";
    public static final String RESPONSE = "response";
    public static final String Request_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When storage cannot be opened, the URL goes to any app that handles ACTION_VIEW, or a
        // toast is shown if none does; either way the activity finishes. init is skipped in this
        // case, so mWebView stays null and mainRequestReceiver is never registered.
        boolean isWebViewAvailable = isWebViewAvailable(this);
        if (!isWebViewAvailable) {
            mUrl = getIntent().getStringExtra(URL);
            if (!TextUtils.isEmpty(mUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                if (hasIntentHandler(this, intent)) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "\u672a\u68c0\u6d4b\u5230\u6d4f\u89c8\u5668", Toast.LENGTH_SHORT).show();
                }
            }
            finish();
        } else {
            setContentView(R.layout.activity_webview);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            mContext = this;

            init();
        }
    }

    private void init() {
        // The url extra takes priority; without it the intent's data URI is used, so a plain link
        // intent can open the page too.
        mUrl = getIntent().getStringExtra(URL);
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = getIntent().getDataString();
        }
        isFromPush = getIntent().getBooleanExtra(PUSH, false);

        rl_title = (RelativeLayout) findViewById(R.id.title);
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);
        top_btn_right.setVisibility(View.GONE);
        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WebViewActivity.this.finish();

            }
        });

        // The title bar is shown only when the show extra is true. The right button is always
        // hidden, and the left one closes the activity.
        showTitle = getIntent().getBooleanExtra(TITLE_SHOW, false);
        if (showTitle) {
            rl_title.setVisibility(View.VISIBLE);
        }
        progressbar = (ProgressBar) findViewById(R.id.pb);
        progressbar.setMax(100);
        progressbar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_bar_states));
        // The bar starts at 10 of 100 so that it is visible before the first progress update.
        progressbar.setProgress(10);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        // The WebView is built with this activity as its context and fills the container.
        // onDestroy later detaches and destroys it.
        mWebView = new WebView(mContext);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        WebViewHelper.setupWebView(mContext, progressbar, mWebView, mUrl);
        IntentFilter mainRequestFilter = new IntentFilter(ACTION_MAIN_REQUEST);
        // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED accepts only broadcasts
        // from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mainRequestReceiver, mainRequestFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainRequestReceiver, mainRequestFilter);
        }
    }

    /**
     * myReceiver is registered only between onResume and onPause, so location and request answers
     * sent while another screen covers this one are not handled here. Answers sent as
     * ACTION_MAIN_REQUEST still are.
     */
    @Override public void onPause() {
        super.onPause();
        myUnregisterReceiver();
    }

    @Override public void onResume() {
        super.onResume();
        myRegisterReceiver();
    }

    @Override protected void onDestroy() {

        // A null WebView means onCreate took the browser path, where mainRequestReceiver was never
        // registered. Without this check, unregisterReceiver would throw for an unknown receiver.
        // The view is removed from its parent before destroy.
        if (mWebView != null) {
            unregisterReceiver(mainRequestReceiver);
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 获取是否有应用能处理该link
     */
    public boolean hasIntentHandler(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which an
        // implicit startActivity needs.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfoList.size() > 0;
    }

    /**
     * 检查webView数据库能否正常打开
     */
    private boolean isWebViewAvailable(Context context) {
        boolean result = true;
        boolean isExistLocalWebviewDb = false;
        for (String name : DB_NAME_LIST) {
            if (new File(context.getFilesDir().getParentFile().getPath() + "/databases/local_" + name).exists()) {
                isExistLocalWebviewDb = true;
                if (!isOpenSuccess(context, name)) {
                    result = false;
                }
            }
        }
        if (!isExistLocalWebviewDb) {
            result = isOpenSuccess(context, "dumyDb");
            if (!result) {
                try {
                    context.deleteDatabase("dumyDb");
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    /**
     * openOrCreateDatabase creates a missing file, and getVersion runs a query on it, so success
     * means the storage could be created and read. Any Throwable, errors included, counts as
     * failure. close runs in finally on both paths.
     */
    private static boolean isOpenSuccess(Context context, String name) {
        if (TextUtils.isEmpty(name) || context == null) {
            return false;
        }

        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            db.getVersion();
        } catch (Throwable e) {
            return false;
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception ignored) {
                    Log.w(TAG, ignored);
                }
            }
        }

        return true;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes through the page history. With no history left, or for any other key, a
        // page opened from a push starts MainActivity before the default handling, so leaving does
        // not drop the user out of the app.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            if (isFromPush) {
                startActivity(new Intent(mContext, MainActivity.class));
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logError(TAG, "requestCode==" + requestCode + "\t resultCode==" + resultCode + "\t data==" + data);
        // Request code 6 means refresh, 1 means upload selected images, 2 upload the camera photo,
        // 3 means location, and 4 hands the scanned text to the page.
        if (resultCode == Activity.RESULT_OK) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (requestCode == 6) {
                AppLog.logError(TAG, "webview isRefreshCallback==" + DFApplication.isRefreshCallback);
                // The flag is cleared after one refreshData call, so a later result does not
                // refresh again unless the flag is set once more.
                if (DFApplication.isRefreshCallback) {
                    mWebView.loadUrl("javascript:refreshData()");
                    DFApplication.isRefreshCallback = false;
                }
            } else if (requestCode == 1 && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                // A null list is skipped. The album callback is read now and kept by the upload's
                // response handler.
                if (result != null && !"".equals(result)) {
                    upload(result, DFApplication.albumCallback);
                }
            } else if (requestCode == 2) {
                // the camera wrote the photo to the file that JsBridge.getCamera named
                ArrayList<String> photo = new ArrayList<String>();
                // A one-element list, so the upload sends only the profile_picture field.
                photo.add(FileUtils.getCameraOutputFile(this).getPath());
                upload(photo, DFApplication.cameraCallback);
            } else if (requestCode == 3 && data != null) {
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                AppLog.logError(TAG, "latitude==" + latitude);
                AppLog.logError(TAG, "longitude==" + longitude);
                AppLog.logError(TAG, "locationAddress==" + locationAddress);
                if (!TextUtils.isEmpty(DFApplication.locationCallback)) {
                    String url = "javascript:" + DFApplication.locationCallback + "('" + latitude + "','" + longitude + "' ,'" + StringEscapeUtils.escapeEcmaScript(locationAddress) + "','ok')";
                    mWebView.loadUrl(url);
                }
                // Cleared even when it was empty, so each callback name serves one result at most.
                DFApplication.locationCallback = "";
            } else if (requestCode == 4 && data != null) {
                if (!TextUtils.isEmpty(DFApplication.captureCallback)) {
                    mWebView.loadUrl("javascript:" + DFApplication.captureCallback + "('" + StringEscapeUtils.escapeEcmaScript(data.getStringExtra("result")) + "','ok')");
                }
                DFApplication.captureCallback = "";
            }
        }

    }

    /**
     * The first file goes under profile_picture and the next ones under profile_picture1,
     * profile_picture2 and so on; three paths give profile_picture, profile_picture1 and
     * profile_picture2. The auth field is the stored token with an "authentication " prefix.
     */
    private void upload(ArrayList<String> result, final String callback) {
        RequestParams params = new RequestParams();
        params.put("auth", "authentication " + AccountUtils.getToken(this));
        try {
            for (int i = 0; i < result.size(); i++) {
                if (i == 0) {
                    params.put("profile_picture", new File(result.get(i)));
                } else {
                    params.put("profile_picture" + i, new File(result.get(i)));
                }
            }
        } catch (Exception e) {
        }

        HttpHelper.post("https://files.example/fileupload", params, new JsonHttpResponseHandler() {
            @Override public void onStart() {
                super.onStart();
            }

            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppLog.logError(TAG, "upload res===" + response);
                // An IsError answer shows its Msg as a toast and calls no callback. Otherwise the
                // whole JSON, escaped the same way as request answers, is passed to the callback
                // when one is set.
                if (response.optBoolean("IsError")) {
                    String msg = response.optString("Msg");
                    ToastUtils.showToast(mContext, msg);
                } else {
                    if (!TextUtils.isEmpty(callback)) {
                        String s = StringEscapeUtils.escapeJava(response.toString())
                                .replaceAll("'", "&#39;")
                                .replaceAll("<", "&#60;")
                                .replaceAll(">", "&#62;");
                        String url = "javascript:" + callback + "('" + s + "','ok')";

                        mWebView.loadUrl(url);
                    }
                }
            }

            // A reply that is not a JSON object is treated as a failed upload and shows only a
            // toast.
            @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                ToastUtils.showToast(mContext, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");

            }
        });

    }

    /**
     * Covers only ACTION and ACTION_REQUEST; ACTION_MAIN_REQUEST has its own receiver, registered
     * in init.
     */
    private void myRegisterReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION);
        myIntentFilter.addAction(ACTION_REQUEST);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, myIntentFilter);
        }
    }

    private void myUnregisterReceiver() {
        unregisterReceiver(myReceiver);
    }
}
