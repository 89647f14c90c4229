/*
 * Shows one web page in a WebView, or, when a probe of the WebView's SQLite files fails, hands the
 * URL to an outside browser and closes. init reads the URL, title flag and request type from the
 * launching Intent, configures the WebView and loads the page with a token header. The
 * WebViewClient then routes each further navigation, sending that header only within the starting
 * host and diverting login links to the app's login screen. Results from other screens (refresh,
 * camera, album, picked location) and location broadcasts received while resumed go back to the
 * page as a javascript: call to a function named in a static DFApplication field, and that field
 * is reset after use.
 */
package com.df.ui.openim;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mobileim.channel.util.WxLog;
import com.calretor.office.bridge.JsBridge;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.util.AppManager;
import com.df.ui.util.BitmapUtil;
import com.df.ui.util.CommonUtil;
import com.df.ui.util.LogUtil;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SimpleWebViewActivity extends Activity
{
    private static final String TAG = "SimpleWebView";
    /**
     * WebView file names that isWebViewAvailable looks for in the app's databases folder, each
     * with a local_ prefix added.
     */
    public static final String[] DB_NAME_LIST = { "webview.db",
        "webviewCache.db", "webviewCookiesChromium.db",
        "webviewCookiesChromiumPrivate.db" };
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String TITLE_SHOW = "show";
    /**
     * Broadcast action myReceiver handles while the activity is resumed; the broadcast carries
     * latitude, longitude and address extras.
     */
    public static final String ACTION = "com.calretor.office.location";
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private RelativeLayout rl_title;
    private RelativeLayout rl_error;
    private TextView tv_reload;
    private Context mContext;
    private ProgressBar progressbar;
    private ViewGroup parent;
    /**
     * Read from the TITLE_SHOW extra, default false; it decides both whether the title bar shows
     * and whether page titles are copied into it.
     */
    private boolean showTitle;
    ExecutorService threadPools = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // WebView版本有问题的时候启动系统浏览器
        if (!isWebViewAvailable(this))
        {
            // The probe failed, so the URL goes to any app that handles ACTION_VIEW; with an empty
            // URL nothing is opened and the activity just closes.
            WxLog.w(TAG, "web view disable");
            mUrl = getIntent().getStringExtra(URL);
            if (!TextUtils.isEmpty(mUrl))
            {
                Intent start = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mUrl));
                if (hasIntentHandler(this, start))
                {
                    startActivity(start);
                }
                else
                {
                    Toast.makeText(this, "未检测到浏览器", Toast.LENGTH_SHORT).show();
                }
            }
            // Finishing inside onCreate sends the lifecycle straight to onDestroy without onResume
            // or onPause, so mWebView stays null and the receiver is never registered.
            finish();
        }
        else
        {
            setContentView(R.layout.simple_webview);
            // 开启硬件加速
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            // mContext has to be set before init, which reads the user token through it.
            mContext = SimpleWebViewActivity.this;
            AppManager.getInstance().addActivity(SimpleWebViewActivity.this);
            init();
        }
    }

    private String mUrl;
    private WebView mWebView;

    /**
     * Must run once from onCreate after setContentView, since every view lookup below depends on
     * that layout. The URL comes from the URL extra, or from the Intent's data string when that
     * extra is empty, so the activity can also be opened by a view Intent.
     */
    private void init()
    {
        mUrl = getIntent().getStringExtra(URL);
        LogUtil.i(TAG, "webview openurl===" + mUrl);
        if (TextUtils.isEmpty(mUrl))
        {
            mUrl = getIntent().getDataString();
        }
        rl_title = (RelativeLayout) findViewById(R.id.title);
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);

        top_btn_right.setVisibility(View.GONE);
        top_btn_left.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        showTitle = getIntent().getBooleanExtra(TITLE_SHOW, false);
        if (showTitle)
        {
            rl_title.setVisibility(View.VISIBLE);
        }
        rl_error = (RelativeLayout) findViewById(R.id.rl_error);
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        mWebView = (WebView) findViewById(R.id.simple_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // type 0, also the value when the extra is absent, adds the user's token as an
        // authentication header; the same map is reused for later same-host navigations in
        // shouldOverrideUrlLoading.
        final int type = getIntent().getIntExtra("type", 0);
        final Map<String, String> headers = new HashMap<String, String>();
        if (type == 0)
        {
            headers.put("authentication",
                    "base " + UserUtil.getToken(mContext));
        }
        else if (type == 1)
        {
            headers.remove("authentication");
        }
        // only the app's own pages (its assets) get the native bridge; an outside page gets none
        if (mUrl != null && mUrl.startsWith("file:///android_asset/"))
        {
            mWebView.addJavascriptInterface(new JsBridge(this), "localCommunication");
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= 8)
        {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);// 设置可以支持缩放
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS弹窗
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        progressbar = (ProgressBar) findViewById(R.id.pb);

        // The bar runs from 0 to 100 and starts at 10, so some progress shows before the first
        // progress callback.
        progressbar.setMax(100);
        progressbar.setProgressDrawable(getResources().getDrawable(
                R.drawable.demo_progress_bar_states));
        progressbar.setProgress(10);

        // NOCACHE不使用缓存,只从网络获取数据.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Downloads are never rendered in the WebView; ExternalDownloadListener passes them on.
        mWebView.setDownloadListener(new ExternalDownloadListener());
        if (Build.VERSION.SDK_INT >= 19)
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        
        mWebView.setWebViewClient(new WebViewClient(){

            // Serves emoticon and placeholder images from the app's assets, keyed by the text
            // after the last slash of the request URL; a URL ending in /emoticons/smile.gif reads
            // public/images/emoticons/smile.gif. When the asset cannot be opened, or neither case
            // matches, the default response is used, which for a plain WebViewClient is null and
            // lets the WebView fetch the URL itself.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                    String url)
            {
                LogUtil.i(TAG, "url=="+url);
                WebResourceResponse response = null;
                // A plain substring test, so the word anywhere in the URL, host or query included,
                // selects this branch.
                if (url.contains("emoticons"))
                {
                    String imgRes = "public/images/emoticons/"
                            + url.substring(url.lastIndexOf("/") + 1);

                    try
                    {
                        InputStream is = getAssets().open(imgRes);
                        // Every match is labelled image/gif whatever the file's real type.
                        response = new WebResourceResponse("image/gif",
                                "UTF-8", is);
                    }
                    catch (Exception e)
                    {
                        response = super.shouldInterceptRequest(view, url);
                    }
                }
                else if (url.contains("none") || url.contains("none_face") || url.contains("none_img"))
                {
                    // Any URL containing none, such as one ending in none_face.png, maps to
                    // public/images/ plus its last segment, here public/images/none_face.png.
                    String imgRes = "public/images/"
                            + url.substring(url.lastIndexOf("/") + 1);

                    try
                    {
                        InputStream is = getAssets().open(imgRes);
                        response = new WebResourceResponse("image/gif",
                                "UTF-8", is);
                    }
                    catch (Exception e)
                    {
                        response = super.shouldInterceptRequest(view, url);
                    }
                }
                else
                {
                    response = super.shouldInterceptRequest(view, url);
                }

                return response;
            }

            // Takes over every navigation and always returns true, so the WebView never loads a
            // link on its own and an empty URL loads nothing. If the text after the last slash
            // contains login, the app's login screen opens instead, as for a link ending in
            // /user/login.html; otherwise the link is loaded here, with the token headers when
            // isSameHost says it stays on the starting host and with no extra headers otherwise.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (!TextUtils.isEmpty(url))
                {
                    if (url.contains("/"))
                    {
                        int slashIndex = url.lastIndexOf("/");
                        String temp = url.substring(slashIndex+1);
                        if (temp.contains("login"))
                        {
                            UserUtil.gotoLogin(mContext);
                        }
                        else
                        {
                            view.loadUrl(url, isSameHost(url) ? headers : new HashMap<String, String>());
                        }
                    }
                    else
                    {
                        view.loadUrl(url, isSameHost(url) ? headers : new HashMap<String, String>());
                    }
                }
                return true;
            }

            // The bar is shown on each page start and hidden again when that page finishes or
            // fails.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressbar.setVisibility(View.GONE);
            }
        });
        
        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Values below 5 are ignored, so the bar keeps its starting 10 until the page
                // reports at least 5.
                if (newProgress >= 5)
                {
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles only replace the title text when the title bar was asked for.
                if (showTitle)
                {
                    top_title.setText(title);
                }
            }
            
        });
        // The first load always carries headers, which hold the token when type is 0.
        mWebView.loadUrl(mUrl, headers);

    }

    private boolean isSameHost(String url)
    {
        String home = mUrl == null ? null : Uri.parse(mUrl).getHost();
        if (TextUtils.isEmpty(home))
        {
            // the app's own pages (local assets) lead on to its server
            return true;
        }
        return home.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Passes each download URL to whichever app handles ACTION_VIEW for it; when none does, the
     * failure is only logged and the page stays as it is.
     */
    private class ExternalDownloadListener implements DownloadListener
    {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype,
                long contentLength)
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                WxLog.w(TAG, e);
            }
        }

    }

    /**
     * Pairs with onResume so the location receiver is registered only while the activity is in the
     * foreground; broadcasts sent while paused are not delivered here. unregisterReceiver throws
     * for a receiver that is not registered, which is why the two calls stay in these matching
     * callbacks.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        mWebView.onPause();
        myUnregisterReceiver();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mWebView.onResume();
        myRegisterReceiver();
    }

    /**
     * mWebView is null when onCreate finished early, hence the check.
     */
    @Override
    protected void onDestroy()
    {
        if (mWebView != null)
        {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * True when the package manager returns at least one activity for the Intent with the flags
     * passed here.
     */
    public boolean hasIntentHandler(Context context, Intent intent)
    {
        if (context.getPackageManager().queryIntentActivities(intent, 65536)
                .size() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Uses the WebView's own SQLite files as a health probe. Each local_ prefixed file that exists
     * must open, and one failure makes the result false. If none exists yet, a throwaway database
     * named dumyDb is opened, and so created, instead, and it is deleted only when that open
     * fails. With local_webview.db present but unreadable the result is false and onCreate falls
     * back to the outside browser.
     */
    private boolean isWebViewAvailable(Context appContext)
    {
        boolean found = false;
        boolean available = true;
        for (String dbName : DB_NAME_LIST)
        {
            // The parent of getFilesDir is the app's data directory, so this points at the
            // databases folder that openOrCreateDatabase uses.
            String localDBPath = appContext
                    .getFilesDir().getParentFile().getPath()
                    + "/databases/" + "local_" + dbName;
            File dbFile = new File(localDBPath);
            // 如果有文件就测试是否可用
            if (dbFile.exists())
            {
                found = true;
                if (!isOpenSuccess(appContext, "local_" + dbName))
                {
                    available = false;
                }
            }
        }
        if (!found)
        {
            available = isOpenSuccess(appContext, "dumyDb");
            // 测试数据库打开失败时删除
            if (!available)
            {
                try
                {
                    appContext.deleteDatabase("dumyDb");
                }
                catch (Throwable e)
                {

                }
            }
        }
        return available;
    }

    /**
     * Opens or creates the named database in the app's private databases folder and reads its
     * version, which forces a real read; any Throwable from either step means failure. An empty
     * name or a null context also gives false. The database is closed whenever it was opened, and
     * an error while closing is only logged, not counted as failure.
     */
    private static boolean isOpenSuccess(Context context, String dbName)
    {
        boolean opensuccess = true;
        SQLiteDatabase sqLiteDatabase = null;
        if (!TextUtils.isEmpty(dbName) && context != null)
        {
            try
            {
                sqLiteDatabase = context.openOrCreateDatabase(dbName,
                        Context.MODE_PRIVATE, null);
                sqLiteDatabase.getVersion();
            }
            catch (Throwable e)
            {
                opensuccess = false;
            }
            finally
            {
                try
                {
                    if (sqLiteDatabase != null)
                    {
                        sqLiteDatabase.close();
                    }
                    sqLiteDatabase = null;
                }
                catch (Exception e1)
                {
                    WxLog.w(TAG, e1);
                }
            }
        }
        else
        {
            opensuccess = false;
        }
        return opensuccess;
    }
    
    /**
     * Back first walks the WebView's history and only leaves the activity when there is no earlier
     * page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())
        {
            mWebView.goBack();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends results from other screens back to the page by request code: 6 refreshes, 2 returns a
     * camera photo, 1 returns album picks, 3 returns a picked location. Any other code, or a
     * result other than RESULT_OK, only logs. Each branch builds a javascript: URL that calls the
     * function named in a DFApplication field, with 'ok' as its last argument.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.i(TAG,
                "requestCode" + requestCode + "\t resultCode" + resultCode
                        + "\t" + intent );
        // The screen size in pixels bounds the decoded image size for the camera and album
        // branches.
        DisplayMetrics metric = new DisplayMetrics();    //定义一个DisplayMetrics 对象
        getWindowManager().getDefaultDisplay().getMetrics(metric); //获取默认显示的显示信息
        final int width = metric.widthPixels;   // 屏幕宽度（像素）
        final int height = metric.heightPixels;  // 屏幕高度（像素）
        
        if (requestCode == 6 && resultCode == RESULT_OK)
        {
            LogUtil.i(TAG, "webview isRefreshCallback=="+DFApplication.isRefreshCallback);
            if (DFApplication.isRefreshCallback)
            {
                // The flag is reset, so a later result with the same code refreshes only if the
                // flag was set again.
                mWebView.loadUrl("javascript:refreshData()");
                DFApplication.isRefreshCallback = false;
            }
        }
        else if (requestCode == 2 && resultCode == RESULT_OK)
        {
            if (JsBridge.getTempImage() != null)
            {
                // onActivityResult runs on the UI thread, and runOnUiThread runs the action at
                // once when called there, so this work finishes before the method returns.
                runOnUiThread(new Runnable(){

                    @Override
                    public void run()
                    {
                        Bitmap bitmap = null;
                        InputStream is = null;
                        String encodeString = null;
                        // Large mode decodes within the screen size and compresses through
                        // BitmapUtil with the argument 200; otherwise the image is decoded within
                        // 150 by 150 and encoded by CommonUtil.
                        if (DFApplication.isBigCallback)
                        {                        
                            String imgPath = JsBridge.getTempImage().getPath();
                            bitmap = BitmapUtil.decodeBitmap(imgPath, width, height);
                            try
                            {
                                if (bitmap != null)
                                {
                                    is = BitmapUtil.compressBitmap(imgPath, bitmap, 200);
                                    byte[] buffer = new byte[is.available()];
                                    is.read(buffer);
                                    // NO_WRAP keeps the Base64 text on one line, and neither it
                                    // nor the JSON array's double quotes and brackets hold a
                                    // single quote, so it fits inside the single-quoted JS
                                    // argument.
                                    encodeString = Base64.encodeToString(buffer, Base64.NO_WRAP);
                                    is.close();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            bitmap = BitmapUtil.decodeBitmap(JsBridge.getTempImage()
                                    .getPath(), 150, 150);
                            if (bitmap != null)
                            {
                                encodeString = CommonUtil.bitmapToBase64(bitmap);
                            }
                        }
                        if (!TextUtils.isEmpty(encodeString))
                        {
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.add(encodeString);
                            if (!TextUtils.isEmpty(DFApplication.cameraCallback))
                            {
                                // For a callback named onPhoto this gives
                                // javascript:onPhoto('["..."]','ok'), one Base64 image in a
                                // one-element JSON array.
                                String cmd = "javascript:" + DFApplication.cameraCallback+"('"+jsonArray.toString()+"','ok')";
                                mWebView.loadUrl(cmd);
                            }
                        }
                        // Reset even when nothing was sent, so an old callback does not receive a
                        // later photo.
                        DFApplication.cameraCallback = "";
                    }
                    
                });                
            }
        }
        else if (requestCode == 1 && resultCode == RESULT_OK)
        {
            if (intent == null)
            {
                return;
            }
            // Paths chosen on the picker screen, read from the select_result extra.
            ArrayList<String> imgList = intent.getStringArrayListExtra("select_result");
            if (imgList !=null && !"".equals(imgList) )
            {
                // Each path gets its own decode, compression and JS call, so the page's album
                // callback runs once per image, each time with a one-element array.
                Queue<String> imgPath = new ArrayBlockingQueue<String>(imgList.size());
                imgPath.addAll(imgList);
                while (imgPath.peek() != null)
                {
                    final String path = imgPath.remove();
                    runOnUiThread(new Runnable(){
    
                        @Override
                        public void run()
                        {
                            long start = System.currentTimeMillis();
                            Bitmap bitmap = BitmapUtil.decodeBitmap(path, width, height);
                            // A path that fails to decode is skipped without notice, and the other
                            // images still go through.
                            if (bitmap != null)
                            {
                                InputStream is = BitmapUtil.compressBitmap(path, bitmap, 200);
                                org.json.JSONArray jsonArray = new org.json.JSONArray();
                                String encodeString = null;
                                try
                                {
                                    byte[] buffer = new byte[is.available()]; 
                                    is.read(buffer);
                                    encodeString = Base64.encodeToString(buffer, Base64.NO_WRAP);
                                    is.close();
                                    jsonArray.put(encodeString);
                                }
                                catch (Exception e)
                                {
                                    encodeString = null;
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(DFApplication.albumCallback))
                                {
                                    String cmd = "javascript:" + DFApplication.albumCallback+"('"+jsonArray.toString()+"','ok')";
                                    mWebView.loadUrl(cmd);
                                    float time = (System.currentTimeMillis() - start)/1000f;
                                    LogUtil.d("压缩时间2："+ time);
                                }
                                
                            }

                        }
                        
                    });
                }               
                // Because each runnable above ran inline, the callback is cleared only after every
                // image has been delivered.
                DFApplication.albumCallback = "";
            }            
        }
        else if (requestCode == 3 && resultCode == RESULT_OK)
        {
            if (intent != null)
            {
                // Missing coordinates default to 0.0, and a missing address becomes
                // escapeJs(null), which joins into the command as the text null.
                double latitude = intent.getDoubleExtra("latitude", 0.00);
                double longitude = intent.getDoubleExtra("longitude", 0.00);
                String locationAddress = intent.getStringExtra("address");
                LogUtil.i(TAG, "latitude==" + latitude);
                LogUtil.i(TAG, "longitude==" + longitude);
                LogUtil.i(TAG, "locationAddress==" + locationAddress);
                if (!TextUtils.isEmpty(DFApplication.locationCallback))
                {
                    // The address is free text placed inside single quotes, so it is escaped; the
                    // numbers need no escaping.
                    String cmd = "javascript:" + DFApplication.locationCallback+"('"+latitude+"','"+longitude+"' ,'"+escapeJs(locationAddress)+"','ok')";
                    mWebView.loadUrl(cmd);
                }
                // Reset only when the result carried an Intent.
                DFApplication.locationCallback = "";
            }            
        }
    }

    // 转义后可安全放入单引号包裹的JS字符串中
    private static String escapeJs(String value)
    {
        if (value == null)
        {
            return null;
        }
        // Backslashes are doubled first so that the ones added before quotes are not doubled
        // again; the input a\b's becomes a\\b\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void dealBitmap(final String path, final int width, final int height)
    {
        final Handler handler = new Handler(){

            @Override
            public void handleMessage(Message msg)
            {
                org.json.JSONArray jsonArray = (org.json.JSONArray) msg.obj;
                if (jsonArray != null)
                {
                    if (!TextUtils.isEmpty(DFApplication.albumCallback))
                    {
                        String cmd = "javascript:" + DFApplication.albumCallback+"('"+jsonArray.toString()+"','ok')";
                        mWebView.loadUrl(cmd);
                    }
                }
                
            }
            
        };
        
        Thread thread = new Thread(){
            
            @Override
            public void run()
            {
                Bitmap bitmap = BitmapUtil.decodeBitmap(path, width, height);
                InputStream is = BitmapUtil.compressBitmap(path, bitmap, 200);
                org.json.JSONArray jsonArray = new org.json.JSONArray();
                String encodeString = null;
                try
                {
                    byte[] buffer = new byte[is.available()]; 
                    is.read(buffer);
                    encodeString = Base64.encodeToString(buffer, Base64.NO_WRAP);
                    is.close();
                    jsonArray.put(encodeString);
                }
                catch (Exception e)
                {
                    encodeString = null;
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.obj = jsonArray;
                handler.sendMessage(msg);
            }
            
        };
        
        threadPools.execute(thread);
    }
    
    /**
     * Handles ACTION broadcasts like request code 3 but through locationAddressCallback, which is
     * reset after each matching broadcast whether or not it was set; other actions are ignored.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                LogUtil.d("action="+action);
                if (!TextUtils.isEmpty(action))
                {
                    if (ACTION.equals(action))
                    {
                        double latitude = intent.getDoubleExtra("latitude", 0);
                        double longitude = intent.getDoubleExtra("longitude", 0);
                        String address = intent.getStringExtra("address");
                        if (!TextUtils.isEmpty(DFApplication.locationAddressCallback))
                        {
                            String cmd = "javascript:" + DFApplication.locationAddressCallback+"('"+latitude+"','"+longitude+"' ,'"+escapeJs(address)+"','ok')";
                            mWebView.loadUrl(cmd);
                        }
                        DFApplication.locationAddressCallback = "";
                    }
                }
            }
        }
    };
    /**
     * Called from onResume with a new IntentFilter each time and matched by the unregister in
     * onPause.
     */
    private void myRegisterReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        registerReceiver(myReceiver, filter);
    }
    private void myUnregisterReceiver()
    {
        unregisterReceiver(myReceiver);
    }
}
