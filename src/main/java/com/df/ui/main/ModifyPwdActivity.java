/*
 * Lets a signed-in user change their password: the button handler checks the fields in order,
 * comparing the encrypted old password with the value kept in preferences, and only then calls
 * modifyPwd. modifyPwd posts the member id with the encrypted old and confirmed passwords, using
 * the stored token in the authentication header. On success the IM session is logged out, the
 * other activities are finished, the stored password and session cookies are cleared, and
 * LoginActivity is opened. An error code of 10000 sends the user to re-login instead.
 */
package com.df.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.df.ui.bean.LoginInfo;
import com.df.ui.http.HttpHelper;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.calretor.office.util.AppManager;
import com.df.ui.util.PrefUtil;
import com.df.ui.util.PwdEncryptor;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity {
	
	private Button btn_update_pw;
	private TextView top_btn_left,top_btn_left1,top_btn_right,top_title;
	private EditText old_pw,new_pw,comfirm_pw;
	/**
	 * Set by the click handler before modifyPwd reads oldpw and confirmPwd, so modifyPwd must only
	 * be called after validation.
	 */
	private String oldpw,newpw,confirmPwd;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
        setContentView(R.layout.update_pw);
        initview();
	}
	
	private void initview(){
		old_pw = (EditText) findViewById(R.id.old_pw);
		new_pw = (EditText) findViewById(R.id.new_pwd);
		comfirm_pw = (EditText) findViewById(R.id.confirm_pwd);
		btn_update_pw = (Button) findViewById(R.id.btn_update_pw);
		
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		// Only the alternate left button is shown, and it just closes the screen.
		top_btn_left.setVisibility(View.GONE);
		top_btn_left1 = (TextView) findViewById(R.id.top_btn_left1);
		top_btn_left1.setVisibility(View.VISIBLE);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_btn_right.setVisibility(View.GONE);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("修改密码");
		
		top_btn_left1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish();
				
			}
		});
		
		btn_update_pw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Checks stop at the first failure with a toast: empty old password, mismatch with
				// the stored password, empty new password, fewer than 6 characters, empty
				// confirmation, confirmation differing from the new password, and new password
				// equal to the old one.
				oldpw = old_pw.getText().toString().trim();
				if("".equals(oldpw.trim()) || oldpw == null){
					ToastUtil.showToast(mContext, getResources().getString(R.string.old_pwd_not_null));
					return;
				}
				// The stored value is compared with the encrypted input, so preferences hold only
				// the PwdEncryptor form of the password.
				String pwd = PrefUtil.getString(mContext, "password", "");
				if(!pwd.equals(PwdEncryptor.encrypt(oldpw))) {
					ToastUtil.showToast(mContext, getResources().getString(R.string.old_pwd_wrong));
					return;
				}
				newpw = new_pw.getText().toString().trim();
				if("".equals(newpw) || newpw == null){
					ToastUtil.showToast(mContext, getResources().getString(R.string.new_pwd_not_null));
					return;
				}
				// Length is counted after trimming, so " abc12 " counts as 5 and is rejected.
				if(newpw.length() < 6){
					ToastUtil.showToast(mContext, getResources().getString(R.string.pwd_length_less));
					return;
				}
				
				confirmPwd = comfirm_pw.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtil.showToast(mContext, "请输入确认密码");
                    return;
                }
				if(!newpw.equals(confirmPwd)){
                    ToastUtil.showToast(mContext, getResources().getString(R.string.confirm_pwd_wrong));
                    return;
                }
				// Comparing the confirmation is enough for the new password, since the two were
				// just found equal.
				if(confirmPwd.equals(oldpw)){
					ToastUtil.showToast(mContext, "新密码不能和旧密码相同");
					return;
				}
				
				modifyPwd();
			
			}
		});
		
		
	}
	
	private void modifyPwd(){
        
		LoginInfo loginInfo = UserUtil.getLoginInfo(mContext);
		// The token is added as "base " plus the token to the helper's headers before the post is
		// sent.
		HttpHelper.AuthHeaderHelper.addHeader("authentication", "base " + UserUtil.getToken(mContext));
        
        RequestParams params = new RequestParams();
        params.put("id", loginInfo.getMemberId());
        params.put("Password", PwdEncryptor.encrypt(oldpw));
        // The new password is sent as confirmPwd, encrypted the same way as the old one.
        params.put("confirmPwd", PwdEncryptor.encrypt(confirmPwd));
        HttpHelper.post("https://new.office.example/api/member/ResetPwd", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode,
					Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				boolean isError = response.optBoolean("IsError");
				if(isError){
					
					int errorCode = response.optInt("ErrorCode");
                    // Error code 10000 leads to UserUtil.reLogin; any other error shows the
                    // server's Msg text.
                    if (errorCode == 10000) {
                        UserUtil.reLogin(mContext);
                    } else {
                        String msg = response.optString("Msg");
                        ToastUtil.showToast(ModifyPwdActivity.this, msg);
                    }
				}else{
					ToastUtil.showToast(mContext, R.string.update_sussess);
					
					//修改密码成功后清除本地存储密码并重新登录
                    IMCoreProvider.getInstance().logout();
                    // The activity on top of AppManager's stack is removed before
                    // finishAllActivity, so that call does not finish it; the finish call below
                    // closes this screen after LoginActivity starts.
                    Activity activity = AppManager.getInstance().currentActivity();
                    AppManager.activityStack.remove(activity);
                    AppManager.getInstance().finishAllActivity();
                    PrefUtil.putString(mContext, "password", "");

                    // CookieSyncManager is created before use, and removeSessionCookie drops the
                    // session cookies so WebViews no longer send the old session.
                    CookieSyncManager.createInstance(mContext);
                    CookieSyncManager.getInstance().startSync();
                    CookieManager.getInstance().removeSessionCookie();

					Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("type", 1);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode,
					Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				// Both failure overloads show the same toast, covering a JSON error body and a
				// non-JSON one.
				ToastUtil.showToast(mContext, "密码修改失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString,
						throwable);
				ToastUtil.showToast(mContext, "密码修改失败");
			}
			
		});
	
		
	}
	

}
