/*
 * Collects a phone number for binding (type 2) or for changing the bound number (type 3). The
 * number must be non-empty and pass CommonUtil.isMobileNumber, and then RegisterCodeActivity is
 * started with the number and type so it can request and verify the code. Here the type only picks
 * the title, tip and hint, and it is forwarded unchanged.
 */
package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.df.ui.util.CommonUtil;
import com.df.ui.util.ToastUtil;
import com.calretor.office.R;

public class RegisterPhoneNumActivity extends BaseActivity {

	private int type;// 2：绑定手机号 3：更换绑定手机号
	private String phoneNum;

	private TextView tv_code_Tip;// 请输入你需要绑定的手机号等。。。。

	private EditText et_phoneNum;
	private Button btn_get_code;

	private TextView top_title;
	private TextView top_btn_right;
	private TextView top_btn_left;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_phonenum);
		mContext = this;
		// Defaults to 0 when the extra is missing, and 0 falls to the switch's default case below.
		type = getIntent().getIntExtra("type", 0);

		findById();
		onClickListener();
	}

	private void findById() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_btn_right.setVisibility(View.GONE);
		findViewById(R.id.top_btn_left).setVisibility(View.GONE);
		top_btn_left = (TextView) findViewById(R.id.top_btn_left1);
		top_btn_left.setVisibility(View.VISIBLE);

		tv_code_Tip = (TextView) findViewById(R.id.tv_code_Tip);

		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		et_phoneNum = (EditText) findViewById(R.id.et_phonenum);
		et_phoneNum.setHintTextColor(Color.parseColor("#808080"));

		// Any type other than 2 or 3 keeps the layout's own title and tip, and the field gets no
		// hint text.
		switch (type) {
		case 2:
			top_title.setText("绑定手机号");
			tv_code_Tip.setText("请输入你需要绑定的手机号");
			et_phoneNum.setHint("请输入手机号");
			break;
		case 3:
			top_title.setText("更换绑定手机号");
			tv_code_Tip.setText("请输入你需要绑定的新手机号");
			et_phoneNum.setHint("请输入手机号");
			break;
		default:
			break;
		}

	}

	private void onClickListener() {
		top_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty check runs first so that case gets its own prompt; the number is
				// validated as typed, without trimming.
				phoneNum = et_phoneNum.getText().toString();
				if (!TextUtils.isEmpty(phoneNum)) {
					if (CommonUtil.isMobileNumber(phoneNum)) {
						Intent intent = new Intent(mContext,
								RegisterCodeActivity.class);
						intent.putExtra("phoneNum", phoneNum);
						intent.putExtra("type", type);
						// This activity is not finished, so going back from the code screen
						// returns here with the number still editable.
						startActivity(intent);
					} else {
						ToastUtil.show(mContext, "请先输入合法的手机号,获取验证码~");
					}
				} else {
					ToastUtil.show(mContext, "请先输入手机号,获取验证码~");
				}

			}
		});

	}

}
