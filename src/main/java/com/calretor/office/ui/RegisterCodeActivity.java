/*
 * Runs the verification-code step for binding, changing or unbinding a phone number or email
 * address, with the operation chosen by the intent's type. onCreate reads the type and target,
 * then requests a code unless preferences show one was sent to the same type and target within the
 * last 60 seconds. Submit posts the typed code for checking. A valid code makes updateMobile or
 * updateEmail perform the account change and then open AccountSafeActivity. A shared
 * CountdownManager gates the resend button: its listener re-enables the button on finish, and
 * failed code requests re-enable it early.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RegisterCodeActivity extends BaseActivity{
	private Context mContext;
	private String phoneNum,code,emailAddress;
	private EditText et_code;
	private CountdownManager registerTimer;
	/**
	 * Countdown length handed to CountdownManager.start on create and on each resend; static, so
	 * every instance shares it.
	 */
	private  static long time = 60; 
	private Button btn_get_code_again,btn_submit;
	/**
	 * Operation code from the intent: 2 and 3 send to phoneNum, 4 and 5 to emailAddress, 6 and 7
	 * unbind phone and email. Any other value sends no target and triggers no update after a valid
	 * code.
	 */
	private int type; 
	private TextView tv_code_tip;
	/**
	 * Only the first successful code request replaces the tip with the masked target; later
	 * successful resends leave the tip as it is.
	 */
	private boolean isFirst = true;
	private TextView top_btn_right;
	private TextView top_title;
	//以下两个功能使验证码在60s内获取过 如果活动在60s内反复被打开就不再次获取验证码
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Epoch millis of the last successful code request, read back on create to decide whether a
	 * new request is needed.
	 */
	private long recevied_code_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_code);
		this.mContext = this;
		preferences = getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
		//获取上次获取验证码的时间
		recevied_code_time = preferences.getLong("recevied_code_time", 0);
		if (getIntent() != null) {
			
			// Defaults to 0 when absent, which matches none of the type branches below.
			type = getIntent().getIntExtra("type", 0);
			phoneNum = getIntent().getStringExtra("phoneNum");
			emailAddress = getIntent().getStringExtra("emailAddress");
			//当距离上次获取验证码时间大于60S时 重新获取
			if ((System.currentTimeMillis()-recevied_code_time)>(60*1000)
					|| !codeTarget().equals(preferences.getString("recevied_code_target", ""))) {
				// Requests if either the 60 s window has passed or the stored target differs. For
				// example, a code sent 20 s ago to another number still triggers a new request.
				// The stored default of 0 makes the first run always request.
				getMobileCodeTask(type);
			}
		}
		findById();
		onClickListener();
	}

	/**
	 * Key tying a stored send time to one operation and destination. For example, type 2 with
	 * phone 13812345678 and no email extra gives "2|13812345678|null", because concatenating a
	 * null String yields "null".
	 */
	private String codeTarget() {
		return type + "|" + phoneNum + "|" + emailAddress;
	}

	/**
	 * Binds views, starts the shared countdown and titles the page by type. It must run before
	 * onClickListener, which uses the fields set here. The countdown starts even when onCreate
	 * skipped the request.
	 */
	private void findById() {
		registerTimer = CountdownManager.getInstance();
		registerTimer.start(time);
		findViewById(R.id.top_btn_left).setVisibility(View.GONE);
		findViewById(R.id.top_btn_left1).setVisibility(View.VISIBLE);
		top_title = (TextView)findViewById(R.id.top_title);
		btn_get_code_again = (Button)findViewById(R.id.btn_get_code_again);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setText("确定");
		et_code = (EditText)findViewById(R.id.et_code);
		tv_code_tip = (TextView)findViewById(R.id.tv_code_tip);
		top_btn_right= (TextView)findViewById(R.id.top_btn_right);
		top_btn_right.setVisibility(View.GONE);
		if (type == 2) {
			top_title.setText("绑定手机号");
		}else if (type == 3) {
			top_title.setText("更换绑定手机号");
		}else if (type == 4) {
			top_title.setText("绑定邮箱");
		}else if (type == 5) {
			top_title.setText("更换绑定邮箱");
		}else if (type == 6) {
			top_title.setText("解除手机绑定");
		}else if (type == 7) {
			top_title.setText("解除邮箱绑定");
		}
		tv_code_tip.setText("正在获取验证码....");
	}
	/**
	 * Needs registerTimer and the buttons already assigned by findById; the countdown listener
	 * drives the resend button's label and enabled state.
	 */
	private void onClickListener() {
		findViewById(R.id.top_btn_left1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				code = et_code.getText().toString(); 
				// Whitespace-only input is rejected locally; otherwise the untrimmed text is sent
				// as typed.
				if (code.trim().equals("")) {
					ToastUtils.show(mContext, "验证码不能为空~");
				}else {
					checkMobileCodeTask(code);
				}
			}
		});
		btn_get_code_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMobileCodeTask(type);
				// Disabled at once, so the countdown decides when the next resend is allowed
				// unless a failure handler re-enables it sooner.
				btn_get_code_again.setEnabled(false);
				registerTimer.start(time);
			}
		});
		registerTimer.setListener(new CountdownManager.CountdownListener() {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_get_code_again.setText("重新获取验证码 " + millisUntilFinished);
			}
			@Override
			public void onFinish() {
				btn_get_code_again.setText("重新获取验证码 ");
				btn_get_code_again.setEnabled(true);
			}
		});
	}
	/**
	 * 请求获取验证码
	 */
	private void getMobileCodeTask(int type) {
		// Posts the target as sndTo plus the auth token, and types 6 and 7 switch to the unbind
		// endpoint. Success is judged by the IsError flag in the JSON body, and only success
		// stores the send time and target.
		String url = "https://www.office.example/account/GetBindAccountCode";
		if (type == 6 || type == 7) {
			url = "https://www.office.example/account/GetUnBindAccountCode";
		}
		RequestParams params = new RequestParams();
		if (type == 2 || type == 3 || type == 6) {
			params.put("sndTo",phoneNum);
		}else if (type == 4 || type == 5 || type == 7) {
			params.put("sndTo",emailAddress);
		}
		params.put("auth", "authentication "+ AccountUtils.getToken(mContext));
		HttpHelper.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logInfo("code=="+response);
				// A body without IsError counts as success, since optBoolean defaults to false.
				if (response.optBoolean("IsError")) {
					String msg = response.optString("Msg");
					if (!TextUtils.isEmpty(msg)) {
						ToastUtils.show(mContext, "获取验证码失败,"+msg);
						tv_code_tip.setText("获取验证码失败,"+msg);
					}else {
						ToastUtils.show(mContext, "获取验证码失败,请重试！");
						tv_code_tip.setText("获取验证码失败,请重试！");
					}
					// Re-enabling lets the user retry without waiting for the countdown to end.
					btn_get_code_again.setEnabled(true);
				}else {
					//记录获取到验证码的时间
					recevied_code_time = System.currentTimeMillis();
					// Time and target are saved together so the check in onCreate compares a
					// matching pair; commit writes synchronously before returning.
					editor = preferences.edit();
					editor.putLong("recevied_code_time", recevied_code_time);
					editor.putString("recevied_code_target", codeTarget());
					editor.commit();
					if (isFirst) {
						isFirst = false;
						String temp = "";
						if (type == 2 || type == 3) {
							// Masks characters 3–6, so "13812345678" becomes "138****5678". The
							// number needs at least 7 characters or substring throws.
							temp = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
						}else if (type == 4 || type == 5) {
							int at = emailAddress.indexOf("@");
							temp = "****" + (at < 0 ? "" : emailAddress.substring(at));
						}
						tv_code_tip.setText("验证码已发送至"+temp+"，请注意查收。");
					}
				}
			}
			
			// The two onFailure overloads handle JSON and non-JSON error bodies and reset the tip
			// and button in the same way.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				AppLog.logInfo("code errorResponse=="+errorResponse);
				ToastUtils.show(mContext, "获取验证码失败"+",请重试！");
				tv_code_tip.setText("获取验证码失败"+",请重试！");
				btn_get_code_again.setEnabled(true);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable e) {
				super.onFailure(statusCode, headers, responseString, e);
				ToastUtils.show(mContext, "获取验证码失败"+",请重试！");
				tv_code_tip.setText("获取验证码失败"+",请重试！");
				btn_get_code_again.setEnabled(true);
			}
		});
	}

	/**
	 * 验证验证码
	 */
	private void checkMobileCodeTask(String code){
		// The request carries only the code and token, with no target; on success the follow-up
		// request is picked by type.
		RequestParams params = new RequestParams();
		params.put("Code", code);
		params.put("auth", "authentication "+ AccountUtils.getToken(mContext));
		HttpHelper.post("https://www.office.example/account/IsValidCode", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logDebug("response=="+response);
				// Any failure, including network or non-JSON errors below, is reported to the user
				// as a wrong code.
				if (response.optBoolean("IsError")) {
					ToastUtils.show(mContext, "您输入的验证码不正确,请重新输入!");
				}else {
					if (type == 2 || type == 3 || type == 6) {
						updateMobile(type);
					}else if (type == 4 || type == 5 || type == 7) {
						updateEmail(type);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, error, errorResponse);
				AppLog.logDebug("errorResponse=="+errorResponse);
				ToastUtils.show(mContext, "您输入的验证码不正确,请重新输入!");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable e) {
				super.onFailure(statusCode, headers, responseString, e);
				ToastUtils.show(mContext, "您输入的验证码不正确,请重新输入!");
			}
		});
	}
	/**
	 * 更新会员手机绑定
	 */
	private void updateMobile(final int type){
		// Sends member id, number and token; type 6 posts the same fields to the remove endpoint
		// instead.
		RequestParams params = new RequestParams();
		params.put("id", AccountUtils.getMemberId(mContext));
		params.put("Mobile", phoneNum);
		String url = "https://www.office.example/api/Member/UpdateMobile";
		if (type == 6) {
			url = "https://www.office.example/api/Member/RemoveMobile";
		}
		params.put("auth", "authentication "+ AccountUtils.getToken(mContext));
		HttpHelper.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logDebug("response=="+response);
				if (response.optBoolean("IsError")) {
					// ErrorCode 10000 logs the user out instead of showing the server message.
					if (response.optInt("ErrorCode") == 10000) {
						AccountUtils.logout(mContext);
					}else {
						String errorMsg = response.optString("Msg");
						if (type ==  2) {
							ToastUtils.show(mContext, "绑定失败 "+errorMsg);
						}else if (type == 3) {
							ToastUtils.show(mContext, "更换绑定失败 "+errorMsg);
						}else if (type == 6) {
							ToastUtils.show(mContext, "解除绑定失败 "+errorMsg);
						}
					}
				}else {
					if (type == 2) {
						ToastUtils.show(mContext, "绑定成功!");
						//更新SharedPreferences中的存储信息
						PrefsUtils.putString2(mContext, "mobile", phoneNum);
					}else if (type == 3) {
						ToastUtils.show(mContext, "更换绑定成功!");
						PrefsUtils.putString2(mContext, "mobile", phoneNum);//更新
					}else if (type == 6) {
						ToastUtils.show(mContext, "解除绑定成功!");
						PrefsUtils.putString2(mContext, "mobile", "");//更新为空
					}
					// On success the stored mobile value is already updated before the account
					// screen opens and this activity finishes.
					Intent intent = new Intent(mContext, AccountSafeActivity.class);
					startActivity(intent);
					finish();
				}
			}
			// No server message is shown here, only a generic failure toast chosen by type.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				AppLog.logDebug("errorResponse=="+errorResponse);
				if (type ==  2) {
					ToastUtils.show(mContext, "绑定失败!");
				}else if (type == 3) {
					ToastUtils.show(mContext, "更换绑定失败!");
				}else if (type == 6) {
					ToastUtils.show(mContext, "解除绑定失败!");
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable e) {
				super.onFailure(statusCode, headers, responseString, e);
				if (type ==  2) {
					ToastUtils.show(mContext, "绑定失败!");
				}else if (type == 3) {
					ToastUtils.show(mContext, "更换绑定失败!");
				}else if (type == 6) {
					ToastUtils.show(mContext, "解除绑定失败!");
				}
			}
		});
	}
	/**
	 * 更新会员邮箱绑定
	 */
	private void updateEmail(final int type){
		// Mirrors updateMobile for email: types 4 and 5 update and store emailAddress, and type 7
		// posts to the remove endpoint and clears the stored email.
		RequestParams params = new RequestParams();
		params.put("id", AccountUtils.getMemberId(mContext));
		params.put("Email", emailAddress);
		String url = "https://www.office.example/api/member/UpdateEmail";
		if (type == 7) {
			url = "https://www.office.example/api/member/RemoveEmail";
		}
		params.put("auth", "authentication "+ AccountUtils.getToken(mContext));
		HttpHelper.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logDebug("response=="+response);
				if (response.optBoolean("IsError")) {
					// ErrorCode 10000 logs the user out; other errors show the server's Msg after
					// a prefix chosen by type.
					if (response.optInt("ErrorCode") == 10000) {
						AccountUtils.logout(mContext);
					}else {
						String errorMsg = response.optString("Msg");
						if (type ==  4) {
							ToastUtils.show(mContext, "绑定失败 "+errorMsg);
						}else if (type == 5) {
							ToastUtils.show(mContext, "更换绑定失败 "+errorMsg);
						}else if (type == 7) {
							ToastUtils.show(mContext, "解除绑定失败 "+errorMsg);
						}
					}
				}else {
					if (type == 4) {
						ToastUtils.show(mContext, "绑定成功!");
						PrefsUtils.putString2(mContext, "email", emailAddress);
					}else if (type == 5) {
						ToastUtils.show(mContext, "更换绑定成功!");
						PrefsUtils.putString2(mContext, "email", emailAddress);
					}else if (type == 7) {
						ToastUtils.show(mContext, "解除绑定成功!");
						PrefsUtils.putString2(mContext, "email", "");
					}
					// Like the phone path, success moves to the account screen and closes this
					// page.
					Intent intent = new Intent(mContext, AccountSafeActivity.class);
					startActivity(intent);
					finish();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				AppLog.logDebug("errorResponse=="+errorResponse);
				if (type ==  4) {
					ToastUtils.show(mContext, "绑定失败!");
				}else if (type == 5) {
					ToastUtils.show(mContext, "更换绑定失败!");
				}else if (type == 7) {
					ToastUtils.show(mContext, "解除绑定失败!");
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable e) {
				super.onFailure(statusCode, headers, responseString, e);
				AppLog.logDebug("responseString=="+responseString);
				if (type ==  4) {
					ToastUtils.show(mContext, "绑定失败!");
				}else if (type == 5) {
					ToastUtils.show(mContext, "更换绑定失败!");
				}else if (type == 7) {
					ToastUtils.show(mContext, "解除绑定失败!");
				}
			}
		});
	}
}
