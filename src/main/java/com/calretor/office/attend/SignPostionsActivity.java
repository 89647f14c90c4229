/*
 * Lists position-correction records from the server, page by page, in a pull-to-refresh list, and
 * opens CorrectSignActivity for a tapped record. It reuses the position-selection layout, hiding
 * the plain ListView and showing the XListView. getData fetches the page held in pageIndex. Mode 0
 * replaces the list and adapter, and mode 1 appends to them; onRefresh and onLoadMore choose
 * between the two. Every reply ends in onLoad, which stops both loading indicators and updates the
 * refresh time.
 */
package com.calretor.office.attend;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.adapter.SignPosCorrectAdapter;
import com.calretor.office.bean.SignPositionCorrect;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.BaseActivity;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.xlistview.XListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SignPostionsActivity extends BaseActivity implements XListView.XListViewListener {
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private List<SignPositionCorrect> list;
    private ListView lv_positions;
    private XListView mListView;
    private Context mContext;
    private SignPosCorrectAdapter mAdapter;
    /**
     * Next page number to request, starting at 1. It advances only after a page with a non-empty
     * Collection arrives, and onRefresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Spinner shown only during the first load. The first reply, whether success or failure,
     * dismisses it, and later requests never show it again.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pos);
        mContext = this;
        progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");
        // Cancelling the dialog only dismisses it; the request keeps running and its reply still
        // fills the list.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        progressDialog.show();
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_btn_right.setVisibility(View.GONE);
        top_title.setText("选择考勤位置");
        lv_positions = (ListView) findViewById(R.id.lv_positions);
        lv_positions.setVisibility(View.GONE);
        //返回的修正位置的列表
        mListView = (XListView) findViewById(R.id.lv_correct_positions);
        mListView.setVisibility(View.VISIBLE);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        // The first load uses mode 0, so the list and adapter are created from scratch.
        getData(0);
        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.logError("cdh", "pos==" + position);
                AppLog.logError("cdh", "id==" + id);
                // Position 0 is ignored and row n maps to list element n-1, so click positions are
                // one ahead of list indexes. The chosen record is passed serialized under
                // "correctpos".
                if (position >= 1) {
                    Intent intent = new Intent(mContext, CorrectSignActivity.class);
                    intent.putExtra("correctpos", (Serializable) list.get(position - 1));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests the page held in pageIndex, with the account token. Example: after the first load
     * of page 1, pageIndex is 2. A load-more then sends page 2, appends its records and moves
     * pageIndex to 3. A refresh resets it to 1 and replaces the list.
     */
    private void getData(final int mode) {
        RequestParams params = new RequestParams();
        params.put("PageIndex", pageIndex);
        params.put("auth", "authentication " + AccountUtils.getToken(mContext));
        HttpHelper.get("https://www.office.example/Check/Position/List", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppLog.logError("cdh", "res===" + response);
                // The dialog is dismissed only while the activity is not finishing.
                if (!isFinishing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
                boolean isErrror = response.optBoolean("IsError");
                if (isErrror) {
                    String msg = response.optString("Msg");
                    ToastUtils.show(mContext, msg);
                } else {
                    String data = response.optString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                        String jsons = jsonObject.getString("Collection");
                        // An empty Collection means there are no more pages. A toast is shown, the
                        // indicators are stopped and the method returns early, leaving pageIndex
                        // and the list unchanged.
                        if (TextUtils.isEmpty(jsons)) {
                            ToastUtils.show(mContext, getString(R.string.no_more_data));
                            onLoad();
                            return;
                        } else {
                            pageIndex++;
                            // The list is rebuilt on refresh or when no list or adapter exists
                            // yet, so a load-more that arrives before any page succeeded still
                            // creates them.
                            if (mode == 0 || list == null || mAdapter == null) {
                                list = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("Collection"), SignPositionCorrect.class);
                                mAdapter = new SignPosCorrectAdapter(list, mContext);
                                mListView.setAdapter(mAdapter);
                            } else {
                                List<SignPositionCorrect> temps = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("Collection"), SignPositionCorrect.class);
                                // New records go into the same list the adapter holds, and the
                                // notify call makes the adapter show them without replacing it.
                                list.addAll(temps);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Reached after an error reply, an empty Data string and an appended page alike,
                // so each success path ends with the indicators stopped.
                onLoad();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                super.onFailure(statusCode, headers, res, throwable);
                if (!isFinishing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
                onLoad();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isFinishing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
                onLoad();
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getData(0);
    }

    @Override
    public void onLoadMore() {
        getData(1);
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    /**
     * Formats the current time as month-day and 24-hour hour:minute for the refresh label.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }
}
