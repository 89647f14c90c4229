/*
 * Hosts the four-tab main screen: onCreate wires the chat, feed, schedule and apps fragments from
 * the layout to their tab buttons, and setFragmentIndicator shows one fragment, highlights its
 * button and records the selected index. An unread listener posts to the main thread to refresh
 * the chat and feed badges; onResume registers it and onPause removes it. onResume also picks up
 * the WebViews the fragments expose statically, and these later receive JavaScript calls:
 * refreshData on a fast repeat tap or a request-6 result, and camera, album or location callbacks
 * named by DFApplication fields. After a login, a fetched configuration schedules a repeating
 * location alarm.
 */
package com.df.ui.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.df.ui.alarm.AlarmLocationReceiver;
import com.df.ui.apps.QuickOptionDialog;
import com.calretor.office.bridge.JsBridge;
import com.df.ui.http.HttpHelper;
import com.df.ui.fragment.CircleFragment;
import com.df.ui.fragment.MyAppsFragment;
import com.df.ui.fragment.ScheduleFragment;
import com.calretor.office.util.DateUtils;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.calretor.office.util.AppManager;
import com.calretor.office.ui.DFApplication;
import com.df.ui.util.BitmapUtil;
import com.df.ui.util.CommonUtil;
import com.df.ui.util.LogUtil;
import com.df.ui.util.PrefUtil;
import com.calretor.office.util.UpdateChecker;
import com.df.ui.util.widget.NaviTabButton;
import com.calretor.office.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    /**
     * Passed to UpdateChecker.checkUpdate when the delayed version check runs from onResume.
     */
    private static final int LoginClassType = 0;

    /**
     * Tab buttons in fixed order: chat, feed (circle), schedule (task), apps; indexes 0 to 3 match
     * mFragments, and setFragmentIndicator relies on that pairing.
     */
    private NaviTabButton[] mTabButtons;
    private Fragment[] mFragments;

    private Context mContext;

    private ImageView iv_add;
    /**
     * Filled in onResume from static fields of the fragments, so they are null until the first
     * resume.
     */
    WebView feed_WebView;
    WebView schedule_WebView;
    WebView app_WebView;

    private IYWConversationUnreadChangeListener mConversationUnreadChangeListener;
    /**
     * Bound to the main looper so the listener can post badge updates from whatever thread the IM
     * service calls it on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private YWIMKit mIMKit;
    private IYWConversationService mConversationService;

    /**
     * Index of the tab now shown, 0 to 3, written only by setFragmentIndicator; onActivityResult
     * reads it to choose which WebView to refresh.
     */
    private int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        mIMKit = IMCoreProvider.getInstance().getIMKit();
        // Without an IM kit the activity sets no layout and creates no tabs or fragments, and the
        // listener stays null, which onResume and onPause check before using it.
        if (mIMKit != null) {
            AppManager.getInstance().addActivity(this);
            mConversationService = mIMKit.getConversationService();
            // The listener is created here but only registered in onResume, after initTab has
            // filled the mTabButtons it writes into.
            initConversationServiceAndListener();
            setContentView(R.layout.df_activity_main);
            initAdd();
            initTab();
            initFragment();
            // Start on the chat tab; initTab and initFragment must have run first, since this
            // indexes both arrays.
            setFragmentIndicator(0);
        }
    }

    // 删除指定文件
    private void deleteFile(File file) {
        // Recursive: a plain file is removed directly, and a directory has each child deleted
        // depth first before the directory itself, because File.delete fails on a non-empty
        // directory. A path that is neither a file nor a directory, such as a missing one, is left
        // alone.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null when the directory cannot be listed; that case is treated
            // like an empty directory.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }
    }

    private void initConversationServiceAndListener() {
        mConversationUnreadChangeListener = new IYWConversationUnreadChangeListener() {

            @Override
            public void onUnreadChange() {

                // Badge views may only be touched on the main thread, so the update is posted
                // rather than run inside the callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The feed count comes from preferences, not from the IM service;
                        // btnFeedClick resets it to 0 when the feed tab is opened.
                        int FeedUnReadCount = PrefUtil.getInt(mContext, "feedcount", 0);
                        LogUtil.info("cdh","feedUnReadCount == " + FeedUnReadCount);

                        // The total unread count across all conversations drives the chat tab
                        // badge.
                        int unReadCount = mConversationService.getAllUnreadCount();

                        mTabButtons[0].setUnreadNotify(unReadCount);
                        mTabButtons[1].setFeedUnreadNotify(FeedUnReadCount);


                    }
                });

            }
        };

    }

    private void initAdd() {
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAppDialog();
            }
        });
    }

    private void initFragment() {
        mFragments = new Fragment[4];
        // The fragments are declared in the layout, so they are looked up by id rather than
        // created; their order must match mTabButtons.
        mFragments[0] = getSupportFragmentManager().findFragmentById(
                R.id.fragment_chat);
        mFragments[1] = getSupportFragmentManager().findFragmentById(
                R.id.fragment_feed);
        mFragments[2] = getSupportFragmentManager().findFragmentById(
                R.id.fragment_schedule);
        mFragments[3] = getSupportFragmentManager().findFragmentById(
                R.id.fragment_apps);
    }

    private void initTab() {
        mTabButtons = new NaviTabButton[4];

        mTabButtons[0] = (NaviTabButton) findViewById(R.id.tabbutton_chat);
        mTabButtons[1] = (NaviTabButton) findViewById(R.id.tabbutton_circle);
        mTabButtons[2] = (NaviTabButton) findViewById(R.id.tabbutton_task);
        mTabButtons[3] = (NaviTabButton) findViewById(R.id.tabbutton_myapps);

        // Each button gets a title, its index and separate images for the selected and unselected
        // states.
        mTabButtons[0].setTitle(getString(R.string.message));
        mTabButtons[0].setIndex(0);
        mTabButtons[0].setSelectedImage(getResources().getDrawable(
                R.drawable.tab_new_press));
        mTabButtons[0].setUnselectedImage(getResources().getDrawable(
                R.drawable.tab_new));

        mTabButtons[1].setTitle(getString(R.string.circle));
        mTabButtons[1].setIndex(1);
        mTabButtons[1].setSelectedImage(getResources().getDrawable(
                R.drawable.tab_job_press));
        mTabButtons[1].setUnselectedImage(getResources().getDrawable(
                R.drawable.tab_job));

        mTabButtons[2].setTitle(getString(R.string.schedule));
        mTabButtons[2].setIndex(2);
        mTabButtons[2].setSelectedImage(getResources().getDrawable(
                R.drawable.tab_schedule_press));
        mTabButtons[2].setUnselectedImage(getResources().getDrawable(
                R.drawable.tab_schedule));

        mTabButtons[3].setTitle(getString(R.string.apps));
        mTabButtons[3].setIndex(3);
        mTabButtons[3].setSelectedImage(getResources().getDrawable(
                R.drawable.tab_application_press));
        mTabButtons[3].setUnselectedImage(getResources().getDrawable(
                R.drawable.tab_application));
    }

    public void setFragmentIndicator(int which) {
        // Hides all four fragments and shows the chosen one in a single transaction;
        // commitAllowingStateLoss lets it run even after onSaveInstanceState, at the cost that the
        // change can be lost when state is restored. which must be 0 to 3, or the array access
        // throws.
        getSupportFragmentManager().beginTransaction()
                .hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                .show(mFragments[which]).commitAllowingStateLoss();

        // Every button is cleared before one is selected, so exactly one tab is highlighted.
        mTabButtons[0].setSelectedButton(false);
        mTabButtons[1].setSelectedButton(false);
        mTabButtons[2].setSelectedButton(false);
        mTabButtons[3].setSelectedButton(false);
        mTabButtons[which].setSelectedButton(true);

        index = which;
    }

    // 显示底部对话框
    private void showAppDialog() {
        // Opened by the add icon; back or a touch outside the dialog dismisses it.
        QuickOptionDialog dialog = new QuickOptionDialog(MainActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    public void btnChatClick() {
        // switch to chat tab
        try {
            // Any exception from switching tabs is swallowed, so the previous tab stays shown
            // without notice.
            setFragmentIndicator(0);
            LogUtil.debug("cdh", "btnChatClick");
        } catch (Exception e) {
        }
    }


    public void btnFeedClick() {
        // A second tap on the feed tab within CommonUtil's fast-double-click window reloads the
        // feed page through its JavaScript refreshData instead of switching tabs.
        // isRefreshCallback is cleared, so a later request-6 result does not refresh the page
        // again.
        if (CommonUtil.isFastDoubleClick()) {
            if (feed_WebView != null) {
                feed_WebView.loadUrl("javascript:refreshData()");
                DFApplication.isRefreshCallback = false;
            }
        } else {
            try {
                // Opening the feed clears its badge both on screen and in the stored count the
                // unread listener reads, and sets isfirst to false.
                setFragmentIndicator(1);
                mTabButtons[1].setFeedUnreadNotify(0);
                PrefUtil.putInt(mContext, "feedcount", 0);
                PrefUtil.putBoolean(mContext, "isfirst", false);
            } catch (Exception e) {
            }

        }
    }

    public void btnScheduleClick() {
        // Same double-tap rule as the feed tab, but for the schedule page; a single tap only
        // switches to tab 2.
        if (CommonUtil.isFastDoubleClick()) {
            if (schedule_WebView != null) {
                schedule_WebView.loadUrl("javascript:refreshData()");
                DFApplication.isRefreshCallback = false;
            }
        } else {
            // switch to task tab
            try {
                setFragmentIndicator(2);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the listener is attached only while the
        // activity is in the foreground.
        if (mConversationService != null && mConversationUnreadChangeListener != null) {
            mConversationService.removeTotalUnreadChangeListener(mConversationUnreadChangeListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The conversation service is fetched again on each resume, replacing the one taken in
        // onCreate.
        YWIMKit imKit = IMCoreProvider.getInstance().getIMKit();
        if (imKit != null && mConversationUnreadChangeListener != null) {
            mConversationService = imKit.getConversationService();
            // Called once directly so the badges show counts that changed while the activity was
            // paused, then registered for later changes.
            mConversationUnreadChangeListener.onUnreadChange();
            mConversationService.addTotalUnreadChangeListener(mConversationUnreadChangeListener);
        }

        // The fragments publish their WebViews through static fields; copying them here picks up
        // views created after onCreate.
        feed_WebView = CircleFragment.mWebView;
        schedule_WebView = ScheduleFragment.webView;
        app_WebView = MyAppsFragment.webView;

        //check version
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // Runs two seconds after each resume, so the update check repeats whenever the
                // activity returns to the foreground.
                new UpdateChecker(MainActivity.this).checkUpdate(LoginClassType);
            }
        }, 2000);

        //get legwork
        boolean isLogin = getIntent().getBooleanExtra("isLogin", false);
        // The isLogin extra stays on the launching intent, so an activity started after login
        // fetches the legwork configuration on every resume, not only the first.
        if(isLogin){
            getLegwork();
        }
    }

    private void getLegwork(){
        // Fetches the auto-post configuration and stores the start time, end time and interval in
        // preferences. A server error or disabled auto-post stores empty times and interval 0; a
        // network failure only logs and leaves the earlier values in place.
        HttpHelper.get("https://new.office.example/legwork/config/detail", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogUtil.info("cdh","legwork response==" + response);
                boolean isError = response.optBoolean("IsError");
                if(!isError){
                    // Data arrives as JSON text nested in the outer object and is parsed a second
                    // time into an object.
                    com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(response.optString("Data"));
                    boolean autoPost = data.getBoolean("AutoPost");
                    if(autoPost){
                        int interval = data.getIntValue("Interval");
                        long inTime = data.getLong("InTime");
                        long outTime = data.getLongValue("OutTime");
                        // InTime and OutTime are turned into hour-minute-second strings before
                        // being stored.
                        String autoPostStart = DateUtils.formatTimeHms(inTime);
                        String autoPostEnd = DateUtils.formatTimeHms(outTime);
                        LogUtil.info("cdh", "autoPostStart==" + autoPostStart);
                        LogUtil.info("cdh","autoPostEnd==" + autoPostEnd);

                        PrefUtil.putString(mContext, "autoPostStart", autoPostStart);
                        PrefUtil.putString(mContext, "autoPostEnd", autoPostEnd);
                        PrefUtil.putInt(mContext, "interval", interval);


                        Intent inten = new Intent(mContext, AlarmLocationReceiver.class);
                        inten.setAction("android.intent.action.repeating");
                        // The same receiver, action and request code 0 yield an equal
                        // PendingIntent on each call, so setRepeating replaces any earlier alarm
                        // rather than adding another.
                        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, inten, 0);
                        // Elapsed realtime keeps counting while the device sleeps, and the wakeup
                        // type wakes it to deliver the broadcast. The first one comes 2000 ms from
                        // now, then one every interval minutes; for example, Interval 15 gives
                        // 15*1000*60 = 900000 ms. The product is computed in int, which holds
                        // intervals up to 35791 minutes.
                        long firstime = SystemClock.elapsedRealtime();
                        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                        // 按配置的间隔（分钟）重复发送广播
                        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime + 2*1000, interval*1000*60, sender);

                    }else {
                        // With auto-post off, an empty start and end and an interval of 0 are
                        // stored.
                        PrefUtil.putString(mContext, "autoPostStart", "");
                        PrefUtil.putString(mContext, "autoPostEnd", "");
                        PrefUtil.putInt(mContext, "interval", 0);
                    }
                }else{
                    // The same reset is applied when the server reports an error.
                    PrefUtil.putString(mContext, "autoPostStart", "");
                    PrefUtil.putString(mContext, "autoPostEnd", "");
                    PrefUtil.putInt(mContext, "interval", 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                LogUtil.info("cdh","legwork errorResponse==" + errorResponse);
            }
        });
    }

    /**
     * Dispatches by request code: 6 refreshes the visible WebView, 2 returns a camera image, 1
     * returns album images and 3 returns a location. Each result is passed into the feed page as a
     * JavaScript call to a function whose name is stored in a DFApplication field, and the camera,
     * album and location fields are cleared afterwards so a later result does not reach a stale
     * callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info("cdh", "requestCode" + requestCode + "\t resultCode"
                + resultCode );

        // Screen size is read up front because the camera and album branches decode images against
        // the display dimensions.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;

        if(requestCode == 6 && resultCode == RESULT_OK) {
            LogUtil.info("cdh", "main isRefreshCallback==" + DFApplication.isRefreshCallback);
            // Only the feed (tab 1) and schedule (tab 2) pages are refreshed; on other tabs the
            // flag stays set.
            if(DFApplication.isRefreshCallback){
                if (index == 1) {
                    if (feed_WebView != null) {
                        feed_WebView.loadUrl("javascript:refreshData()");
                        DFApplication.isRefreshCallback = false;
                    }
                } else if (index == 2) {
                    if (schedule_WebView != null) {
                        schedule_WebView.loadUrl("javascript:refreshData()");
                        DFApplication.isRefreshCallback = false;
                    }
                }
            }
        }else if (requestCode == 2 && resultCode == RESULT_OK) {  //相机
            // The captured image is read from the file JsBridge.getTempImage returns; nothing is
            // sent when that is null.
            if(JsBridge.getTempImage() != null) {
                // onActivityResult already runs on the main thread, so runOnUiThread executes the
                // block at once, and decoding and compressing happen on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String base64String = null;
                        // isBigCallback selects a full-size upload: the image is decoded against
                        // the screen size, compressed through compressToStream with 200, and the
                        // whole stream is Base64-encoded. Otherwise a 150 by 150 decode is encoded
                        // with CommonUtil.bitmapToBase64.
                        if (DFApplication.isBigCallback) {
                            String imagePath = JsBridge.getTempImage().getPath();
                            // 按屏幕尺寸读取图片
                            Bitmap bitmap = BitmapUtil.decodeBitmap(imagePath, width, height);
                            if (null != bitmap) {
                                try {
                                    InputStream inputStream = BitmapUtil.compressToStream(imagePath, bitmap, 200);
                                    byte[] buffer = new byte[inputStream.available()];
                                    inputStream.read(buffer);
                                    // NO_WRAP keeps the Base64 text on one line, because a line
                                    // break would end the JavaScript string literal in the
                                    // callback URL.
                                    base64String = Base64.encodeToString(buffer, Base64.NO_WRAP);
                                    inputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Bitmap bitmap = BitmapUtil.decodeBitmap(JsBridge.getTempImage().getPath(), 150, 150);
                            if (bitmap != null) {
                                base64String = CommonUtil.bitmapToBase64(bitmap);
                            }
                        }
                        if (!TextUtils.isEmpty(base64String)) {
                            // The image is wrapped in a one-element JSON array and passed with the
                            // status ok, as in callbackName('["<base64>"]','ok'). Base64 contains
                            // no single quote, so it cannot break the quoted argument.
                            JSONArray array = new JSONArray();
                            array.add(base64String);
                            if (!TextUtils.isEmpty(DFApplication.cameraCallback)) {
                                String callUrl = "javascript:" + DFApplication.cameraCallback + "('" + array.toString() + "','ok')";
                                if (feed_WebView != null) {
                                    feed_WebView.loadUrl(callUrl);
                                }
                            }
                        }
                        // Cleared even when no image was produced, so each camera request needs
                        // its callback name set again.
                        DFApplication.cameraCallback = "";
                    }
                });
            }
        }else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {  //相册
            // select_result holds the file paths chosen in the album.
            final ArrayList<String> results = data.getStringArrayListExtra("select_result");
            if(results != null && !"".equals(results)){
                // The paths are drained from a queue sized to the list, and each gets its own
                // runnable, so the callback is called once per image, each time with a one-element
                // array, rather than once with all of them.
                Queue<String> arrayQueue = new ArrayBlockingQueue<String>(results.size());
                arrayQueue.addAll(results);

                while (arrayQueue.peek() != null) {
                    final String path = arrayQueue.remove();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 按屏幕尺寸读取图片
                            Bitmap bitmap = BitmapUtil.decodeBitmap(path, width, height);
                            if (null != bitmap) {
                                InputStream inputStream = BitmapUtil.compressToStream(path, bitmap, 200);
                                org.json.JSONArray array = new org.json.JSONArray();
                                // If reading or encoding fails, the array stays empty and the
                                // callback is still called, with [].
                                try {
                                    byte[] buffer = new byte[inputStream.available()];
                                    inputStream.read(buffer);
                                    String base64String = Base64.encodeToString(buffer, Base64.NO_WRAP);
                                    inputStream.close();
                                    array.put(base64String);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(DFApplication.albumCallback)) {
                                    String callUrl = "javascript:" + DFApplication.albumCallback + "('" + array.toString() + "','ok')";
                                    if (feed_WebView != null) {
                                        feed_WebView.loadUrl(callUrl);
                                    }
                                }
                            }
                        }
                    });
                }
                // Cleared after the loop; runOnUiThread has already run each runnable on this
                // thread, so the callback name was still set while they ran.
                DFApplication.albumCallback = "";
            }
        }else if(requestCode == 3 && resultCode == RESULT_OK && data != null){
            // Missing coordinates default to 0.0.
            double latitude = data.getDoubleExtra("latitude", 0.0);
            double longitude = data.getDoubleExtra("longitude", 0.0);
            String locationAddress = data.getStringExtra("address");
            LogUtil.info("cdh","latitude==" + latitude);
            LogUtil.info("cdh","longitude==" + longitude);
            LogUtil.info("cdh","locationAddress==" + locationAddress);

            if(!TextUtils.isEmpty(DFApplication.locationCallback)) {
                // 转义地址中的反斜杠和单引号，避免破坏 JS 字符串
                String safeAddress = locationAddress == null ? null
                        : locationAddress.replace("\\", "\\\\").replace("'", "\\'");
                // Latitude and longitude are passed as quoted strings, and a null address becomes
                // the text null inside quotes. For example, the address It's is sent as It\'s, so
                // the single-quoted literal stays intact.
                String callUrl = "javascript:" + DFApplication.locationCallback + "('" + latitude + "','" + longitude + "' ,'" + safeAddress + "','ok')";
                feed_WebView.loadUrl(callUrl);
            }
            DFApplication.locationCallback = "";
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the history of the feed WebView, then the schedule one,
        // then the apps one, whichever tab is visible. When none can go back and no lock pattern
        // is saved, the task is moved to the background; the key is then still passed to the
        // default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(feed_WebView != null && feed_WebView.canGoBack()){
                feed_WebView.goBack();
                return true;
            }

            if(schedule_WebView != null && schedule_WebView.canGoBack()){
                schedule_WebView.goBack();
                return true;
            }

            if(app_WebView != null && app_WebView.canGoBack()){
                app_WebView.goBack();
                return true;
            }

            //锁屏处理
            if (!(DFApplication.getInstance().getLockPatternUtils().savedPatternExists())) {
                moveTaskToBack(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
