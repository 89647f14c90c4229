/*
 * Holds process-wide state for the app: a static self-reference set in onCreate, static callback
 * strings and flags that init() resets, the Baidu location client, the lock-pattern helper, the
 * message handler and a cached contact list. onCreate runs the shared initializers, the image
 * loader and the sample setup in every process of the package. It registers push only when the
 * current process is the main one. MessageHandler refreshes the unread label and message list of
 * the MainActivity last passed to setMainActivity, and does nothing when none was. getContactList
 * loads members from the LitePal store on first use and re-sorts the cached list by header initial
 * on every call.
 */
package com.calretor.office.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.baidu.location.LocationClient;
import com.calretor.office.R;
import com.calretor.office.app.AppInitializer;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.LockPatternUtils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import com.df.ui.openimui.sample.SampleInitializer;

/**
 * <p>Description:App的Application类，继承自LitePalApplication，以便LitePal存储</p>
 */
public class DFApplication extends LitePalApplication {
    /**
     * Set in onCreate, so getInstance returns null until the Application object has been created.
     */
    private static DFApplication mApplication;
    /**
     * The callback strings below start empty, and nothing in this class sets them except init(),
     * which puts them back to empty.
     */
    public static String albumCallback = "";
    public static String cameraCallback = "";
    public static String locationCallback = "";
    public static String locationAddressCallback = "";
    /**
     * Concurrent maps, so GET and POST callback entries can be read and written from several
     * threads; init() does not clear them.
     */
    public static ConcurrentHashMap<String, String> getReuqestCallbackMap = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> postReuqestCallbackMap = new ConcurrentHashMap<>();

    public static String mapCallback = "";
    public static String smsCallback = "";
    public static String hosturl = "";
    public static String captureCallback = "";

    /**
     * init() resets this to false and isBigCallback to true.
     */
    public static boolean isRefreshCallback = false;
    public static boolean isBigCallback = true;
    // the Baidu location client and vibrator the df attendance screens (com.df.ui.check) share, as the df Location application held them
    public LocationClient locationClient;
    public Vibrator vibrator;
    //Android小米push推送
    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";


    /**
     * Null until setContactList or the first getContactList call fills it.
     */
    private List<MemberInfo> contactList;
    private LockPatternUtils mLockPatternUtils;

    /**
     * LinkedHashMap keeps face entries in insertion order; getFaceMap reports an empty map as
     * null.
     */
    private Map<String, Integer> mFaceMap = new LinkedHashMap<>();

    public static synchronized DFApplication getInstance() {
        return mApplication;
    }

    /**
     * Puts every static callback string back to empty and both flags back to their starting
     * values; the two request callback maps keep their entries.
     */
    public static void init() {
        albumCallback = "";
        cameraCallback = "";
        locationCallback = "";
        locationAddressCallback = "";
        mapCallback = "";
        smsCallback = "";
        hosturl = "";
        captureCallback = "";
        isRefreshCallback = false;
        isBigCallback = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers run, so any getInstance call made during them already
        // gets this object.
        mApplication = this;
        locationClient = new LocationClient(getApplicationContext());
        AppInitializer.getInstance().init(getApplicationContext());
        initImageLoader(this);
        mLockPatternUtils = new LockPatternUtils(this);
        SampleInitializer.init(this);
        // Push is registered only in the main process; other processes of the package still run
        // every step above.
        if (shouldInit()) {
            //小米推送
            initPush();
            // 在主进程设置信息。
            initTBS();
        }
        // Created once per process; the no-argument Handler constructor binds it to the looper of
        // the thread running onCreate, which is the main thread.
        if (handler == null) {
            handler = new MessageHandler(getApplicationContext());
        }
    }

    private void initTBS() {
    }

