/*
 * Lets the user change their login name. onCreate loads the stored login info, builds the views
 * and shows the current name; either the save button or the top-right button calls
 * updateLoginName. That method checks the trimmed input and posts the member id and new name with
 * an authentication header. On a successful reply it writes the new name into the local login
 * info, saves it and closes the screen. Server errors show the returned message or, for error code
 * 10000, trigger a re-login; transport failures show a failure toast.
 */
package com.df.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.df.ui.http.HttpHelper;
import com.df.ui.http.header.AuthHeaderHelper;
import com.df.ui.bean.LoginInfo;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**修改用户名*/
public class PersonAccountName extends BaseActivity implements View.OnClickListener {
    private View top_panel;
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private TextView tv_oldName;
    private EditText et_newName;
    private Button btn_save;

    private LoginInfo info;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myperson_accountname);
        mContext = this;
        // info must be loaded before setUpView, which reads its login name. setUpView must also
        // run before the title is set, since it assigns top_title.
        info = UserUtil.getLoginInfo(mContext);
        setUpView();
        top_title.setText("修改用户名");
    }

    private void setUpView() {
        top_panel = findViewById(R.id.home_top);
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_btn_right.setText("保存");
        top_btn_left.setText("账户");
        top_title = (TextView) top_panel.findViewById(R.id.top_title);
        top_btn_left.setOnClickListener(this);
        top_btn_right.setOnClickListener(this);
        // 修改用户名
        et_newName = (EditText) findViewById(R.id.et_newName);
        tv_oldName = (TextView) findViewById(R.id.tv_oldName);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_oldName.setText(info.getLoginName());
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both the save button and the top-right button submit the same request.
        case R.id.btn_save:
            updateLoginName();
            break;
        case R.id.top_btn_left:
            finish();
            break;
        case R.id.top_btn_right:
            updateLoginName();
            break;
        default:
            break;
        }

    }

    private void updateLoginName() {
        // Whitespace-only input counts as empty, and the name that is sent is the trimmed text.
        if (TextUtils.isEmpty(et_newName.getText().toString().trim())) {
            ToastUtil.showToast(mContext, "请输入新的用户名");
        } else {
            String autorization = UserUtil.getAuthorization(mContext);
            RequestParams params = new RequestParams();
            // Final so the response handler can store it after the request completes.
            final String newName = et_newName.getText().toString()
                    .trim();
            params.put("id", info.getMemberId());
            params.put("loginName", newName);
            // The header is registered on AuthHeaderHelper before the post. Its value is "base "
            // followed by the stored authorization string.
            AuthHeaderHelper.addHeader("authentication", "base "
                    + autorization);
            HttpHelper.post("https://new.oa-service.example/api/Member/UpdateLoginName",
                    params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode,
                                Header[] headers,
                                JSONObject response) {
                            super.onSuccess(statusCode, headers,
                                    response);
                            // optBoolean yields false when IsError is absent, so a reply without
                            // that field is handled as success.
                            if (!response
                                    .optBoolean("IsError")) {
                                ToastUtil.showToast(
                                        PersonAccountName.this.mContext,
                                        "修改成功!");
                                // Updates the in-memory login info, then persists it through
                                // update keyed on the member id, before closing the screen.
                                info.setLoginName(newName);
                                info.update(info.getMemberId());
                                PersonAccountName.this
                                        .finish();
                            } else {
                                // Error code 10000 sends the user through UserUtil.reLogin instead
                                // of showing the server's Msg.
                                if (response
                                        .optInt("ErrorCode") == 10000) {
                                    //原用户登出
                                    UserUtil.reLogin(PersonAccountName.this.mContext);
                                }else {
                                    String ErrorMsg = response.optString("Msg");
                                    ToastUtil.showToast(PersonAccountName.this, ErrorMsg);
                                }
                            }
                        }

                        // There are two failure overloads because the HTTP library reports a JSON
                        // error body and a plain-text error body through different callbacks. Both
                        // show the same toast.
                        @Override
                        public void onFailure(
                                int statusCode,
                                Header[] headers,
                                Throwable throwable,
                                JSONObject errorResponse) {
                            super.onFailure(statusCode, headers,
                                    throwable, errorResponse);
                            ToastUtil.showToast(
                                    PersonAccountName.this.mContext,
                                    "修改失败!");
                        }

                        @Override
                        public void onFailure(
                                int statusCode,
                                Header[] headers,
                                String responseString,
                                Throwable throwable) {
                            super.onFailure(statusCode, headers,
                                    responseString, throwable);
                            ToastUtil.showToast(
                                    PersonAccountName.this.mContext,
                                    "修改失败!");
                        }
                    });
        }

    }
}
