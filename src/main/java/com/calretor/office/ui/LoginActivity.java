/*
 * Signs the user in. It checks the fields and the network, encrypts the password and posts the
 * credentials. On a good response it stores the login data and profile in preferences, starts the
 * bind and contact services and opens MainActivity. onCreate sets up push, using MiPush on devices
 * whose manufacturer contains xiaomi and the igexin PushManager elsewhere. A new progress dialog
 * is created on each login attempt, and every response path closes it. The last saved login name
 * is prefilled, and the register and forgot-password links open pages in WebViewActivity.
 */
package com.calretor.office.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.LoginInfo;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.service.BindService;
import com.calretor.office.service.GetContactsService;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.AppManager;
import com.calretor.office.util.NetworkUtils;
import com.calretor.office.util.PasswordEncryptor;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.ToastUtils;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xiaomi.mipush.sdk.MiPushClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private Context mContext;

    private EditText et_username, et_password;
    private ImageView iv_showpwd;
    private Button btn_login;
    private TextView register;
    private TextView forgetpwd;
    /**
     * True while the password shows as plain text; the eye icon toggles it.
     */
    private boolean isShow;
    private String loginName;
    /**
     * Holds the encrypted form once the login button passes validation.
     */
    private String password;
    /**
     * A new dialog is made on each attempt; the login callbacks use it, so it must be set before
     * login() runs.
     */
    private ProgressDialog dialog;

    /*xiaomi  push start*/
    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    //视图　创建初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        AppLog.logError("cdh", "size==" + AppManager.activities.size());
        initPush();
        initView();
        initListener();
    }

    /**
     * 初始化推送
     */
    private void initPush() {

        // Unlike the application class, non-xiaomi devices fall back to the other push SDK here; a
        // null manufacturer skips both.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            if (manufacturer.toLowerCase().contains("xiaomi")) {
                AppLog.logError("cdh", "采用小米推送");
                MiPushClient.registerPush(getApplicationContext(), APP_ID, APP_KEY);
            } else {
                AppLog.logError("cdh", "采用个推推送");
                PushManager.getInstance().initialize(getApplicationContext());
            }
        }
    }

    private void initListener() {
        // 显示或者隐藏密码
        iv_showpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShow) {
                    isShow = false;
                    iv_showpwd.setImageResource(R.drawable.see);
                    et_password.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isShow = true;
                    iv_showpwd.setImageResource(R.drawable.see_active);
                    // The visible-password variation, set without TYPE_CLASS_TEXT, shows the typed
                    // characters.
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the caret back at the end of the text after the input type changes.
                Editable etable = et_password.getText();
                Selection.setSelection(etable, etable.length());
            }
        });

        //登录
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so outer spaces are never sent and an entry of only
                // spaces counts as empty.
                loginName = et_username.getText().toString().trim();
                password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(loginName)) {
                    ToastUtils.show(mContext, "用户名不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(mContext, "密码不能为空");
                } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, getString(R.string.net_error_tip));
                } else {
                    // Only the encrypted password goes to the server and into preferences.
                    password = PasswordEncryptor.encrypt(password);

                    dialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage("正在登录...");
                    dialog.show();
                    login(loginName, password);
                }
            }
        });

    }

    private void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_showpwd = (ImageView) findViewById(R.id.iv_showpwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        register = (TextView) findViewById(R.id.register);
        forgetpwd = (TextView) findViewById(R.id.forgetpwd);
        // Prefills the name that saveMyInfo stored on the last good login and moves the caret to
        // its end.
        String savedLoginName = PrefsUtils.getString2(mContext, "loginname", "");
        if (!TextUtils.isEmpty(savedLoginName)) {
            et_username.setText(savedLoginName);
            Editable etable = et_username.getText();
            Selection.setSelection(etable, etable.length());
        }
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "https://www.app.example/mobile/register.html";
                viewUrlInSimpleWebView(url);
            }
        });
        forgetpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "https://www.app.example/mobile/forgetpwd.html";
                viewUrlInSimpleWebView(url);
            }
        });
    }

    private void viewUrlInSimpleWebView(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void login(String loginName, String password) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("LoginInfo", loginName);
        requestParams.put("Password", password);
        HttpHelper.post("https://www.app.example/api/Sign/Post", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                AppLog.logError("cdh", "login IsError==" + res.optBoolean("IsError"));
                // On IsError the Msg text is shown, the dialog is cancelled and the user stays on
                // this screen.
                if (res.optBoolean("IsError")) {
                    String msg = res.optString("Msg");
                    ToastUtils.show(LoginActivity.this, msg);
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }

                } else {
                    String data = res.optString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        // The raw Data JSON is kept under logininfo before parsing, and the token
                        // is stored under its own key.
                        PrefsUtils.putString2(mContext, "logininfo", data);
                        LoginInfo loginInfo = com.alibaba.fastjson.JSONObject.parseObject(data, LoginInfo.class);
                        PrefsUtils.putString2(mContext, "token", loginInfo.getToken());
                        // Member is itself a JSON string. Its ID key is renamed MemberId before it
                        // is mapped onto MemberInfo, so {"ID":5} becomes {"MemberId":5}.
                        com.alibaba.fastjson.JSONObject memberJson =
                                com.alibaba.fastjson.JSONObject.parseObject(loginInfo.getMember());
                        if (memberJson.containsKey("ID")) {
                            memberJson.put("MemberId", memberJson.remove("ID"));
                        }
                        MemberInfo myInfo = com.alibaba.fastjson.JSONObject.parseObject(
                                memberJson.toJSONString(),
                                MemberInfo.class);
                        saveMyInfo(loginName, password, myInfo);
                        // 是否可以切换用户字段
                        boolean canSwitch = com.alibaba.fastjson.JSONObject.parseObject(data).getBooleanValue("CanSwitchAccount");
                        PrefsUtils.putBoolean2(mContext, "CanSwitchAccount", canSwitch);

                        // Dismissed only while the activity is alive and the dialog is up, because
                        // the activity is finished just below.
                        if (!isFinishing() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // 开启 绑定 和 查询联系人列表 服务
                        startService(new Intent(mContext, BindService.class));
                        startService(new Intent(mContext, GetContactsService.class));
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so going back from MainActivity does
                        // not return here.
                        LoginActivity.this.finish();
                    } else if (dialog.isShowing()) {
                        dialog.cancel();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                AppLog.logError("cdh", "responseString==" + responseString);
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });

    }

    /**
     * Stores the trimmed login name, the encrypted password and the profile fields under separate
     * preference keys; initView prefills from loginname next time.
     */
    private void saveMyInfo(String loginName, String password, MemberInfo myInfo) {
        PrefsUtils.putString2(mContext, "loginname", loginName);
        PrefsUtils.putString2(mContext, "password", password);
        PrefsUtils.putString2(mContext, "fullname", myInfo.getFullName());
        PrefsUtils.putString2(mContext, "facepic", myInfo.getFacePic());
        PrefsUtils.putInt2(mContext, "memberid", myInfo.getMemberId());
        PrefsUtils.putString2(mContext, "mobile", myInfo.getMobile());
        PrefsUtils.putString2(mContext, "email", myInfo.getEmail());
        PrefsUtils.putString2(mContext, "description", myInfo.getDescription());
        PrefsUtils.putString2(mContext, "sex", myInfo.getSex());

    }
}