    /**
     * Returns true only when an entry in the running-process list has this process's pid and a
     * name equal to the package name, which is the default name of the main process.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化小米推送
     */
    private void initPush() {
        // Registers with MiPush only when the manufacturer string contains xiaomi, ignoring case;
        // on other devices, or when the manufacturer is null, nothing is registered here.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            if (manufacturer.toLowerCase().contains("xiaomi")) {
                AppLog.logError("cdh", "DFApplication 采用小米推送");
                MiPushClient.registerPush(getApplicationContext(), APP_ID, APP_KEY);
            }
        }
    }

    /**
     * Writes the static field, so the handler always acts on the most recently registered
     * activity.
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    private static MainActivity mainActivity = null;

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Static nested class, so it keeps no reference to the application object; it reads the static
     * mainActivity each time a message arrives.
     */
    public static class MessageHandler extends Handler {
        private final Context context;

        public MessageHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mainActivity != null) {
                mainActivity.updateUnreadLabel();
                mainActivity.getFragmentMsg().refreshMessages();
            }
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static MessageHandler getHandler() {
        return handler;
    }

    private static MessageHandler handler = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.logError("cdh", "application onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.logError("cdh", "application onLowMemory");

    }

    /**
     * 配置UniversalImageLoader
     */
    public static void initImageLoader(Context context) {
        // Three loader threads, one cached size per image in memory, a weak-reference memory
        // cache, MD5-named disk files and newest-first (LIFO) task order.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPoolSize(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.memoryCache(new WeakMemoryCache());
        builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // 50兆
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Images decoded for the memory cache are bounded to 480 by 800 pixels.
        builder.memoryCacheExtraOptions(480, 800);
        ImageLoader.getInstance().init(
                builder.build());
    }

    /**
     * 创建图片加载配置
     */
    public static DisplayImageOptions initOptions() {
        // Loading, empty-URI and failure states all show the same drawable; RGB_565 uses 2 bytes
        // per pixel instead of 4, and IN_SAMPLE_INT downsamples by whole-number factors.
        return new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.default_error)
                .showImageForEmptyUri(R.drawable.default_error)
                .showImageOnFail(R.drawable.default_error)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * 表情
     */

    public Map<String, Integer> getFaceMap() {
        // Callers get null rather than an empty map when no faces are stored.
        return mFaceMap.isEmpty() ? null : mFaceMap;
    }

    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

    /**
     * 处理联系人列表
     */
    public void setContactList(List<MemberInfo> contactList) {
        this.contactList = contactList;
    }

    /**
     * Loads every MemberInfo row through LitePal on the first call only. The list is sorted in
     * place on every call, so a list handed to setContactList is reordered too.
     */
    public List<MemberInfo> getContactList() {
        if (contactList == null) {
            this.contactList = new ArrayList<MemberInfo>();
            this.contactList.addAll(DataSupport.findAll(MemberInfo.class));
        }
        Collections.sort(this.contactList, new ContactComparator());
        return this.contactList;
    }

    /**
     * <p>Description: 联系人 综合比较器</p>
     */
    public class ContactComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareHeaders((MemberInfo) o1, (MemberInfo) o2);
        }

        /**
         * Blank headers sort first, and two blank headers compare equal. Otherwise only the
         * upper-cased first characters are compared: for headers "b" and "Apple" this compares "B"
         * with "A", a positive result, so Apple sorts first. Members whose headers share a first
         * letter compare equal.
         */
        public int compareHeaders(MemberInfo m1, MemberInfo m2) {
            String s1 = m1.getHeader();
            String s2 = m2.getHeader();
            int result = 0;
            if (!isBlank(s1) || !isBlank(s2)) {
                if (isBlank(s1)) {
                    result = -1;
                } else if (isBlank(s2)) {
                    result = 1;
                } else {
                    String firstChar = "";
                    String secondChar = "";
                    try {
                        firstChar = m1.getHeader().toUpperCase().substring(0, 1);
                        secondChar = m2.getHeader().toUpperCase().substring(0, 1);
                    } catch (Exception e) {
                    }
                    result = firstChar.compareTo(secondChar);
                }
            }
            return result;
        }

        /**
         * 判断字符串是否为空。
         *
         * @param s
         * @return
         */
        private boolean isBlank(String s) {
            // A string of only whitespace counts as blank.
            return s == null || "".equals(s.trim());
        }
    }
}
