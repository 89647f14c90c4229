/*
 * Collects an email address and, once it is non-empty and passes EmailValidator, opens
 * RegisterCodeActivity with that address and the "type" extra this screen was started with. The
 * type is read once in onCreate and used twice: findById picks the title and tip text from it (4
 * and 5 each get their own wording, and any other value keeps the layout's text), and the submit
 * listener forwards it unchanged. The left top button only finishes the screen, and the right one
 * is hidden.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.util.EmailValidator;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.widget.EmailAutoCompleteTextView;

public class PersonEmailCodeActivity extends BaseActivity implements
		OnClickListener {
	private TextView top_btn_left;
	private TextView top_title;
	private TextView top_btn_right;
	private Button btn_submit;
	private EmailAutoCompleteTextView et_emailnum;
	/**
	 * Holds the text taken from the field on the latest submit tap; it is overwritten on every
	 * tap, even when validation then fails.
	 */
	String emailAddress;
	private TextView tv_code_tip;
	private Context mContext;
	/**
	 * Stays 0 when the starting intent carries no "type" extra, so neither title branch in
	 * findById matches.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_safeemailcode);
		mContext = this;
		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 0);
		}
		findById();

	}

	private void findById() {
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		top_title = (TextView) findViewById(R.id.top_title);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_emailnum = (EmailAutoCompleteTextView) findViewById(R.id.et_emailnum);
		// Combining the text class with the email variation gives the soft keyboard its email
		// layout.
		et_emailnum.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		tv_code_tip = (TextView) findViewById(R.id.tv_code_Tip);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_btn_left.setOnClickListener(this);
		top_btn_left.setText(getString(R.string.account));
		top_btn_right.setVisibility(View.GONE);
		// Submit has its own listener, so the activity's onClick only has to handle the back
		// button.
		btn_submit.setOnClickListener(submitListener);
		if (type == 4) {
			top_title.setText("绑定邮箱");
			tv_code_tip.setText("请输入你需要绑定的邮箱地址");
		} else if (type == 5) {
			top_title.setText("更换绑定邮箱");
			tv_code_tip.setText("请输入你需要绑定的新邮箱地址");
		}
	}

	/**
	 * Checks run in a fixed order: empty text shows one toast, and non-empty but invalid text
	 * shows another. Only valid text starts the code screen, and this screen stays open underneath
	 * it.
	 */
	View.OnClickListener submitListener = new View.OnClickListener() {
		public void onClick(View v) {
			emailAddress = et_emailnum.getText().toString();
			if (!TextUtils.isEmpty(emailAddress)) {
				if (EmailValidator.isValid(emailAddress)) {
					Intent intent = new Intent(mContext,
							RegisterCodeActivity.class);
					intent.putExtra("emailAddress", emailAddress);
					intent.putExtra("type", type);
					startActivity(intent);
				} else {
					ToastUtils.showToast(mContext, "请先输入合法的邮箱地址,获取验证码~");
				}
			} else {
				ToastUtils.showToast(mContext, "请先输入邮箱地址,获取验证码~");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_left:
			this.finish();
			break;

		default:
			break;
		}

	}
}
