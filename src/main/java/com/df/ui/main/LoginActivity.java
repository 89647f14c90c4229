/*
 * Runs the splash and login screen, and either signs the user in automatically or shows a login
 * form. onCreate shows the splash and calls init, after first loading a banner through
 * getMobileImage when a user is stored. init enters MainActivity directly when a saved name and
 * password exist with no conflict, error or exit flag. Otherwise it runs the empty LoginTask,
 * whose taskHost callback swaps in the login form. A sign-in runs login, then getMember, then
 * loginOpenIm, then startMain, sharing dialog, et_password, guid and password across their
 * callbacks. Any failure calls login_error, which clears the saved password and shows the form
 * again.
 */
package com.df.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.df.ui.http.HttpHelper;
import com.df.ui.bean.LoginInfo;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.openim.SimpleWebViewActivity;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.df.ui.openimui.sample.NotificationInitSampleHelper;
import com.df.ui.openimui.sample.UserProfileSampleHelper;
import com.calretor.office.util.AppManager;
import com.calretor.office.util.BitmapFileUtils;
import com.calretor.office.util.PasswordEncryptor;
import com.df.ui.util.ChatConfig;
import com.df.ui.util.LogUtil;
import com.df.ui.util.PrefUtil;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserUtil;
import com.df.ui.util.widget.DeletableEditText;
import com.calretor.office.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity {
	
	Button btlogin,btn_url;
	DeletableEditText etuser, etpwd;
	TextView forgetpwd;
	TextView register;
	Context mContext;
	/**
	 * Set to true by the TextWatcher on etpwd. It decides whether the click handler encrypts the
	 * typed text or sends the stored local_password as it is.
	 */
	boolean isPwdChanged;
	
	/**
	 * Starts at -1 and is set to 1 only by login_error. When it is 1, the form is refilled with
	 * the name typed last instead of the saved "loginname".
	 */
	int NO_NETWORK = -1;	//无网络
	/**
	 * Read from the "type" intent extra, defaulting to 0. Any non-zero value forces the login form
	 * in init, and the value 1 also changes Back handling in onKeyDown.
	 */
	private int type = 0;
	private String local_loginName;	//本地保存的用户名
	private String local_password;	//本地保存的密码
	String et_loginName;
	private String et_password;
	/**
	 * Length of the plain password the user typed, saved as "password_length". The form uses it to
	 * cut the prefilled stored password to that many characters.
	 */
	int et_password_length;
	EditText et_url;
	private boolean conflict;  //冲突 
	private boolean exit;
	private boolean error;
	private String guid = "";	//用于登录openim的guid
	private String password = "";	//用于登录openim的password
	private ImageView welcom_img;
	private ProgressDialog dialog;	//正在登录dialog
	/**
	 * Validates the two fields, shows a dialog that cannot be cancelled, picks the password value
	 * to send and starts login with isShow true.
	 */
	@SuppressLint("InlinedApi")
	OnClickListener btlogin_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			et_loginName = etuser.getText().toString().trim();
			et_password = etpwd.getText().toString().trim();
			
			// After a failed attempt, writes the trimmed values back into the fields.
			// etpwd.setText also fires the watcher added in onTaskFinished, so isPwdChanged
			// becomes true and the typed text is encrypted again below.
			if (NO_NETWORK == 1) {
				if (!TextUtils.isEmpty(et_loginName)) {
					etuser.setText(et_loginName);
				}
				if (!TextUtils.isEmpty(et_password)) {
					etpwd.setText(et_password);
				}
			}
			
			if (TextUtils.isEmpty(et_loginName)) {
				ToastUtil.showToast(mContext, "请输入账号！");
				return;
			}else if (TextUtils.isEmpty(et_password)) {
				ToastUtil.showToast(mContext, "请输入密码！");
				return;
			}else {
				// The two-argument ProgressDialog constructor and THEME_HOLO_LIGHT are only used
				// from API level 11 (Honeycomb) on.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					dialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
				}else {
					dialog = new ProgressDialog(mContext);
				}
				dialog.setMessage("正在登录...");
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
				
				// There are three cases. With no stored password, the typed text is encrypted. If
				// the field was edited, it is encrypted again. Otherwise the field holds only a
				// prefix of the stored encrypted value, so the full stored string is sent. For
				// example, with password_length 6 the field shows the first 6 stored characters,
				// and the whole stored value goes out.
				if(TextUtils.isEmpty(local_password)){
					et_password_length = et_password.length();
					et_password = PasswordEncryptor.encrypt(et_password);
				}else if(isPwdChanged){
					et_password_length = et_password.length();
					et_password = PasswordEncryptor.encrypt(et_password.trim());
				}else{
					et_password = local_password;
				}
				login(et_loginName,et_password,true);
			}
		}
	};
	
	/**
	 * Splash image options: the welcome drawable on failure, memory and disk caching, RGB_565
	 * bitmaps and a 300 ms fade-in.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnFail(R.drawable.welcome)
	.cacheInMemory(true).cacheOnDisk(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
	.build();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_splash);
		mContext = this;
		welcom_img = (ImageView) findViewById(R.id.welcom_img);
		
		// With no stored user, init runs at once over the static splash. Otherwise the banner
		// request runs first and its callbacks call init.
		if (UserUtil.getUserInfo(mContext) == null) {
			welcom_img.setImageResource(R.drawable.welcome);
			init();
		}else {
			getMobileImage();
		}
	}
	
	/**
	 * Reads the saved flags and credentials. A conflict, error or exit flag wipes the stored
	 * LoginInfo and MemberInfo rows and shows the form. A missing name or password, or a non-zero
	 * type, also shows the form. Only the remaining case skips straight to MainActivity.
	 */
	private void init() {
		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 0);
		}
		
		local_loginName = PrefUtil.getString(mContext, "loginname", "");
		local_password = PrefUtil.getString(mContext, "password", "");
		conflict = PrefUtil.getBoolean(mContext, "conflict", false);
		error = PrefUtil.getBoolean(mContext, "error", false);
		exit = PrefUtil.getBoolean(mContext, "exit", false);
		et_password_length = PrefUtil.getInt(mContext, "password_length", 0);
		
		if (conflict || error || exit) {
			DataSupport.deleteAll(LoginInfo.class);
			DataSupport.deleteAll(MemberInfo.class);
			// LoginTask does no background work. It runs so that onPostExecute, on the UI thread,
			// calls taskHost.onTaskFinished to build the form.
			task = new LoginTask();
			task.setHost(taskHost);
			task.execute();
		}else {
			if (TextUtils.isEmpty(local_loginName) || TextUtils.isEmpty(local_password) || type != 0) {
				task = new LoginTask();
				task.setHost(taskHost);
				task.execute();
			}else {
				initSampleHelper();
				startMain();
			}
		}
	}
	
	private void getMobileImage() {
		// Adds the stored token header to the shared authHelper. login removes all headers before
		// it posts.
		HttpHelper.authHelper.addHeader("authentication", "base " + UserUtil.getToken(mContext));
		HttpHelper.get("https://server.example/custom/login/getmobileset", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.log("cdh", "response=="+response);
				// When IsError is false, the URL comes from Data.MobileBannerImageUrl. When
				// IsError is true, or the request fails, showLoginPic falls back to the cached
				// URL. init runs in every branch, after the image has loaded or failed where one
				// is fetched.
				boolean IsError = response.optBoolean("IsError");
				if (!IsError) {
					String  data = response.optString("Data");
					com.alibaba.fastjson.JSONObject dataObj = com.alibaba.fastjson.JSONObject.parseObject(data);
					// If Data does not parse to an object, dataObj is null and the empty-URL
					// branch is taken.
					data = dataObj == null ? "" : dataObj.getString("MobileBannerImageUrl");
					
					if (TextUtils.isEmpty(data)) {
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.welcome, welcom_img, options, null);
						init();
					} else {
						// Caches the URL so that showLoginPic can reuse it when a later request
						// fails.
						PrefUtil.putString(mContext, "MobileBannerImageUrl", data);
						// The screen size in pixels is captured so the loaded bitmap can be scaled
						// to fill the display.
						final DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						ImageLoader.getInstance().displayImage(data, welcom_img, options, new SimpleImageLoadingListener(){
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								Bitmap bmp = BitmapFileUtils.scaleBitmap(loadedImage, dm.widthPixels, dm.heightPixels);
								welcom_img.setImageBitmap(bmp);
								init();
							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								init();
							}
						});
						
					}
				} else {
					showLoginPic();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				showLoginPic();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				LogUtil.log("cdh", "errorResponse=="+ errorResponse);
				showLoginPic();
			}
		});
	}
	
	/**
	 * Shows the last cached banner URL, or the welcome drawable if none is stored, then calls init
	 * without waiting for the image.
	 */
	private void showLoginPic() {
		String localURL = PrefUtil.getString(mContext, "MobileBannerImageUrl", "");
		if (TextUtils.isEmpty(localURL)) {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.welcome, welcom_img, options, null);
		} else {
			ImageLoader.getInstance().displayImage(localURL, welcom_img, options, null);
		}
		init();
	}

	private void initSampleHelper(){
		//初始化用户信息提供者
		UserProfileSampleHelper.setupContactCallbacks();
		//初始化通知栏
		NotificationInitSampleHelper.init();
	}
	
	/**
	 * Posts the LoginInfo and Password form fields. isShow guards each cancel of the dialog. On
	 * success, the stored flags are cleared, Data is bound to LoginInfo, member fields are copied
	 * into it, and the IM password is derived from guid before getMember runs.
	 */
	private void login(final String loginname,final String password,final boolean isShow) {
		RequestParams params = new RequestParams();
		params.put("LoginInfo", loginname);
		params.put("Password", password);
		// Removes every header, so a token header added earlier by getMobileImage or getMember is
		// not sent with the sign-in post.
		HttpHelper.authHelper.removeAllHeaders();
		HttpHelper.post("https://server.example/api/Sign/Post", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				LogUtil.log("cdh", "response=="+response);
				boolean isError = response.optBoolean("IsError");
				if (isError) {
					String msg = response.optString("Msg");
					ToastUtil.showToast(LoginActivity.this, msg);
					
					if (isShow) {
						if (dialog.isShowing()) {
							dialog.cancel();
						}
					}
					login_error();
				}else {
					String data = response.optString("Data");
					if (data != null && !data.equals("")) {
						// Resets only the flags that were set, so the next init does not wipe the
						// stored data again.
						if (exit) {
							PrefUtil.putBoolean(mContext, "exit", false);
						}
						
						if (error) {
							PrefUtil.putBoolean(mContext, "error", false);
						}
						
						if (conflict) {
							PrefUtil.putBoolean(mContext, "conflict", false);
						}
						
						LoginInfo loginInfo = com.alibaba.fastjson.JSONObject.parseObject(data, LoginInfo.class);
						LogUtil.log("cdh", "info=="+loginInfo);
						String member = loginInfo.getMember();
						com.alibaba.fastjson.JSONObject memberObj = com.alibaba.fastjson.JSONObject.parseObject(member);
						// Moves the member's ID value to the MemberId key before the JSON is bound
						// to MemberInfo.
						renameIdKey(memberObj);
						member = memberObj.toJSONString();
						MemberInfo mInfo = com.alibaba.fastjson.JSONObject.parseObject(member, MemberInfo.class);
						loginInfo.setDescription(mInfo.getDescription());
						loginInfo.setFacePic(mInfo.getFacePic());
						loginInfo.setFullName(mInfo.getFullName());
						loginInfo.setMemberId(mInfo.getMemberId());
						
						guid = mInfo.getGuid();
						// The qualified name is needed because the password parameter shadows the
						// field. The field becomes guid passed twice through
						// PasswordEncryptor.encrypt.
						LoginActivity.this.password = PasswordEncryptor.encrypt(PasswordEncryptor.encrypt(guid));
						getMember(loginInfo);
					} else {
						if (isShow) {
							if (dialog.isShowing()) {
								dialog.cancel();
							}
						}
						login_error();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if (isShow) {
					if (dialog.isShowing()) {
						dialog.cancel();
					}
				}
				LogUtil.log("cdh", "statusCode=="+statusCode);
				LogUtil.log("cdh", "throwable=="+throwable.getLocalizedMessage() + " , "+ throwable.getMessage());
				LogUtil.log("cdh", "errorResponse=="+errorResponse);
				
				// login_error runs only when no JSON error body came back, but the network error
				// toast is shown in both cases.
				if (errorResponse == null) {
					login_error();
				}
				ToastUtil.showToast(mContext, getString(R.string.net_error_tip));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				LogUtil.log("cdh", "responseString=="+responseString);
				if (isShow) {
					if (dialog.isShowing()) {
						dialog.cancel();
					}
				}
				login_error();
			}
		});
	}
	
	/**
	 * Cancels this context's pending requests, marks NO_NETWORK as 1, reloads the saved length and
	 * blanks the saved password. It then runs a new LoginTask so the form is rebuilt.
	 */
	private void login_error() {
		if (HttpHelper.authHelper != null) {
			HttpHelper.authHelper.cancelRequests(this, true);
		}
		NO_NETWORK = 1;
		et_password_length = PrefUtil.getInt(mContext, "password_length", 0);
		PrefUtil.putString(mContext, "password", "");
		task = new LoginTask();
		task.setHost(taskHost);
		task.execute();
	}
	
	/**
	 * Empties and removes the app_webview folder beside the files directory, then deletes the
	 * WebView database files listed by name.
	 */
	private void clearWebViewCache(){  
	     File file = new File(this.getFilesDir().getParentFile().getPath()+"/app_webview");
	     LogUtil.log("cdh", "webviewpath=" +file.getAbsolutePath());
	     if(file != null && file.exists() && file.isDirectory() ) {  
	          File[] items = file.listFiles();  
	          for(File item : items ) {  
	               if (item.isDirectory()) {
	                    // A cutoff of Long.MAX_VALUE makes every file older than the cutoff, so
	                    // the whole subtree is deleted.
	                    clearCacheFolder(item, Long.MAX_VALUE);
	               }
	               // A directory item can only be removed once clearCacheFolder has emptied it.
	               item.delete();  
	          }  
	          file.delete();
	     }  
	  
	      // 清除WebView缓存  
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
	
	/** * 清除缓存目录 
	 * @param dir 目录 
	 * @param numDays 修改时间早于此时间的文件将被删除 
	 * @return 删除的文件数 
	 */  
	private int clearCacheFolder(File dir, long numDays) {     
	    // Recurses depth first and adds up the count of deletions that succeeded.
	    int deletedFiles = 0;         
	    if (dir!= null && dir.isDirectory()) {               
	        try {                 
	            for (File child:dir.listFiles()) {    
	                if (child.isDirectory()) {    
	                    // Children are cleared first, so a directory is empty when its own delete
	                    // is tried.
	                    deletedFiles += clearCacheFolder(child, numDays);      
	                }        
	                if (child.lastModified() < numDays) {             
	                    if (child.delete()) {        
	                        deletedFiles++;           
	                    }       
	                }       
	            }            
	        } catch(Exception e) {     
	            e.printStackTrace();    
	        }     
	    }       
	  
	    return deletedFiles;  
	}
	/**
	 * 登录openim
	 */
	private void loginOpenIm(final LoginInfo loginInfo,final String guid,String password){
		// Signs in to the IM service with guid and the derived password. On success it saves the
		// completed LoginInfo and the prefs that init reads for auto-login, then calls startMain.
		// On error it shows the description and calls login_error.
		IMCoreProvider.getInstance().login(guid, password,new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				LogUtil.log("cdh", "登录成功");
				LogUtil.log("cdh", "info=="+loginInfo);
				loginInfo.setLoginName(et_loginName);
				// et_password is already the encrypted value by this point, so the encrypted form
				// is what gets saved and sent back unchanged on the next login.
				loginInfo.setPwd(et_password);
				loginInfo.save();
				
				LogUtil.log("cdh", "info2=="+loginInfo);
				// These prefs decide the next launch: init auto-logs in only when both "loginname"
				// and "password" are non-empty.
				PrefUtil.putString(mContext, "loginname", loginInfo.getLoginName());
				PrefUtil.putString(mContext, "password", loginInfo.getPwd());
				PrefUtil.putInt(mContext, "password_length", et_password_length);
				PrefUtil.putInt(mContext, "memberid", loginInfo.getMemberId());
				PrefUtil.putString(mContext, "token", loginInfo.getToken());
				startMain();
			}
			@Override
			public void onProgress(int progress) {
			}
			@Override
			public void onError(int errCode, String description) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				Toast.makeText(LoginActivity.this,description , Toast.LENGTH_SHORT).show();
				login_error();
			}
		});
	}
	
	/**
	 * 获取成员信息
	 * @param loginInfo 登录返回的信息
	 */
	private void getMember(final LoginInfo loginInfo) {
		// Authenticates with the token from login. A non-empty Data array has its ID keys renamed
		// and replaces every stored MemberInfo row. An empty Data array skips storage but still
		// continues to the IM login.
		dialog.setMessage("正在登录...");
		HttpHelper.authHelper.addHeader("authentication", "base " + loginInfo.getToken());
		HttpHelper.get("https://server.example/api/Member/Get", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.log("cdh", "member res =="+response);
				boolean isError = response.optBoolean("IsError");
				if (isError) {
					if (dialog.isShowing()) {
						dialog.cancel();
					}
					login_error();
				} else {
					long time1 = System.currentTimeMillis();
					String data = response.optString("Data");
					if (data != null && !data.equals("")) {
						JSONArray array = JSONArray.parseArray(data);
						for (int i = 0; i < array.size(); i++) {
							renameIdKey(array.getJSONObject(i));
						}
						data = array.toJSONString();
						List<MemberInfo> list = JSONArray.parseArray(data, MemberInfo.class);
						// deleteAll runs before saveAll, so the table holds only the latest list
						// and no duplicates.
						DataSupport.deleteAll(MemberInfo.class);
						DataSupport.saveAll(list);
					}
					long time2 = System.currentTimeMillis();
					LogUtil.log("cdh", "time=="+(time2-time1));
					
					initSampleHelper();
					loginOpenIm(loginInfo, guid, password);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				LogUtil.log("cdh", "error statusCode ==" + statusCode);
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				login_error();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				login_error();
			}
		});
	}
	
	/**
	 * Moves the value under "ID" to "MemberId", replacing any existing MemberId. For example,
	 * {"ID":5,"Name":"x"} becomes {"Name":"x","MemberId":5}. A null object, or one without ID, is
	 * left unchanged.
	 */
	private static void renameIdKey(com.alibaba.fastjson.JSONObject obj) {
		if (obj != null && obj.containsKey("ID")) {
			obj.put("MemberId", obj.remove("ID"));
		}
	}
	
	/**
	 * Applies the ChatConfig item lists and clears the WebView cache. It then closes the other
	 * tracked activities, drops session cookies and opens MainActivity with isLogin set to true.
	 */
	private void startMain(){
		List<Long> HiddenItem = Arrays.asList(ChatConfig.HIDDEN_ITEMS);
		List<Long> shownItem = Arrays.asList(ChatConfig.SHOWN_ITEMS);
        com.alibaba.mobileim.ui.chat.widget.a.b(HiddenItem);
        com.alibaba.mobileim.ui.chat.widget.a.a(shownItem);
        clearWebViewCache();
		
        // The top activity is taken off AppManager's stack first, so finishAllActivities does not
        // finish it. This activity ends itself with finish() once MainActivity is started.
        Activity openimActivity = AppManager.getInstance().getTopActivity();
    	AppManager.activityStack.remove(openimActivity);
    	AppManager.getInstance().finishAllActivities();

    	// CookieSyncManager.createInstance has to run before getInstance, which throws if no
    	// instance was created.
    	CookieSyncManager.createInstance(mContext);
    	CookieSyncManager.getInstance().startSync();
    	CookieManager.getInstance().removeSessionCookie();
    	Intent intent = new Intent(LoginActivity.this, MainActivity.class);
    	intent.putExtra("isLogin", true);
    	startActivity(intent);
    	finish();
	}
	
	/**
	 * A callback with an empty hook. taskHost overrides it to build the login form.
	 */
	class TaskCallback {
		public void onTaskFinished() {
		}
	}
	
	private LoginTask task;
	/**
	 * Swaps in the login layout and binds the URL, register, forgot-password and login controls.
	 * It then prefills the fields and starts watching the password field for edits.
	 */
	private TaskCallback taskHost = new TaskCallback() {
		@Override
		public void onTaskFinished() {
			setContentView(R.layout.login);
			et_url = (EditText) findViewById(R.id.et_webview_url);
			btn_url = (Button) findViewById(R.id.btn_ok);
			btn_url.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = et_url.getText().toString().trim();
					viewUrlInSimpleWebView(url, null, 0);
				}
			});
			
			register=(TextView) findViewById(R.id.register);
			forgetpwd=(TextView) findViewById(R.id.forgetpwd);
			etuser=(DeletableEditText) findViewById(R.id.etuser);
			etpwd=(DeletableEditText) findViewById(R.id.etpwd);
			btlogin=(Button) findViewById(R.id.btn_login);
			btlogin.setOnClickListener(btlogin_listener);
			
			register.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewUrlInSimpleWebView("file:///android_asset/public/account/register.html", "", 1);
				}
			});
			forgetpwd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewUrlInSimpleWebView("file:///android_asset/public/account/retrievepwd.html", "", 1);
				}
			});
			
			// After a failure, shows the name just typed. Otherwise it shows the saved login name.
			if (NO_NETWORK == 1) {
				etuser.setText(et_loginName);
			}else {
				etuser.setText(PrefUtil.getString(mContext, "loginname", ""));	
			}
			String password=PrefUtil.getString(mContext, "password", "");
			if(!TextUtils.isEmpty(password)){
				// Shows the first et_password_length characters of the stored encrypted password,
				// so the field has as many characters as the password originally typed. For
				// example, 8 typed characters give 8 characters here.
				etpwd.setText(password.substring(0, et_password_length));
			}
			
			// The watcher is added after prefilling, so filling in the field does not mark the
			// password as changed. Any later edit does.
			etpwd.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					isPwdChanged=true;
				}
			});
			
			
		}
	};
	
	/**
	 * A new instance is made each time it is needed, because an AsyncTask can execute only once.
	 * doInBackground returns at once, and onPostExecute hands control to the host on the UI
	 * thread.
	 */
	class LoginTask extends AsyncTask<Void, Void, Void> {

		private TaskCallback host;
		@Override
		protected void onPostExecute(Void result) {
			if (host != null) {
				host.onTaskFinished();
			}
			super.onPostExecute(result);
		}
		
		public void setHost(TaskCallback host) {
			this.host = host;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This local exit hides the exit field. With type 1, Back closes the tracked activities
		// and this one, and the method returns true.
		boolean exit = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && type == 1) {
			Activity openimActivity = AppManager.getInstance().getTopActivity();
        	AppManager.activityStack.remove(openimActivity);
        	AppManager.getInstance().finishAllActivities();
        	finish();
        	
		}else {
			exit = super.onKeyDown(keyCode, event);
		}
		return exit;
	}
	
	/**
	 * Opens SimpleWebViewActivity with url, type and title extras. Register and forgot-password
	 * pass type 1 with an empty title, and the URL button passes type 0 with a null title.
	 */
	final void viewUrlInSimpleWebView(String url,String title,int type) {
		Intent intent = new Intent(this, SimpleWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		startActivity(intent);
	}
}
