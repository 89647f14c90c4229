/*
 * Lets the member change the login name, showing the current one read from AccountUtils. The
 * header's right button and the save button both run updateLoginName, which rejects blank input
 * and otherwise posts the trimmed name with the member id and token. On a reply without IsError
 * the new name is written to the "loginname" preference and the screen closes. Error code 10000
 * logs out, other errors toast the server's Msg, and transport failures toast a generic failure
 * message.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

/**账号与安全-修改用户名**/
public class PersonAccountName extends BaseActivity implements View.OnClickListener{
    private TextView top_btn_left;
    private TextView top_title, tv_oldName;
    private TextView top_btn_right;
    private View top_panel;
    private Context mContext;
    private EditText et_newName;
    private Button   btn_save;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myperson_accountname);
        mContext = this;
        setUpView();
        // Must come after setUpView, because top_title is only looked up there.
        top_title.setText("修改用户名");
    }
    private void setUpView() {
        top_panel = findViewById(R.id.home_top);
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_btn_right.setText("保存");//设置右上角的提醒
        top_btn_left.setText("账户");//设置左上角的提醒
        // The title is looked up inside the home_top panel rather than across the whole layout.
        top_title = (TextView) top_panel.findViewById(R.id.top_title);


        top_btn_left.setOnClickListener(this);
        top_btn_right.setOnClickListener(this);

        et_newName = (EditText)findViewById(R.id.et_newName);
        tv_oldName = (TextView)findViewById(R.id.tv_oldName);
        btn_save   = (Button)findViewById(R.id.btn_save);

        // Read once at creation; the label is not refreshed after a successful change because the
        // screen finishes.
        String loninName = AccountUtils.getLoginName(mContext);
        tv_oldName.setText(loninName);

        btn_save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.top_btn_right:
                updateLoginName();
                break;
            case R.id.btn_save:
                updateLoginName();
                break;
            default:
                break;
        }

    }

    private void updateLoginName() {
        // Trimming first means input made only of spaces is also rejected.
        if(TextUtils.isEmpty(et_newName.getText().toString().trim())){
            ToastUtils.showToast(mContext, "请输入新的用户名");
        }else {
            RequestParams params  = new RequestParams();
            // final so the callback stores exactly the trimmed value that was sent.
            final String newName = et_newName.getText().toString().trim();
            params.put("id",AccountUtils.getMemberId(mContext));
            params.put("loginName",newName);
            params.put("auth", "authentication " + AccountUtils.getToken(mContext));
            HttpHelper.post("https://www.office-server.example/api/Member/UpdateLoginName", params, new JsonHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // A reply lacking IsError counts as a success, because optBoolean defaults to
                    // false.
                    if(!response.optBoolean("IsError")){
                        ToastUtils.showToast(mContext,"修改成功!");
                        // The local preference is updated only after the server has accepted the
                        // change.
                        PrefsUtils.putString2(mContext,"loginname",newName);
                        finish();
                    }else {
                        int code = response.optInt("ErrorCode");
                        if (code == 10000) {
                            AccountUtils.logout(mContext);
                        } else {
                            String msg = response.optString("Msg");
                            ToastUtils.showToast(PersonAccountName.this, msg);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    ToastUtils.showToast(mContext,"修改失败!");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    ToastUtils.showToast(mContext,"修改失败!");
                }
            });
        }
    }
}
