/*
 * Unlock screen for the gesture password: LockPatternView reports each finished pattern to the
 * listener, which checks it against the lock held by MyApplication. A match leads to MainActivity
 * when a saved login name and password exist and the conflict, error and exit flags are all false;
 * otherwise it leads to LoginActivity. Wrong patterns of three or more cells are counted. The
 * fifth one, like the forget link, logs out of IM, sets exit, clears the lock and saved password,
 * and opens LoginActivity. After any other wrong pattern, a delayed runnable clears the drawing
 * two seconds later.
 */
package com.df.ui.main;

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

import com.alibaba.mobileim.ui.chat.widget.a;
import com.df.ui.openimui.sample.NotificationInitSampleHelper;
import com.df.ui.openimui.sample.UserProfileSampleHelper;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.calretor.office.util.AppManager;
import com.df.ui.util.LockPatternView;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.LogUtil;
import com.df.ui.util.PrefUtil;
import com.df.ui.util.ChatConfig;
import com.calretor.office.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 解锁手势密码
 */
public class UnlockGesturePasswordActivity extends Activity {
	private Context mContext;
	private LockPatternView mLockPatternView;
	private TextView mHeadTextView,gesturepwd_unlock_forget;
	/**
	 * Counts only wrong patterns of at least three cells; nothing in this class resets it, so it
	 * lasts for the activity's lifetime.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private Animation mShakeAnim;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		// Registers this screen on AppManager's stack, which startMain edits before closing the
		// other screens.
		AppManager.getInstance().addActivity(this);
		mContext = this;
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		gesturepwd_unlock_forget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		gesturepwd_unlock_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as after the fifth failed attempt, so forgetting the pattern forces a
				// fresh login.
				IMCoreProvider.getInstance().logout();
				PrefUtil.putBoolean(mContext, "exit", true);
				
				MyApplication.getInstance().getLockPatternUtils().clearLock();
				PrefUtil.putString(mContext, "password", "");
				
				Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

	}

	/**
	 * Posted 2000 ms after a wrong pattern. The start and clear callbacks remove it so it cannot
	 * wipe a pattern the user has begun drawing.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};
	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			resetState();
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// A null pattern is ignored, leaving the display and the counter unchanged.
			if (pattern != null) {
				if (MyApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					
					String loginName = PrefUtil.getString(mContext, "loginname", "");
					String passWord = PrefUtil.getString(mContext, "password", "");
					
					boolean settings = PrefUtil.getBoolean(mContext, "conflict", false);
					boolean error = PrefUtil.getBoolean(mContext, "error", false);
					
					boolean exit = PrefUtil.getBoolean(mContext, "exit", false);
					
					// All five checks must pass; while the exit flag set by the forget link or by
					// five failures stays true, even a correct pattern goes to login.
					if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(passWord) && !settings && !error && !exit) {
						UserProfileSampleHelper.setupContactCallbacks();
						NotificationInitSampleHelper.init();

						startMain();
					} else {
						startActivity(new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class));
						UnlockGesturePasswordActivity.this.finish();
					}

				} else {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Patterns under three cells show a toast but are not counted, though they
					// still show as wrong and are cleared after the delay.
					if (pattern.size() >= 3) {
						mFailedPatternAttemptsSinceLastTimeout++;
						// Remaining tries: after the first counted failure retry is 4. At the
						// fifth it is 0, which adds the toast and shows 0 remaining.
						int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
						if (retry >= 0) {
							if (retry == 0)
								ToastUtil.showToast(mContext, "您已5次输错密码，请重新登录");
							mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
							mHeadTextView.setTextColor(Color.RED);
							mHeadTextView.startAnimation(mShakeAnim);
						}
					} else {
						ToastUtil.showToast(mContext, "输入长度不够，请重试");
					}
					// At five the screen is left without posting the clear runnable; below five
					// the drawing is cleared two seconds later.
					if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
						IMCoreProvider.getInstance().logout();
						PrefUtil.putBoolean(mContext, "exit", true);
						
						MyApplication.getInstance().getLockPatternUtils().clearLock();
						PrefUtil.putString(mContext, "password", "");
				
						Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();

					} else mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
				}
			}
		}

		private void resetState() {

		}
	};
	private void startMain() {
		a.b(Arrays.asList(ChatConfig.TRANSITION_CHATTING_IMAGE));
		a.a(Arrays.asList(ChatConfig.RETRANSITION_CHATTING_IMAGE));

		// WebView cache files and databases are deleted and session cookies removed before
		// MainActivity opens.
		clearWebViewCache();
		// 将当前界面移出栈后关闭其余界面
		Activity loginActivity = AppManager.getInstance().currentActivity();
		AppManager.activityStack.remove(loginActivity);
		AppManager.getInstance().finishAllActivity();
		
		// CookieSyncManager.createInstance must run before getInstance, which throws
		// IllegalStateException otherwise.
		CookieSyncManager.createInstance(mContext);  
        CookieSyncManager.getInstance().startSync(); 
        CookieManager cookieManager = CookieManager.getInstance();  
		cookieManager.removeSessionCookie();
		
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	private void clearWebViewCache() {
		// APP 缓存
		String path = getFilesDir().getParentFile().getPath();
		File webviewCacheDir = new File(path + "/app_webview");
		LogUtil.log("cdh", "webviewpath=" + webviewCacheDir.getAbsolutePath());
		// 该目录下有缓存文件，全部删除
		if (webviewCacheDir != null && webviewCacheDir.exists() && webviewCacheDir.isDirectory()) {
			deleteTree(webviewCacheDir);
		}
		// Each store is removed along with its -shm and -wal companion files; deleteDatabase on a
		// name that does not exist just returns false.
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
		// listFiles returns null for a plain file, which ends the recursion. Children go first
		// because a folder that still has entries cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
