/*
 * Loads field-visit positions from the server one page at a time into a pull-to-refresh XListView
 * and opens CorrectLegworkActivity for a tapped row. getData sends the current pageIndex with the
 * auth token. Its response handler either replaces list and adapter (mode 0) or appends to them
 * (mode 1), and advances pageIndex only when the page held records. onRefresh resets to page 1 and
 * loads in mode 0, while onLoadMore loads the current page in mode 1. Both success and failure end
 * with onLoad, which stops the list's spinners and stamps the refresh time, and the progress
 * dialog shown in onCreate is dismissed by the first response.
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
import com.calretor.office.adapter.LegPosCorrectAdapter;
import com.calretor.office.bean.LegworkPositionCorrect;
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

public class LegworkPositionsActivity extends BaseActivity
implements XListView.XListViewListener {

    private Context mContext;
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private ListView lv_positions;
    /**
     * Next page to request, starting at 1. It rises after every response that returns records and
     * is reset to 1 on refresh.
     */
    private int pageIndex = 1;
    private ProgressDialog progressDialog;
    private XListView mListView;
    private LegPosCorrectAdapter mAdapter;
    private List<LegworkPositionCorrect> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pos);
        mContext=this;
        // Built and shown before the first request. Both response handlers dismiss it, and it is
        // never shown again afterwards.
        progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");
        // Cancelling by back key also dismisses the dialog; touching outside is disabled just
        // above.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        progressDialog.show();
        top_btn_left=(TextView) findViewById(R.id.top_btn_left);
        top_btn_right=(TextView) findViewById(R.id.top_btn_right);
        top_title=(TextView) findViewById(R.id.top_title);
        top_btn_right =(TextView) findViewById(R.id.top_btn_right);
        top_btn_right.setVisibility(View.GONE);
        top_title.setText("选择考勤位置");

        lv_positions = (ListView) findViewById(R.id.lv_positions);
        // The layout holds both lists: the plain ListView is hidden and only the XListView is used
        // here.
        lv_positions.setVisibility(View.GONE);
        mListView = (XListView) findViewById(R.id.lv_correct_positions);
        mListView.setVisibility(View.VISIBLE);
        //开启下拉刷新
        mListView.setPullRefreshEnable(true);
        //开启上拉加载
        mListView.setPullLoadEnable(true);
        //设置下拉刷新事件
        mListView.setXListViewListener(this);
        //设置刷新时间
        mListView.setRefreshTime(getTime());

        // The first call runs with pageIndex 1 in mode 0, so a successful response creates list
        // and mAdapter.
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
                AppLog.logError("cdh","pos=="+position);
                AppLog.logError("cdh","id=="+id);
                // Position 0 is skipped and data rows start at position 1, so tapping position 3
                // opens list.get(2).
                if(position>=1) {
                    Intent intent = new Intent(mContext, CorrectLegworkActivity.class);
                    // Cast to Serializable so the intent stores it as a Serializable extra under
                    // "correctpos".
                    intent.putExtra("correctpos", (Serializable) list.get(position - 1));
                    startActivity(intent);
                }
            }
        });
    }

    private void getData(final int loadMode) {
        RequestParams params = new RequestParams();
        // Sends the counter as it is at call time. The response handler then advances it, so
        // consecutive successful calls ask for pages 1, 2, 3.
        params.put("PageIndex",pageIndex);
        // The token travels as a request parameter, prefixed with "authentication " and a space.
        params.put("auth", "authentication " + AccountUtils.getToken(mContext));

        HttpHelper.get("https://www.office-api.example/Legwork/Position/List", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppLog.logError("cdh","res==="+response);
                // The dialog is dismissed only while the activity is not finishing.
                if (!isFinishing()) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
                // With IsError set, the server message is toasted and both list and pageIndex stay
                // as they were.
                if (response.optBoolean("IsError")) {
                    String msg = response.optString("Msg");
                    ToastUtils.showToast(mContext, msg);
                } else {
                    String data = response.optString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        com.alibaba.fastjson.JSONObject dataObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                        String collection = dataObject.getString("Collection");
                        // An empty page toasts "no more data" and returns early, so it calls
                        // onLoad itself. pageIndex is not advanced, and the next load-more asks
                        // for the same page again.
                        if (TextUtils.isEmpty(collection)) {
                            ToastUtils.showToast(mContext, getString(R.string.no_more_data));
                            onLoad();
                            return;
                        }
                        // The counter advances only once the page is known to hold records.
                        pageIndex++;
                        // Mode 0, or any mode before a list exists, parses a fresh list and wraps it
                        // in a new adapter. Mode 1 appends to the list the current adapter holds,
                        // then notifies it.
                        if (loadMode == 0 || list == null) {
                            list = com.alibaba.fastjson.JSONObject.parseArray(dataObject.getString("Collection"), LegworkPositionCorrect.class);
                            mAdapter = new LegPosCorrectAdapter(list, mContext);
                            mListView.setAdapter(mAdapter);
                        } else {
                            List<LegworkPositionCorrect> records = com.alibaba.fastjson.JSONObject.parseArray(dataObject.getString("Collection"), LegworkPositionCorrect.class);
                            list.addAll(records);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Also reached when Data is empty, which leaves the list and counter untouched.
                onLoad();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!isFinishing()) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
                // A failed request leaves pageIndex and list unchanged, so a retry asks for the
                // same page.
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
        // Resetting the counter before the mode-0 call makes the reply replace the list with page
        // 1. Old rows stay visible until that reply arrives.
        pageIndex = 1;
        getData(0);
    }

    @Override
    public void onLoadMore() {
        // Uses the counter as left by the last successful page; after pages 1 and 2 have loaded,
        // it requests page 3.
        getData(1);
    }

    /**
     * 停止刷新并设置刷新时间
     */
    private void onLoad() {
        // Both indicators are stopped whichever one started the request.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Month-day and 24-hour time, with no year, used as the label for the list's last-refresh
        // time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

}
