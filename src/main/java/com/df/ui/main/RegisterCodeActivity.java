/*
 * Runs the verification-code step for binding, changing or unbinding a phone number or email
 * address. The step is picked by the integer type extra: 2 and 3 bind or change a phone, 4 and 5
 * an email, 6 and 7 unbind a phone or an email. onCreate requests a code unless one was sent to
 * the same target within the last minute, using the send time and target kept in
 * SharedPreferences. Submitting checks the entered code on the server, and only a valid code leads
 * to updateMobile or updateEmail, which update the cached MemberInfo and move on to
 * PersonAccountsafeView. A RegisterTimer countdown keeps the resend button's label and enabled
 * state in step.
 */
package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.df.ui.http.HttpHelper;
import com.df.ui.bean.LoginInfo;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.util.LogUtil;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RegisterCodeActivity extends BaseActivity {

	/**
	 * Operation code read from the intent, 0 when absent; 0 matches no branch, so no sndTo is sent
	 * and a valid code triggers neither update call.
	 */
	private int type = 0;
	private String phoneNum;// 手机号
	private String emailAddress;// 邮箱
	/**
	 * Last code typed by the user; only the emptiness check trims it, and the raw text is what
	 * gets sent.
	 */
	private String code;

	private EditText et_code;
	private TextView tv_code_tip;// 验证码已发送至+/- 号码，向注意查收！
	private Button btn_get_code_again;// 重新获取按钮
	private Button btn_submit;// 提交按钮

	private Context mContext;
	private LoginInfo loginInfo;
	private MemberInfo info;
	private TextView top_title;
	private TextView top_btn_right;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Epoch milliseconds of the last successful code send, persisted so the 60-second resend
	 * cooldown still applies after leaving and reopening the screen.
	 */
	private long recevied_code_time;
	/**
	 * Starting value given to RegisterTimer.startCountdown when the views are set up and on each
	 * manual resend; the listener shows each updated value in the resend label.
	 */
	private static long time = 60;
	private RegisterTimer registerTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_code);

		mContext = this;

		preferences = getSharedPreferences("AccessToken", MODE_PRIVATE);// 获取SharedPreferenced对象,实例化
		// Defaults to 0 when nothing is stored, so the first visit always passes the cooldown
		// check below.
		recevied_code_time = preferences.getLong("recevied_code_time", 0);

		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 0);
			phoneNum = getIntent().getStringExtra("phoneNum");
			emailAddress = getIntent().getStringExtra("emailAddress");

			// Email types 4, 5 and 7 target the address and all others the phone; the success
			// handler saves the same choice as recevied_code_to, so this comparison matches like
			// with like.
			String sndTo = (type == 4 || type == 5 || type == 7) ? emailAddress : phoneNum;
			// A new code is requested when more than 60 000 ms have passed or the target differs.
			// Example: after a send to one number at T, reopening at T+30 s for the same number
			// skips the request, while a different number, or reopening at T+61 s, sends one.
			if (System.currentTimeMillis() - recevied_code_time > 60 * 1000
					|| !TextUtils.equals(sndTo, preferences.getString("recevied_code_to", null))) {
				// 获取验证码
				getMobileCodeTask(type);
			}
		}

		findById();
		onClickListener();

		loginInfo = UserUtil.getLoginInfo(mContext);
		info = UserUtil.getMemberInfo(mContext);
	}

	/**
	 * Only the first successful send in this activity instance writes the masked target into the
	 * tip; later resends leave that text unchanged.
	 */
	private boolean isFirst = true;

	private void findById() {
		registerTimer = RegisterTimer.getInstance();
		// The countdown starts here, before any send response has arrived, so resend starts out
		// counting down.
		registerTimer.startCountdown(time);

		findViewById(R.id.top_btn_left).setVisibility(View.GONE);
		findViewById(R.id.top_btn_left1).setVisibility(View.VISIBLE);
		top_title = (TextView) findViewById(R.id.top_title);
		btn_get_code_again = (Button) findViewById(R.id.btn_get_code_again);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setText("确定");
		et_code = (EditText) findViewById(R.id.et_code);
		tv_code_tip = (TextView) findViewById(R.id.tv_code_tip);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_btn_right.setVisibility(View.GONE);

		// Titles follow the type codes; any type outside 2 to 7 keeps the layout's default title.
		if (type == 2) {
			top_title.setText("绑定手机号");
		} else if (type == 3) {
			top_title.setText("更换绑定手机号");
		} else if (type == 4) {
			top_title.setText("绑定邮箱");
		} else if (type == 5) {
			top_title.setText("更换绑定邮箱");
		} else if (type == 6) {
			top_title.setText("解除手机绑定");
		} else if (type == 7) {
			top_title.setText("解除邮箱绑定");
		}

		// Placeholder until a send response in getMobileCodeTask replaces it.
		tv_code_tip.setText("正在获取验证码....");

	}

	private void onClickListener() {

		findViewById(R.id.top_btn_left1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				code = et_code.getText().toString();
				if (code.trim().equals("")) {
					ToastUtil.show(mContext, "验证码不能为空~");
				} else {
					// 校验验证码
					checkMobileCodeTask(code);
				}
			}
		});

		// 从新获取
		btn_get_code_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests a new code, disables the button until timeEnd re-enables it, and
				// restarts the countdown; a failed send re-enables it earlier from the response
				// handlers.
				getMobileCodeTask(type);
				btn_get_code_again.setEnabled(false);
				registerTimer.startCountdown(time);
			}
		});

		// Each update appends the remaining value to the resend label; timeEnd drops the number
		// and re-enables the button.
		registerTimer.setListener(new RegisterTimer.TimeListener() {

			@Override
			public void update(long time) {
				btn_get_code_again.setText("重新获取验证码 " + time);
			}

			@Override
			public void timeEnd() {
				btn_get_code_again.setText("重新获取验证码 ");
				btn_get_code_again.setEnabled(true);
			}
		});
	}

	// 获取手机验证码
	private void getMobileCodeTask(final int type) {
		// 绑定手机或邮箱时获取验证码，解绑时(6、7)使用解绑接口
		String stringUrl = "https://api.example/account/GetBindAccountCode";
		// Unbind types 6 and 7 use the unbind-code endpoint; every other type, 0 included, uses
		// the bind-code endpoint.
		if (type == 6 || type == 7) {
			stringUrl = "https://api.example/account/GetUnBindAccountCode";
		}

		RequestParams params = new RequestParams();
		// sndTo carries the target; type 0 matches neither branch and sends no sndTo at all.
		if (type == 2 || type == 3 || type == 6) {
			params.put("sndTo", phoneNum);
		} else if (type == 4 || type == 5 || type == 7) {
			params.put("sndTo", emailAddress);
		}

		HttpHelper.request(stringUrl, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(
							int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogUtil.i("code==" + response);
						// optBoolean gives false when IsError is missing, so a response without
						// that key is treated as a successful send.
						boolean isError = response.optBoolean("IsError");
						if (isError) {
							String Msg = response.optString("Msg");
							if (!TextUtils.isEmpty(Msg)) {
								ToastUtil.show(mContext, "获取验证码失败," + Msg);
								tv_code_tip.setText("获取验证码失败," + Msg);
							} else {
								ToastUtil.show(mContext, "获取验证码失败,请重试！");
								tv_code_tip.setText("获取验证码失败,请重试！");
							}
							btn_get_code_again.setEnabled(true);
						} else {
							// On success the send time and target are saved with commit, which
							// writes synchronously, so the cooldown check in onCreate sees them on
							// the next open.
							recevied_code_time = System.currentTimeMillis();
							editor = preferences.edit();
							editor.putLong("recevied_code_time",
									recevied_code_time);
							editor.putString("recevied_code_to",
									(type == 4 || type == 5 || type == 7) ? emailAddress : phoneNum);
							editor.commit();

							if (isFirst) {
								isFirst = false;
								String phoneAndEmail = "";
								// Phone types keep the first three characters and everything from
								// index 7, e.g. 13812345678 becomes 138****5678. Email types 4 and
								// 5 replace the part before @, e.g. name@domain becomes
								// ****@domain. Unbind types 6 and 7 leave the string empty.
								if (type == 2 || type == 3) {
									// 隐藏号码
									phoneAndEmail = phoneNum.substring(0, 3) + "****"
											+ phoneNum.substring(7);
								} else if (type == 4 || type == 5) {
									// 隐藏邮箱
									phoneAndEmail = emailAddress
											.replace(emailAddress.split("@")[0], "****");
								}
								tv_code_tip.setText("验证码已发送至" + phoneAndEmail
										+ "，请注意查收。");
							}
						}
					}

					// Both onFailure overloads, for a JSON error body and for a raw string body,
					// show the same retry message and re-enable resend before the countdown ends.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						LogUtil.i("code errorResponse==" + errorResponse);
						ToastUtil.show(mContext, "获取验证码失败,请重试！");
						tv_code_tip.setText("获取验证码失败,请重试！");
						btn_get_code_again.setEnabled(true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						ToastUtil.show(mContext, "获取验证码失败,请重试！");
						tv_code_tip.setText("获取验证码失败,请重试！");
						btn_get_code_again.setEnabled(true);
					};

				});
	}

	// 校验手机验证码
	private void checkMobileCodeTask(String code) {
		RequestParams params = new RequestParams();
		// Only the code is sent; neither the target nor the type is part of this check.
		params.put("Code", code);
		HttpHelper.request(
				"https://api.example/account/IsValidCode", params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogUtil.d("response==" + response);
						boolean isError = response.optBoolean("IsError");
						if (isError) {
							ToastUtil.show(mContext, "您输入的验证码不正确,请重新输入!");
						} else {
							// A valid code is routed by type: phone types 2, 3 and 6 to
							// updateMobile, email types 4, 5 and 7 to updateEmail.
							if (type == 2 || type == 3 || type == 6) {
								updateMobile(type);
							} else if (type == 4 || type == 5 || type == 7) {
								updateEmail(type);
							}
						}
					}

					// Transport and non-JSON failures show the same wrong-code message as a
					// rejected code.
					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						LogUtil.d("errorResponse==" + errorResponse);
						ToastUtil.show(mContext, "您输入的验证码不正确,请重新输入!");
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						ToastUtil.show(mContext, "您输入的验证码不正确,请重新输入!");
					};

				});
	}

	// 修改手机
	private void updateMobile(final int type) {
		RequestParams params = new RequestParams();
		// loginInfo and info come from the end of onCreate and are read here only after the code
		// check has succeeded.
		params.put("id", loginInfo.getMemberId());
		params.put("Mobile", phoneNum);
		String url = "https://api.example/api/Member/UpdateMobile";
		// Type 6 switches to the remove endpoint but still sends the current phone number as
		// Mobile.
		if (type == 6) {
			url = "https://api.example/api/Member/RemoveMobile";
		}
		HttpHelper.request( url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(
							int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogUtil.d("response==" + response);
						boolean isError = response.optBoolean("IsError");
						String Msg = "";
						if (isError) {
							int ErrorCode = response.optInt("ErrorCode");
							// ErrorCode 10000 goes to UserUtil.handleSessionError instead of a
							// toast; other errors show the server Msg after a type-specific
							// prefix.
							if (ErrorCode == 10000) {
								UserUtil.handleSessionError(mContext);
							} else {
								Msg = response.optString("Msg");
								if (type == 2) {
									ToastUtil.show(mContext, "绑定失败 " + Msg);
								} else if (type == 3) {
									ToastUtil.show(mContext, "更换绑定失败 " + Msg);
								} else if (type == 6) {
									ToastUtil.show(mContext, "解除绑定失败 " + Msg);
								}
							}
						} else {
							// The local MemberInfo is changed and saved with updateAll to match
							// the server: the new number for types 2 and 3, an empty string for
							// type 6.
							if (type == 2) {
								ToastUtil.show(mContext, "绑定成功!");
								info.setMobile(phoneNum);
								info.updateAll();
							} else if (type == 3) {
								ToastUtil.show(mContext, "更换绑定成功!");
								info.setMobile(phoneNum);
								info.updateAll();
							} else if (type == 6) {
								ToastUtil.show(mContext, "解除绑定成功!");
								info.setMobile("");
								info.updateAll();
							}
							// After any success the account safety screen is started and this
							// activity is finished.
							Intent intent = new Intent(mContext,
									PersonAccountsafeView.class);
							startActivity(intent);
							finish();
						}
					}

					// HTTP failures show only a type-specific failure toast, without any server
					// message.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						LogUtil.d("errorResponse==" + errorResponse);
						if (type == 2) {
							ToastUtil.show(mContext, "绑定失败!");
						} else if (type == 3) {
							ToastUtil.show(mContext, "更换绑定失败!");
						} else if (type == 6) {
							ToastUtil.show(mContext, "解除绑定失败!");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						if (type == 2) {
							ToastUtil.show(mContext, "绑定失败!");
						} else if (type == 3) {
							ToastUtil.show(mContext, "更换绑定失败!");
						} else if (type == 6) {
							ToastUtil.show(mContext, "解除绑定失败!");
						}
					};

				});
	}

	// 修改邮箱
	private void updateEmail(final int type) {
		RequestParams params = new RequestParams();
		params.put("id", loginInfo.getMemberId());
		params.put("Email", emailAddress);
		String url = "https://api.example/api/member/UpdateEmail";
		// Mirrors updateMobile for the email types: 7 uses the remove endpoint, 4 and 5 the update
		// endpoint, and ErrorCode 10000 gets the same session handling.
		if (type == 7) {
			url = "https://api.example/api/member/RemoveEmail";
		}
		HttpHelper.request(url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(
							int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogUtil.d("response==" + response);
						boolean isError = response.optBoolean("IsError");
						String Msg = "";
						if (isError) {
							int ErrorCode = response.optInt("ErrorCode");
							if (ErrorCode == 10000) {
								UserUtil.handleSessionError(mContext);
							} else {
								Msg = response.optString("Msg");
								if (type == 4) {
									ToastUtil.show(mContext, "绑定失败 " + Msg);
								} else if (type == 5) {
									ToastUtil.show(mContext, "更换绑定失败 " + Msg);
								} else if (type == 7) {
									ToastUtil.show(mContext, "解除绑定失败 " + Msg);
								}
							}
						} else {
							// Types 4 and 5 store the new address locally, while type 7 clears it
							// to an empty string.
							if (type == 4) {
								ToastUtil.show(mContext, "绑定成功!");
								info.setEmail(emailAddress);
								info.updateAll();
							} else if (type == 5) {
								ToastUtil.show(mContext, "更换绑定成功!");
								info.setEmail(emailAddress);
								info.updateAll();
							} else if (type == 7) {
								ToastUtil.show(mContext, "解除绑定成功!");
								info.setEmail("");
								info.updateAll();
							}
							Intent intent = new Intent(mContext,
									PersonAccountsafeView.class);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						LogUtil.d("errorResponse==" + errorResponse);
						if (type == 4) {
							ToastUtil.show(mContext, "绑定失败!");
						} else if (type == 5) {
							ToastUtil.show(mContext, "更换绑定失败!");
						} else if (type == 7) {
							ToastUtil.show(mContext, "解除绑定失败!");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						LogUtil.d("responseString==" + responseString);
						if (type == 4) {
							ToastUtil.show(mContext, "绑定失败!");
						} else if (type == 5) {
							ToastUtil.show(mContext, "更换绑定失败!");
						} else if (type == 7) {
							ToastUtil.show(mContext, "解除绑定失败!");
						}
					};

				});
	}

}
