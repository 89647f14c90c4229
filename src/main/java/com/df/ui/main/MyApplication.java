/*
 * Process-wide setup and shared state. onCreate registers the application with SysUtil and,
 * outside the TCMS service process, initialises LitePal, the app manager, the image loader, the
 * lock-pattern helper and the sample initializer, then publishes itself for getInstance. Static
 * callback strings and flags are held here for screens to share, and init resets them.
 * initImageLoader configures the global ImageLoader singleton, which has to happen before any
 * image load uses it.
 */
package com.df.ui.main;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alibaba.wxlib.util.SysUtil;
import com.df.ui.manager.AppManager;
import com.df.ui.openimui.sample.SampleInitializer;
import com.df.ui.util.LockPatternUtils;
import com.df.ui.util.LogUtil;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.litepal.LitePalApplication;

public class MyApplication extends Application {

    /**
     * Set only inside onCreate's non-TCMS branch, so getInstance returns null before onCreate has
     * run and in the TCMS process.
     */
    private static MyApplication mApplication;

    // 滚动广告的选择回调监听
    public static String albumCallback = ""; // 从相册
    public static String cameraCallback = ""; // 从相机
    public static String locationCallback = ""; // 标注位置
    public static String locationAddressCallback = ""; // 地址
    public static String mapCallback = ""; // 地图
    public static String smsCallback = ""; // 短信
    public static String hosturl = "";

    // 自定义采集的标题图片回调监听
    public static String captureCallback = "";
    public static boolean isRefreshCallback = false;// 是否刷新的回调

    public static boolean isBigCallback = true;// 大图/小图的回调，true为大图
    /**
     * Restores every static callback field to its declared default: empty strings,
     * isRefreshCallback false and isBigCallback true.
     */
    public static void init() {
        // 滚动广告的选择回调监听
        albumCallback = ""; // 从相册
        cameraCallback = ""; // 从相机
        locationCallback = ""; // 标注位置
        locationAddressCallback = ""; // 地址
        mapCallback = ""; // 地图
        smsCallback = ""; // 短信
        hosturl = "";

        // 自定义采集的标题图片回调监听
        captureCallback = "";
        isRefreshCallback = false;// 是否刷新的回调

        isBigCallback = true;// 大图/小图的回调
    }

    private Map<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();

    public static synchronized MyApplication getInstance() {
        return mApplication;
    }

    private LockPatternUtils mLockPatternUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("devlog", "application onCreate");
        long start = System.currentTimeMillis();
        // init application instance
        // 在启动TCMS进程时，跳过初始化application
        SysUtil.setApplication(this);
        if (!SysUtil.isTCMSServiceProcess(this)) {
            LitePalApplication.initialize(this);            // 初始化 LitePalApplication
            LogUtil.log("devlog", "application onCreate111111111111");

            mApplication = this;

            AppManager.getInstance().init(getApplicationContext());// 初始化 manager

            initImageLoader(this);

            mLockPatternUtils = new LockPatternUtils(this);

            SampleInitializer.init(this);

            LogUtil.log("devlog", "application time==" + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.log("devlog", "application onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.log("devlog", "application onLowMemory");
    }

    /**
     * Static and taking a Context, so it needs no application instance. It builds the
     * configuration step by step and installs it into the ImageLoader singleton.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Uses three loader threads. denyCacheImageMultipleSizesInMemory keeps one decoded size
        // per image URI in memory rather than one per target view size.
        config.threadPoolSize(3);
        config.denyCacheImageMultipleSizesInMemory();
        // Weak references let the memory cache drop bitmaps under memory pressure. Disk files are
        // named by the MD5 of the URI, and the disk cache is capped at 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        config.memoryCache(new WeakMemoryCache());
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO runs the most recently queued image task first. Decoding for the memory cache is
        // bounded to 480 x 800.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.memoryCacheExtraOptions(480, 800);
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Returns null rather than an empty map when there are no entries, so callers must check for
     * null.
     */
    public Map<String, Integer> getFaceMap() {
        if (!mFaceMap.isEmpty()) {
            return mFaceMap;
        }
        return null;
    }

    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

}
