/*
 * Runs the splash-and-sign-in screen: it shows the stored welcome picture, refreshes the member's
 * head picture, starts the push SDK, then picks one of three paths. With no network it shows a
 * toast and starts LoginTask. With a login stored in LoginStore it signs in again through
 * AutoLoginTask. Otherwise it starts LoginTask. AutoLoginTask hands the server answer to
 * loginCallback, which the constructor builds together with clickListener. The background tasks
 * share the activity's fields (userName, password, userSession, utilHelper) with the main thread.
 */
package com.df.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.data.login.LoginStore;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.RegisterInfo;
import com.df.bg.view.model.UserModel;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.response.ResponseChecker;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.DeletableEditText;
import com.calretor.office.R;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

// 登录界面
@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class LoginView extends BaseActivity {
	// 图片显示设置
	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.welcome)
			.showImageForEmptyUri(R.drawable.welcome).showImageOnFail(R.drawable.welcome).resetViewBeforeLoading().cacheInMemory()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

	DeletableEditText phoneInput;
	DeletableEditText passwordInput;
	Button loginButton;
	// 登录提示
	TextView messageView;
	// 登记跳转按钮
	TextView hintView;
	// Both start empty and are overwritten on the worker thread by AutoLoginTask.
	String userName = "";
	String password = "";
	RegisterInfo utilHelper = new RegisterInfo();
	// 登录信息存储
	SharedPreferences preferences;
	InputMethodManager inputMethodManager;
	Context context;
	LoginTask loginTask;
	// 用户登录信息
	UserModel userModel;
	private ImageView welcomeImage;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	LoginListener loginCallback;
	
	// 点击事件处理
	@SuppressLint("DefaultLocale")
	View.OnClickListener clickListener;
	
	// 推送Token
	String token = "";
	// 验证码
	String code = "";

	// The listeners are built here, before onCreate, so they exist when the tasks and views first
	// use them.
	public LoginView(){
		loginCallback =  new LoginCallback(this, this);
		clickListener = new ClickHandler(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.main_splash);
		this.context = this;

		this.welcomeImage = (ImageView) findViewById(R.id.welcom_img);
		// At this point userSession holds whatever value it had before onCreate; it is reloaded
		// from LoginStore only after the network check below.
		if (userSession != null) {
			// Mode 0 is MODE_PRIVATE. An empty stored URL makes the loader show the welcome
			// drawable through showImageForEmptyUri.
			SharedPreferences appPreferences = context.getSharedPreferences(
					"AccessToken", 0);
			String imageUrl = appPreferences.getString("mobileimage", "");
			imageLoader.displayImage(imageUrl, welcomeImage, displayOptions,
					null);
			// 加载用户最新头像
			new AvatarLoadTask().execute(userSession.getUserId());
		}

		// The push SDK is initialized on every path, whether or not there is a network.
		PushManager.getInstance().initialize(getApplicationContext());

		// With no network the method returns early, so a stored login never triggers AutoLoginTask
		// here.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.show(this.context, R.string.networkstatus_false);
			// 显示登录界面
			loginTask = new LoginTask(this);
			loginTask.setLoginListener(loginCallback);
			loginTask.execute();
			return;
		}

		// A non-null result means credentials are stored; the return below keeps LoginTask from
		// also starting.
		userSession = LoginStore.getLoginUser(context);
		if (userSession != null) {
			//用户已经登录过，自动登录
			new AutoLoginTask().execute(userSession.getUserName(),
					userSession.getPassword());
			return;
		}
		
		// 显示登录界面
		loginTask = new LoginTask(this);
		loginTask.setLoginListener(loginCallback);
		loginTask.execute();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On ACTION_DOWN the keyboard is hidden, only when a focused view has a window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View focusedView = getCurrentFocus();
			if ((focusedView != null) && (focusedView.getWindowToken() != null))
				this.inputMethodManager.hideSoftInputFromWindow(
						focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	/** Signs in again with the stored account (name, password digest). */
	class AutoLoginTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// These are activity fields, written here from the worker thread.
			userName = params[0];
			password = params[1];
			return utilHelper.login(userName, password);
		}

		@Override
		protected void onPostExecute(String answer) {
			// Skips the callback once the activity is finishing, so the listener does not act on a
			// closed screen.
			if (!isFinishing()) {
				loginCallback.onLoginFinished(answer);
			}
		}
	}

	/** Keeps the signed-in member's newest head picture (the stored "facepic"). */
	class AvatarLoadTask extends AsyncTask<Integer, Void, String> {
		@Override
		protected String doInBackground(Integer... params) {
			// Reads the token from userSession on the worker thread and uses the user id passed to
			// execute.
			return utilHelper.getMember(userSession.getToken(), params[0]);
		}

		@Override
		protected void onPostExecute(String answer) {
			// Failed answers are dropped silently, and the stored picture is left unchanged.
			if (!ResponseChecker.isSuccess(answer)) {
				return;
			}
			try {
				// optString returns an empty string when the key is missing, so the length check
				// stores only a real value; a JSONException means the answer was not a JSON
				// object.
				String facePic = new JSONObject(answer).optString("FacePic");
				if (facePic.length() > 0) {
					PrefsUtils.putString2(LoginView.this, "facepic", facePic);
				}
			} catch (JSONException e) {
				// not a member record
			}
		}
	}
}
