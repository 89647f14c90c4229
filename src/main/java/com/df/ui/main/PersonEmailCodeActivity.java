/*
 * Collects an email address to bind, checks that it is non-empty and passes
 * CommonUtil.isValidEmail, then opens RegisterCodeActivity with the address and the type the
 * screen was started with. That type sets the title and hint: 4 for binding, 5 for changing the
 * bound address.
 */
package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.df.ui.util.CommonUtil;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.EmailAutoCompleteTextView;
import com.calretor.office.R;

public class PersonEmailCodeActivity extends BaseActivity implements View.OnClickListener {

	private TextView top_btn_left, top_btn_right, top_title, tv_code_tip;
	private Button btn_submit;
	private EmailAutoCompleteTextView et_emailnum;
	private int type;
	private Context mContext;
	String emailAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_safeemailcode);
		mContext = this;
		if (getIntent() != null){
			// Defaults to 0 when the extra is absent. Types other than 4 or 5 leave the title and
			// hint text from the layout.
			type = getIntent().getIntExtra("type", 0);
		}
		findById();
	}

	private void findById() {
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		top_title = (TextView) findViewById(R.id.top_title);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_emailnum = (EmailAutoCompleteTextView) findViewById(R.id.et_emailnum);
		et_emailnum.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		tv_code_tip = (TextView) findViewById(R.id.tv_code_Tip);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_btn_left.setOnClickListener(this);

		top_btn_left.setText(getString(R.string.account));
		top_btn_right.setVisibility(View.GONE);
		btn_submit.setOnClickListener(submitListener);

		if (this.type == 4) {
			top_title.setText("绑定邮箱");
			tv_code_tip.setText("请输入你需要绑定的邮箱地址");
		} else if (this.type == 5) {
			top_title.setText("更换绑定邮箱");
			tv_code_tip.setText("请输入你需要绑定的新邮箱地址");
		}
	}

	/**
	 * Initialised with the instance, before onCreate, so it exists when findById attaches it to
	 * the submit button.
	 */
	View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The address is used untrimmed, so surrounding spaces go to isValidEmail and onward
			// as typed.
			emailAddress = et_emailnum.getText().toString();

			if (!TextUtils.isEmpty(emailAddress)) {
				if (CommonUtil.isValidEmail(emailAddress)) {
					Intent regIntent = new Intent(mContext,
							RegisterCodeActivity.class);
					regIntent.putExtra("emailAddress", emailAddress);
					regIntent.putExtra("type", type);
					startActivity(regIntent);
				} else {
                    ToastUtil.showToast(mContext, "请先输入合法的邮箱地址,获取验证码~");
				}
			} else {
                ToastUtil.showToast(mContext, "请先输入邮箱地址,获取验证码~");
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the back button routes here; the submit button has its own listener.
		switch (v.getId()) {
		case R.id.top_btn_left:
			finish();
			break;
		default:
			break;
		}
	}
}
