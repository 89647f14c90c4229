/*
 * Account-security menu. It shows the login name, bound phone, bound email and gesture-password
 * state, and each row opens the screen that fits its current state. onCreate loads the
 * preferences, login info and member info once and wires the views. onResume calls initData, which
 * refreshes the labels and fills phoneNum and emailAddress; onClick uses those two fields to
 * choose between binding and managing screens. The gesture row reads isPatternSet from
 * DFApplication's lock-pattern helper both for its label and when tapped.
 */
package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.ui.bean.LoginInfo;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.ui.ModifyPwdActivity;
import com.calretor.office.ui.PersonAccountName;
import com.calretor.office.ui.PersonEmailCodeActivity;
import com.calretor.office.ui.PersonSafeEmail;
import com.calretor.office.ui.PersonSafePhone;
import com.calretor.office.ui.RegisterPhoneNumActivity;
import com.calretor.office.ui.SafeHandPwdActivity;
import com.calretor.office.ui.SetHandPwdActivity;
import com.df.ui.util.LogUtil;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;

// 账户安全管理   个人中心>账户>账户安全

public class PersonAccountsafeView extends BaseActivity implements View.OnClickListener {

    private View top_panel;
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private TextView tv_NickName; // 昵称
    private TextView tv_Mobile;  // 手机
    private String phoneNum;
    private TextView tv_Email;   // 邮箱
    private String emailAddress;
    private TextView tv_gesture_state;  // 手势密码
    private LinearLayout linear_name;
    private LinearLayout linear_Mobile;
    private LinearLayout linear_Email;
    private LinearLayout linear_pwd;
    private LinearLayout linear_handpwd;

    private LoginInfo loginInfo;
    private MemberInfo info;
    private Context mContext;
    /**
     * Opened from the "AccessToken" preferences file; the only key read here is gesture_state.
     */
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myperson_accountsafe);
        mContext = this;
        preferences = this.getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
        loginInfo = UserUtil.getLoginInfo(mContext);    // 登录信息
        LogUtil.log("devlog", "login info==" + loginInfo);
        info = UserUtil.getMemberInfo(mContext);

        LogUtil.log("devlog", "mem info==" + info);
        setUpView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData reads loginInfo and info as they were loaded in onCreate and does not reload
        // them.
        initData();
    }

    private void initData() {
        // 个人中心点击账户安全
        tv_NickName.setText(loginInfo.getLoginName());
        phoneNum = info.getMobile();  // 手机号
        // Empty or null values show the unbound label. The same test in onClick sends the user to
        // binding rather than managing.
        if (TextUtils.isEmpty(phoneNum)) {
            tv_Mobile.setText("未绑定");
        } else {
            tv_Mobile.setText(phoneNum);
        }
        emailAddress = info.getEmail(); // 邮箱
        if (TextUtils.isEmpty(emailAddress)) {
            tv_Email.setText("未绑定");
        }else {
            tv_Email.setText(emailAddress);
        }
        // Three states: with no stored pattern the label shows not set. Otherwise gesture_state 1
        // shows on, and any other value, including the default 0 when the key is missing, shows
        // off.
        boolean isPatternSet = DFApplication.getInstance().getLockPatternUtils().isPatternSet();
        if (!isPatternSet) {
            tv_gesture_state.setText("未设置");
        } else {
            if (preferences.getInt("gesture_state", 0) == 1) {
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
        // The right button is hidden. The left button is wired to onClick, which closes the
        // screen.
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
        // The explicit import of com.calretor.office.ui.PersonAccountName takes precedence over
        // the same-named class in this package, so that imported class is the one started.
        case R.id.linear_name: // 用户名
            startActivity(new Intent(mContext, PersonAccountName.class));
            break;
        case R.id.linear_Mobile: // 手机号
            // With no phone bound, this opens RegisterPhoneNumActivity with type 2; otherwise
            // PersonSafePhone receives the current number as phoneNum.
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
        case R.id.linear_Email: // 绑定邮箱
            // Type 4 is the value PersonEmailCodeActivity treats as binding a new email. If an
            // email is already bound, PersonSafeEmail opens instead.
            if (TextUtils.isEmpty(emailAddress)) {
                intent = new Intent(mContext, PersonEmailCodeActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            } else {
                startActivity(new Intent(mContext, PersonSafeEmail.class));
            }
            break;
        case R.id.linear_pwd: // 修改/取回密码
            startActivity(new Intent(mContext, ModifyPwdActivity.class));
            break;
        case R.id.linear_handpwd: // 设置手势密码
            // Checked again on tap, so the choice follows the stored pattern at that moment rather
            // than the label from the last resume.
            boolean isPatternSet = DFApplication.getInstance().getLockPatternUtils().isPatternSet();
            if (!isPatternSet)
                startActivity(new Intent(mContext, SafeHandPwdActivity.class)); // 设置手势密码
            else
                startActivity(new Intent(mContext, SetHandPwdActivity.class)); // 关闭和修改手势密码
            break;
        case R.id.top_btn_left:
            finish();
            break;
        default:
            break;
        }
    }
}
