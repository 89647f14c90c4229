/*
 * Shows the gesture lock screen and decides where the user goes next. A matching pattern opens the
 * main screen only when a login name and password are saved and no conflict, error or exit flag is
 * set; otherwise it opens login. Wrong patterns of at least three cells count toward a limit of
 * five. At that limit, or through the forget link, the exit flag is set, the gesture lock and
 * saved password are cleared, and login opens. Before the main screen opens, the other activities,
 * local contact and message records, WebView storage and session cookies are removed.
 */
package com.calretor.office.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.AppManager;
import com.calretor.office.util.LockPatternView;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.ToastUtils;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 手势密码的解锁页面
 */
public class UnlockGesturePasswordActivity extends Activity {

    // 提示文本框
    private TextView mHeadTextView;
    private LockPatternView mLockPatternView;

    // 错误次数
    private int mFailedPatternAttemptsSinceLastTimeout = 0;

    private TextView gesturepwd_unlock_forget;

    private Animation mShakeAnim;

    private Context mContext;

    // 清空
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);
        // 将Activity添加到堆栈管理器
        AppManager.getInstance().addActivity(this);
        mContext = this;
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        // 添加手势监听器
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        // 启用震动反馈
        mLockPatternView.setTactileFeedbackEnabled(true);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        gesturepwd_unlock_forget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);

        gesturepwd_unlock_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit flag is one of the checks made after a match, so a later correct
                // pattern still leads to login until the flag is cleared.
                PrefsUtils.putBoolean2(mContext, "exit", true);
                // 清除手势密码数据
                DFApplication.getInstance().getLockPatternUtils().clearLock();
                // 清空本地保存的登录密码
                PrefsUtils.putString2(mContext, "password", "");
                // 跳转登录页面
                Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // 取消清空手势密码Runnable
            mLockPatternView.removeCallbacks(mClearPatternRunnable);

            clearState();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                // 校验手势密码
                if (DFApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
                    // 匹配成功
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    String loginname = PrefsUtils.getString2(mContext, "loginname", "");
                    String password = PrefsUtils.getString2(mContext, "password", "");
                    boolean conflictFlag = PrefsUtils.getBoolean2(mContext, "conflict", false);
                    boolean errorFlag = PrefsUtils.getBoolean2(mContext, "error", false);
                    boolean exitFlag = PrefsUtils.getBoolean2(mContext, "exit", false);
                    // Any empty credential or set flag forces a new login. For example, after the
                    // forget link the login name is kept but the password is empty, so the next
                    // match goes to LoginActivity.
                    if (TextUtils.isEmpty(loginname) || TextUtils.isEmpty(password) || conflictFlag || errorFlag || exitFlag) {
                        startActivity(new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        startMain();
                    }
                } else {
                    // 匹配失败
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // 点的个数不少于3个时,才记作错误一次
                    if (pattern.size() >= 3) {
                        mFailedPatternAttemptsSinceLastTimeout++;
                        // retry falls from 4 after the first counted failure to 0 after the fifth.
                        // The fifth also shows a toast, and the limit check below then ends this
                        // screen.
                        int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                        if (retry >= 0) {
                            if (retry == 0) {
                                ToastUtils.showToast(mContext, "\u60a8\u5df25\u6b21\u8f93\u9519\u5bc6\u7801\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            }
                            mHeadTextView.setText("\u5bc6\u7801\u9519\u8bef\uff0c\u8fd8\u53ef\u4ee5\u518d\u8f93\u5165" + retry + "\u6b21");
                            mHeadTextView.setTextColor(Color.RED);
                            // 晃动动画
                            mHeadTextView.startAnimation(mShakeAnim);
                        }
                    } else {
                        // Patterns of one or two cells show only a toast and are not counted.
                        ToastUtils.showToast(mContext, "\u8f93\u5165\u957f\u5ea6\u4e0d\u591f\uff0c\u8bf7\u91cd\u8bd5");
                    }
                    // 达到错误密码最大限度，清空手势密码，还原为登陆密码
                    if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                        // 设置异常退出的状态
                        PrefsUtils.putBoolean2(mContext, "exit", true);
                        // 清除手势密码数据
                        DFApplication.getInstance().getLockPatternUtils().clearLock();
                        // 清空本地保存的登录密码
                        PrefsUtils.putString2(mContext, "password", "");
                        Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // 密码错误时的处理
                        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                    }
                }
            }
        }

        // 绘制开始清空状态
        private void clearState() {

        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }
    };

    private void startMain() {
        // 清除WebView缓存
        clearWebViewCache();
        // The activity that AppManager reports as current is taken off the shared stack before
        // finishAll runs on the rest. This activity then ends through its own finish after it
        // starts MainActivity.
        Activity activity = AppManager.getInstance().currentActivity();
        AppManager.activityStack.remove(activity);
        AppManager.getInstance().finishAll();
        // 删除本地联系人和消息数据
        DataSupport.deleteAll(MemberInfo.class);
        DataSupport.deleteAll(CustomMessage.class);
        // Clears the in-memory contact list as well, so it matches the emptied tables.
        DFApplication.getInstance().setContactList(null);
        // CookieSyncManager has to be created before getInstance is used. removeSessionCookie then
        // removes cookies that have no expiry.
        CookieSyncManager.createInstance(mContext);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 清除WebView缓存
     */
    private void clearWebViewCache() {

        //清理Webview缓存数据库
        String path = getFilesDir().getParentFile().getPath();
        // This is the app data directory plus "/app_webview". It goes with everything in it,
        // nested folders too.
        File webviewPath = new File(path + "/app_webview");
        AppLog.logError("cdh", "webviewpath=" + webviewPath.getAbsolutePath());
        // Only an existing directory is walked, and deleteTree removes its whole contents.
        if (webviewPath != null && webviewPath.exists() && webviewPath.isDirectory()) {
            deleteTree(webviewPath);
        }
        // Each WebView database is removed together with its SQLite shared-memory (-shm) and
        // write-ahead log (-wal) files, so no journal data is left behind.
        deleteDatabase("webview.db");
        deleteDatabase("webview.db-shm");
        deleteDatabase("webview.db-wal");
        deleteDatabase("webviewCache.db");
        deleteDatabase("webviewCache.db-shm");
        deleteDatabase("webviewCache.db-wal");
        deleteDatabase("webviewCookiesChromium.db");
        deleteDatabase("webviewCookiesChromium.db-shm");
        deleteDatabase("webviewCookiesChromium.db-wal");
        deleteDatabase("webviewCookiesChromiumPrivate.db");
        deleteDatabase("webviewCookiesChromiumPrivate.db-shm");
        deleteDatabase("webviewCookiesChromiumPrivate.db-wal");
    }

    /** Deletes a file, or a folder with everything in it. */
    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or an unreadable folder, and recursion stops
        // there. Children are deleted first because delete does not remove a directory that still
        // has entries.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
