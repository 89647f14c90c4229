/*
 * Lets the signed-in user edit a self-introduction and send it to the server. onCreate loads the
 * login info and fills the editor. The back button finishes the screen, and both the title-bar
 * save button and btn_save call save. save skips the request when the text is unchanged; otherwise
 * it posts the member id and new text, and on a successful reply writes the text into the local
 * LoginInfo and persists it before closing.
 */
package com.df.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.df.ui.http.HttpHelper;
import com.df.ui.bean.LoginInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserUtil;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PersonIntro extends BaseActivity implements View.OnClickListener {

	private EditText et_intro;
	private Button btn_save;
	private View top_panel;
	private TextView top_btn_left, top_btn_right, top_title;
	private LoginInfo info;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_intro);
		setUpView();
		// mContext is set after setUpView, which does not use it, but before save and the response
		// callbacks read it.
		mContext = this;
		info = UserUtil.getLoginInfo(mContext);
		// Filled from the stored description once, so text typed before leaving the app stays.
		et_intro.setText(info.getDescription());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setUpView() {
		top_panel = findViewById(R.id.home_top);
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_btn_right.setText("保存");
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_title.setText("编辑个人介绍");

		et_intro = (EditText) findViewById(R.id.et_intro);
		btn_save = (Button) findViewById(R.id.btn_save);

		top_btn_left.setOnClickListener(this);
		top_btn_right.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			save();
			break;
		case R.id.top_btn_left:
			finish();
			break;
		case R.id.top_btn_right:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		// Unchanged text counts as success without a network call: the same success toast shows
		// and the screen closes.
		if (et_intro.getText().toString().equals(info.getDescription())) {
			ToastUtil.show(mContext, "修改成功!");
			finish();
		} else {
			// The dialog is created here but shown only in onStart, and it is cancelled first in
			// both onSuccess and onFailure.
			final Dialog loadingDialog = new LoadingDialog().create(mContext,
					"加载中...");
			RequestParams params = new RequestParams();
			params.put("id", info.getMemberId());
			params.put("description", et_intro.getText().toString());
			HttpHelper.post("https://api.office.example/api/member/UpdateDescription", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							loadingDialog.show();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							loadingDialog.cancel();
							// A reply with IsError true is a rejection from the server. ErrorCode
							// 10000 sends the user through UserUtil.reLogin; any other code shows
							// the server's Msg after the failure text and keeps the editor open.
							if (response.optBoolean("IsError")) {
								if (response.optInt("ErrorCode") == 10000) {
									UserUtil.reLogin(mContext);
								} else {
									String msg = response.optString("Msg");
									ToastUtil.show(PersonIntro.this, "修改失败 "
											+ msg);
								}
							} else {
								ToastUtil.show(mContext, "修改成功!");
								// The new text is copied into info and saved with updateAll only
								// on success, so a rejected or failed request leaves the stored
								// description as it was.
								info.setDescription(et_intro.getText()
										.toString());
								info.updateAll();
								finish();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable e, JSONObject response) {
							super.onFailure(statusCode, headers, e, response);
							loadingDialog.cancel();
							// A transport or HTTP failure only shows a toast; the typed text stays
							// in the editor so the user can retry.
							ToastUtil.show(mContext, "修改失败!");
						}
					});

		}
	}
}
