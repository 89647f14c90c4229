/*
 * Lets a signed-in member change the login password. The save button's handler checks the typed
 * old password against the encrypted copy kept in preferences, then checks the new and confirm
 * fields, and only then calls modifyPwd. modifyPwd posts both encrypted values with the member id
 * and token. On a reply without IsError it clears the open activity stack, the locally stored
 * contacts and pushed messages, the cached contact list, the saved password and the session
 * cookies, then opens LoginActivity. oldpw and confirmPwd are fields because modifyPwd reads them
 * after the handler fills them.
 */
package com.calretor.office.ui;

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

import com.calretor.office.R;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppManager;
import com.calretor.office.util.PasswordEncryptor;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/***
 * 修改登录密码页面
 *
 */
public class ModifyPwdActivity extends BaseActivity {

	private TextView top_btn_left,top_btn_right,top_btn_left1;
	private TextView top_title;
	private Button btn_update_pw;
	private EditText old_pw , new_pw ,comfirm_pw;
	/**
	 * Filled by the save button's handler just before modifyPwd runs, which reads oldpw and
	 * confirmPwd from here rather than from the inputs.
	 */
	private String oldpw , newpw , confirmPwd;
	private Context mContext ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.update_pw);
		initview();
	}

	private void initview() {
		old_pw = (EditText)findViewById(R.id.old_pw);
		new_pw = (EditText)findViewById(R.id.new_pwd);
		comfirm_pw = (EditText)findViewById(R.id.confirm_pwd);
				
		btn_update_pw = (Button)findViewById(R.id.btn_update_pw);
		
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		// Only top_btn_left1 is shown and acts as the back button on this screen; the other two
		// header buttons are hidden.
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
				oldpw = old_pw.getText().toString().trim();
				if(!"".equals(oldpw.trim()) && oldpw != null){
					// The stored value is compared with the encrypted form of the typed text, so
					// the preference holds the encrypted password. Any mismatch shows a toast and
					// stops before the new password is looked at.
					String pwd = PrefsUtils.getString2(mContext, "password", "");
					if(pwd.equals(PasswordEncryptor.encrypt(oldpw))){
						
					}else{
						ToastUtils.showToast(mContext, getResources().getString(R.string.old_pwd_wrong));
						return ;
					}
				}else{
					//密码不能是空的
					ToastUtils.showToast(mContext, getResources().getString(R.string.old_pwd_not_null));
					return ;
				}
				// Trimmed before the length check, so surrounding spaces never count toward the
				// 6-character minimum; for example "  abc12  " becomes "abc12", which has length 5
				// and is rejected.
				newpw = new_pw.getText().toString().trim();
				if(!"".equals(newpw) && newpw != null){
					if(newpw.length() < 6){
						ToastUtils.showToast(mContext, getResources().getString(R.string.pwd_length_less));
						return ;
					}
				}else{
					//密码不能是空的
					ToastUtils.showToast(mContext, getResources().getString(R.string.new_pwd_not_null));
					return ;
				}
				confirmPwd = comfirm_pw.getText().toString().trim();
					// The checks run in order (empty confirm, mismatch, same as old), and the
					// first one that fails shows its toast and returns, so each tap shows at most
					// one message.
					if (TextUtils.isEmpty(confirmPwd)) {
						ToastUtils.showToast(mContext, "请输入确认密码");
						return;
					}
					if(!newpw.equals(confirmPwd)){
						//两次输入的密码不相同
						ToastUtils.showToast(mContext, getResources().getString(R.string.confirm_pwd_wrong));
						return ;
					}
					// confirmPwd equals newpw at this point, so this compares the new password
					// with the old one, both trimmed.
					if (confirmPwd.equals(oldpw)) {
						ToastUtils.showToast(mContext, "新密码不能和旧密码相同");
						return;
					}
					//执行修改密码操作
					modifyPwd();
			}
		});
	}

	/**
	 * The encrypted old password goes as Password and the encrypted confirm value, which equals
	 * the new one after validation, goes as confirmPwd. The token is sent as the auth parameter
	 * behind the "authentication " prefix. Both onFailure overloads show the same toast: one
	 * covers a non-JSON body and the other a JSON error body.
	 */
	private void modifyPwd() {
		RequestParams params = new RequestParams();
		params.put("id", AccountUtils.getMemberId(mContext));
		params.put("Password", PasswordEncryptor.encrypt(oldpw));
		params.put("confirmPwd",PasswordEncryptor.encrypt(confirmPwd));
		params.put("auth", "authentication " + AccountUtils.getToken(mContext));
		HttpHelper.post("https://www.office-server.example/api/member/ResetPwd", params, new JsonHttpResponseHandler(){
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable e) {
				super.onFailure(statusCode, headers, responseString, e);
				ToastUtils.showToast(mContext, "密码修改失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastUtils.showToast(mContext, "密码修改失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// optBoolean gives false when IsError is absent, so a reply without that key is
				// handled as a success.
				if(!response.optBoolean("IsError")){
					ToastUtils.showToast(mContext, R.string.update_sussess);
					
					// The current activity is taken out of AppManager.activities before removeAll
					// is called. This screen is then closed by its own finish() after the login
					// screen has been started.
					Activity activity = AppManager.getInstance().getCurrentActivity();
					//注销掉之前登录的内容
					AppManager.activities.remove(activity);
					AppManager.getInstance().removeAll();
					//删除聯繫人
					DataSupport.deleteAll(MemberInfo.class);
					//刪除用戶的推送
					DataSupport.deleteAll(CustomMessage.class);
					//清空内存里面的值
					DFApplication.getInstance().setContactList(null);
					//清空当前设置的密码
					PrefsUtils.putString2(mContext, "password", "");

					//清除会话Cookie
					CookieSyncManager.createInstance(mContext);
					// createInstance must run before getInstance can be used; session cookies are
					// then removed so the old web session's cookies are gone before the next
					// login.
					CookieSyncManager.getInstance().startSync();
					CookieManager.getInstance().removeSessionCookie();

					Intent intent = new Intent(mContext,LoginActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					finish();
				}else{
					int code = response.optInt("ErrorCode");
					// ErrorCode 10000 leads to AccountUtils.logout instead of a message; any other
					// error code shows the server's Msg text as a toast.
					if(code == 10000){
						AccountUtils.logout(mContext);
					}else{
						String msg = response.optString("Msg");
						ToastUtils.showToast(ModifyPwdActivity.this, msg);
					}
				}
			}
		});
	}
}
