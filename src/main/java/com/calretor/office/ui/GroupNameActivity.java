/*
 * Lets the user pick who a post is shown to and returns the choice to the caller through
 * setResult. onCreate binds the views and then fetches the group list from the server, and the
 * list gets an adapter only once a non-empty group array arrives. Choosing the public row returns
 * the name 公开 with id 0, while tapping a list row returns that group's text and id. Both choices
 * finish the screen with RESULT_OK. The back button finishes without setting a result.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calretor.office.R;
import com.calretor.office.adapter.GroupAdapter;
import com.calretor.office.bean.Group;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

public class GroupNameActivity extends BaseActivity {


    private Context mContext;
    /**
     * Filled from the server response; the item click listener indexes into it by row position.
     */
    private List<Group> groups;
    private ListView mListView;
    private GroupAdapter maAdapter;

    private RelativeLayout rl_select;
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group);
        mContext = this;

        initView();

        getGroups();
    }

    private void getGroups() {
        RequestParams requestParams = new RequestParams();
        // The token goes out as a request parameter named auth, prefixed with the word
        // authentication and a space.
        String tk = "authentication " + AccountUtils.getToken(GroupNameActivity.this);
        requestParams.put("auth", tk);
        HttpHelper.get("https://www.app.example/group/get", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                // The server signals failure in the body with IsError and a Msg text, which is
                // shown as a toast.
                if (res.optBoolean("IsError")) {
                    String msg = res.optString("Msg");
                    ToastUtils.show(mContext, msg);
                } else {
                    // Data holds a JSON array string parsed into Group objects; an empty Data or
                    // an empty array leaves the list without an adapter, so no rows show.
                    String data = res.optString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        groups = JSON.parseArray(data, Group.class);
                        if (groups != null && groups.size() > 0) {
                            maAdapter = new GroupAdapter(groups, mContext);
                            mListView.setAdapter(maAdapter);

                        }
                    }
                }

            }
        });
    }

    private void initView() {
        rl_select = (RelativeLayout) findViewById(R.id.rl_select);
        mListView = (ListView) findViewById(R.id.lv_groups);
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);

        top_btn_right.setVisibility(View.GONE);
        top_title.setText("发动态");
        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupNameActivity.this.finish();
            }
        });
        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent, so the result carries back any extras the caller
                // sent together with GroupName and GroupId.
                Intent intent = getIntent();
                intent.putExtra("GroupName", "公开");
                intent.putExtra("GroupId", 0);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                // The position maps straight into groups because the adapter is built from the
                // same list.
                intent.putExtra("GroupName", groups.get(position).getText());
                intent.putExtra("GroupId", groups.get(position).getId());
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }
}
