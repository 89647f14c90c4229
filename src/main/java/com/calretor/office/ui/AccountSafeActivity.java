/*
 * Shows the account security screen. onResume refreshes the login name, phone, email and
 * gesture-lock status from AccountUtils, the lock utilities and preferences. onClick opens the
 * screen for the tapped row. The phone and email rows open a bind flow or a manage screen,
 * depending on whether a value is stored, and the gesture row depends on whether a pattern is set.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.PrefsUtils;

/**
 * 账户安全设置页面
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView top_btn_left, top_btn_right, top_title;
    private View top_panel;
    /**用户名*/
    private LinearLayout linear_name;
    /**手机号*/
    private LinearLayout linear_Mobile;
    /**邮箱*/
    private LinearLayout linear_Email;
    /**修改登陆密码*/
    private LinearLayout linear_pwd;
    /**手势密码*/
    private LinearLayout linear_handpwd;

    /**
     * Filled by initData; an empty phone or email shows the not-bound text instead of a value.
     */
    private TextView tv_NickName, tv_Mobile, tv_Email, tv_gesture_state;

    private Context mContext;
    
    /**
     * Cached by initData so onClick routes by the same value shown on screen; null or empty means
     * not bound.
     */
    private String phoneNum;
    private String emailAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myperson_accountsafe);
        mContext = this;
        setUpView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate refreshes every row after the user returns
        // from the edit and bind screens this activity opens.
        initData();
    }
    
    private void initData() {
        String nickName = AccountUtils.getLoginName(mContext);
        tv_NickName.setText(nickName);
        phoneNum = AccountUtils.getMobile(mContext);
        if (TextUtils.isEmpty(phoneNum)) {
            tv_Mobile.setText("未绑定");
        } else {
            tv_Mobile.setText(phoneNum);
        }
        emailAddress = AccountUtils.getEmail(mContext);
        if (TextUtils.isEmpty(emailAddress)) {
            tv_Email.setText("未绑定");
        } else {
            tv_Email.setText(emailAddress);
        }
        // 获取手势密码状态
        if (!DFApplication.getInstance().getLockPatternUtils().isPatternSet()) {
            tv_gesture_state.setText("未设置");
        } else {
            int gesState = PrefsUtils.getInt2(mContext, "gesture_state", 0);
            if (gesState == 1) {
                tv_gesture_state.setText("打开");
            } else {
                tv_gesture_state.setText("关闭");
            }
        }
    }

    private void setUpView() {
        top_panel = findViewById(R.id.home_top);
        top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
        top_btn_right.setVisibility(View.GONE);
        top_title = (TextView) top_panel.findViewById(R.id.top_title);
        top_title.setText(getString(R.string.account_safe));
        
        tv_NickName = (TextView) findViewById(R.id.tv_NickName);
        tv_Mobile = (TextView) findViewById(R.id.tv_Mobile);
        tv_Email = (TextView) findViewById(R.id.tv_Email);
        tv_gesture_state = (TextView) findViewById(R.id.tv_gesture_state);
        
        linear_name = (LinearLayout) findViewById(R.id.linear_name);
        linear_Mobile = (LinearLayout) findViewById(R.id.linear_Mobile);
        linear_Email = (LinearLayout) findViewById(R.id.linear_Email);
        linear_pwd = (LinearLayout) findViewById(R.id.linear_pwd);
        linear_handpwd = (LinearLayout) findViewById(R.id.linear_handpwd);

        linear_name.setOnClickListener(this);
        linear_Mobile.setOnClickListener(this);
        linear_Email.setOnClickListener(this);
        linear_pwd.setOnClickListener(this);
        linear_handpwd.setOnClickListener(this);
        top_btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.top_btn_left:
                finish();
                break;

            case R.id.linear_name:// 修改用户名
                startActivity(new Intent(mContext, PersonAccountName.class));
                break;

            case R.id.linear_Mobile:  // 手机号处理
                // With no stored number, RegisterPhoneNumActivity starts with type 2. With a
                // stored number, PersonSafePhone opens with the number as the phoneNum extra.
                if (TextUtils.isEmpty(phoneNum)) {
                    intent = new Intent(mContext, RegisterPhoneNumActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, PersonSafePhone.class);
                    intent.putExtra("phoneNum", phoneNum);
                    startActivity(intent);
                }
                
                break;

            case R.id.linear_Email:// 邮箱处理
                // Email follows the same split: with no address, PersonEmailCodeActivity starts
                // with type 4; otherwise PersonSafeEmail opens without extras.
                if (TextUtils.isEmpty(emailAddress)) {
                    intent = new Intent(mContext, PersonEmailCodeActivity.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, PersonSafeEmail.class));
                }
                break;

            case R.id.linear_pwd:// 登录密码处理
                startActivity(new Intent(mContext, ModifyPwdActivity.class));
                break;

            case R.id.linear_handpwd:// 手势密码处理
                // The choice is read from the lock utilities at click time: an existing pattern
                // opens SetHandPwdActivity, otherwise SafeHandPwdActivity opens.
                if (DFApplication.getInstance().getLockPatternUtils().isPatternSet()) {
                    startActivity(new Intent(mContext, SetHandPwdActivity.class));
                } else {
                    startActivity(new Intent(mContext, SafeHandPwdActivity.class));
                }
                break;
        }

    }

}
