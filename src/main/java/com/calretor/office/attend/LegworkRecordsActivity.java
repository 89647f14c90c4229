/*
 * Lists field-visit records page by page in a pull-to-refresh XListView, filtered by the "all" or
 * "my" tab, and opens LegworkDetailActivity for a tapped row. dataType and pageIndex together make
 * up each query. A tab switch or refresh sets pageIndex to 1 and attaches a new empty list and
 * adapter before loading in mode 0, while load-more appends in mode 1. The response handler
 * advances pageIndex, then replaces or appends the parsed records, and both success and failure
 * call onLoad to stop the list's spinners. initDialog creates and shows a fresh progress dialog
 * for the first load and for every tab switch.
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
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.adapter.LegworkAdapter;
import com.calretor.office.bean.Legwork;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.BaseActivity;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.xlistview.XListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LegworkRecordsActivity extends BaseActivity
        implements XListView.XListViewListener {
    private Context mContext;
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private TextView tv_all;
    private TextView tv_my;
    private LegworkAdapter mAdapter;
    /**
     * Shared with the adapter, so click positions index the same records the list displays.
     */
    private List<Legwork> list = new ArrayList<>();
    private ProgressDialog progressDialog;
    private XListView mListView;
    /**
     * Next page to request. It starts at 1, rises after every non-error response, and is reset by
     * a tab switch or refresh.
     */
    private int pageIndex = 1;
    /**
     * Sent as DataType. The code only ever sets "all" or "my".
     */
    private String dataType = "all";//all or my

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_records);
        mContext = this;
        initView();
        // The first load uses the "all" filter at page 1 and, having no adapter yet, takes the
        // replace branch.
        getData(0, dataType);
    }

    /**
     * Each call builds and shows a new dialog and stores it in progressDialog, so the response
     * handlers dismiss the latest one.
     */
    private void initDialog() {
        progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        progressDialog.show();
    }

    private void initView() {
        // Shown before the views are bound so it covers the initial load started in onCreate.
        initDialog();
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_btn_right.setVisibility(View.GONE);
        top_title.setText("上报记录");

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_my = (TextView) findViewById(R.id.tv_my);
        // The label of the second tab is set here in code.
        tv_my.setText("我的位置");
        mListView = (XListView) findViewById(R.id.lv_records);
        //开启下拉刷新
        mListView.setPullRefreshEnable(true);
        //开启上拉加载
        mListView.setPullLoadEnable(true);
        //设置下拉刷新事件
        mListView.setXListViewListener(this);
        //设置刷新时间
        mListView.setRefreshTime(getTime());

        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and records start at position 1, so tapping position 1
                // opens list.get(0).
                if (position >= 1) {
                    Legwork legwork = list.get(position - 1);
                    Intent intent = new Intent(mContext, LegworkDetailActivity.class);
                    // Passed under "legwork", the key LegworkDetailActivity reads back with
                    // getSerializableExtra.
                    intent.putExtra("legwork", legwork);
                    startActivity(intent);
                }
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab turns blue_03a and the other black_5. The "my" handler below
                // does the reverse.
                tv_all.setTextColor(mContext.getResources().getColor(R.color.blue_03a));
                tv_my.setTextColor(mContext.getResources().getColor(R.color.black_5));
                dataType = "all";
                // Page, list and adapter are reset before the request, so rows of the previous
                // filter vanish at once and never mix with the new ones.
                pageIndex = 1;
                list = new ArrayList<>();
                mAdapter = new LegworkAdapter(list, mContext);
                mListView.setAdapter(mAdapter);
                initDialog();
                getData(0, dataType);
            }
        });
        tv_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_all.setTextColor(mContext.getResources().getColor(R.color.black_5));
                tv_my.setTextColor(mContext.getResources().getColor(R.color.blue_03a));
                dataType = "my";
                pageIndex = 1;
                list = new ArrayList<>();
                mAdapter = new LegworkAdapter(list, mContext);
                mListView.setAdapter(mAdapter);
                initDialog();
                getData(0, dataType);
            }
        });
    }

    /**
     * The dataType parameter shadows the field. Every caller passes the field, so the two always
     * match.
     */
    private void getData(final int loadMode, String dataType) {
        RequestParams params = new RequestParams();
        params.put("DataType", dataType);
        params.put("PageIndex", pageIndex);
        params.put("auth", "authentication " + AccountUtils.getToken(mContext));
        HttpHelper.get("https://www.office-api.example/legwork/legwork/list", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!isFinishing()) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
                if (response.optBoolean("IsError")) {
                    String msg = response.optString("Msg");
                    ToastUtils.showToast(mContext, msg);
                } else {
                    // Advances on any non-error reply, even one without Data. For example, after
                    // an empty page 2 the next load-more asks for page 3.
                    pageIndex++;
                    String data = response.optString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        com.alibaba.fastjson.JSONObject dataObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                        // Mode 0, or any mode before an adapter exists, replaces the list and
                        // attaches a new adapter. Mode 1 appends to the list the current adapter
                        // holds and notifies it.
                        if (loadMode == 0 || mAdapter == null) {
                            list = com.alibaba.fastjson.JSONObject.parseArray(dataObject.getString("Collection"), Legwork.class);
                            mAdapter = new LegworkAdapter(list, mContext);
                            mListView.setAdapter(mAdapter);
                        } else {
                            List<Legwork> records = com.alibaba.fastjson.JSONObject.parseArray(dataObject.getString("Collection"), Legwork.class);
                            list.addAll(records);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                onLoad();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On failure the list and counter are left as they were, and the spinners are
                // stopped before the dialog is dismissed.
                onLoad();
                if (!isFinishing()) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRefresh() {
        // Resets like a tab switch but keeps the current dataType and shows no progress dialog,
        // since the pull header already shows activity.
        pageIndex = 1;
        list = new ArrayList<>();
        mAdapter = new LegworkAdapter(list, mContext);
        mListView.setAdapter(mAdapter);
        getData(0, dataType);
    }

    @Override
    public void onLoadMore() {
        // Appends the page named by pageIndex under the same filter.
        getData(1, dataType);
    }

    /**
     * 停止刷新并设置刷新时间
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }
}
