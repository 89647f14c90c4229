/*
 * Edits the member's self-introduction. onCreate puts the stored description into the text box and
 * keeps a copy, and save compares the box against that copy. Unchanged text closes the screen with
 * a success toast and makes no network call. Changed text is posted along with the member id and
 * token. On a reply without an error flag, the new text is written to preferences under
 * "description" and the screen closes. The right top button and the bottom button both call save,
 * and the left top button just finishes.
 */
package com.calretor.office.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PersonIntro extends BaseActivity implements OnClickListener {
	private View top_panel;
	private TextView top_btn_left;
	private TextView top_title;
	private TextView top_btn_right;
	private Context mContext;
	private EditText et_intro;
	private Button btn_save;
	private String description;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_intro);
		setUpView();
		mContext = this;
		// Filled from the stored description once, so text typed before leaving the app stays.
		description = AccountUtils.getDescription(mContext);
		et_intro.setText(description);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setUpView() {
		top_panel = this.findViewById(R.id.home_top);
		top_btn_left = (TextView) this.findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) this.findViewById(R.id.top_btn_right);
		top_btn_right.setText("保存");
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_title.setText("编辑个人介绍");
		et_intro = (EditText) this.findViewById(R.id.et_intro);
		btn_save = (Button) this.findViewById(R.id.btn_save);
		top_btn_left.setOnClickListener(this);
		top_btn_right.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_left:
			this.finish();
			break;
		case R.id.top_btn_right:
			save();
			break;
		case R.id.btn_save:
			save();
			break;
		}

	}

	private void save() {
		// The comparison is exact, so even a change in trailing spaces counts as an edit and
		// triggers the request.
		if (et_intro.getText().toString().equals(description)) {
			ToastUtils.showToast(mContext, "修改成功!");
			this.finish();
		} else {
			// A new dialog is built for each save. It is shown from onStart and dismissed in every
			// callback below.
			final ProgressDialog progressDialog = new ProgressDialog(mContext,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在处理中...");
			String url = "https://www.workspace.example/api/member/UpdateDescription";
			RequestParams params = new RequestParams();
			params.put("id", AccountUtils.getMemberId(mContext));
			params.put("description", et_intro.getText().toString());
			// The token travels as a form field whose value is "authentication " followed by the
			// token, not as an HTTP header.
			params.put("auth",
					"authentication " + AccountUtils.getToken(mContext));
			HttpHelper.post(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					progressDialog.show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// Dismissing only while the activity is not finishing avoids touching a dialog
					// whose window is already being torn down.
					if (!isFinishing() && progressDialog != null) {
						progressDialog.dismiss();
					}
					// optBoolean gives false when "IsError" is absent, so a reply without that key
					// is treated as success.
					boolean error = response.optBoolean("IsError");
					if (error) {
						String msg = response.optString("Msg");
						ToastUtils.showToast(PersonIntro.this, "修改失败 " + msg);
					} else {
						ToastUtils.showToast(mContext, "修改成功!");
						// Stores the box's text as it is when the reply arrives, which is what the
						// next visit will load as the baseline.
						PrefsUtils.putString2(mContext, "description",
								et_intro.getText().toString());
						finish();
					}
				}

				// This overload handles failures that come with a JSON body, and the next one
				// handles a plain-text body. Both keep the screen open so the user can retry.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					if (!isFinishing() && progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToast(mContext, "修改失败!");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String string, Throwable throwable) {
					super.onFailure(statusCode, headers, string, throwable);
					if (!isFinishing() && progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToast(mContext, "修改失败!");
				}
			});
		}

	}

}
