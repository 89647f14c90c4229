/*
 * Shows a paged list of sign-in records from the server, switchable between everyone's records and
 * only the current user's. onCreate shows a loading dialog, then initListView wires the views and
 * requests the first page. getData sends the page number, the token and an optional "onlyme" flag.
 * On success it either replaces the list and adapter (type 0) or appends to the shared list.
 * Pull-down refresh and the two filter tabs restart from page 1, and pull-up asks for the next
 * page. Each overridden response callback ends in onLoad, which stops the list's refresh and
 * load-more indicators.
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

import com.alibaba.fastjson.JSON;
import com.calretor.office.R;
import com.calretor.office.adapter.SignAdapter;
import com.calretor.office.bean.Sign;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.BaseActivity;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.xlistview.XListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SignRecordsActivity extends BaseActivity implements XListView.IXListViewLisenter{
	private TextView top_btn_left;
	private TextView top_btn_right;
	private TextView top_title;
	private XListView mListView;
	/**
	 * Rows of the current adapter; item clicks index into it. Refresh and tab switches swap in a
	 * new list, while load-more appends to this same instance so the adapter holding it sees the
	 * new rows.
	 */
	private List<Sign> list=new ArrayList<>();
	private SignAdapter mAdapter;
	private Context mContext;
	/**
	 * Starts false, so the first load shows all records; the "my" tab sets it true.
	 */
	private boolean onlyme;
	private TextView tv_all;
	private TextView tv_my;
	/**
	 * 1-based number of the next page to request, raised only after a response without IsError. A
	 * first load sends 1 and leaves 2, so load-more then sends 2; a failed request leaves it
	 * unchanged, so the same page is asked for again.
	 */
	private int pageIndex=1;
	/**
	 * Replaced by every initDialog call and dismissed by getData's callbacks.
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_records);
		mContext=this;
		initDialog();
		initListView();
	}
	private void initListView() {
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_title = (TextView) findViewById(R.id.top_title);
		top_btn_right = (TextView) findViewById(R.id.top_btn_right);
		top_btn_right.setVisibility(View.GONE);
		top_title.setText("签到记录");
		
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_my = (TextView) findViewById(R.id.tv_my);
		
		mListView = (XListView) findViewById(R.id.lv_records);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		// First load uses type 0 with onlyme still false, so it replaces the list with page 1 of
		// all records.
		getData(0, onlyme);
		top_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Data rows begin at position 1 here, so tapping position 3 opens list.get(2);
				// position 0 is ignored.
				if (position >= 1) {
					Sign sign=list.get(position - 1);
	                Intent intent = new Intent(mContext,SignDetailActivity.class);
	                // Sign implements Serializable, which lets the whole record travel as an
	                // Intent extra.
	                intent.putExtra("sign", sign);
	                startActivity(intent);
				}
			}
		});
		
		// Highlights the "all" tab and resets paging; the empty adapter clears the old rows before
		// the new first page arrives.
		tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_all.setTextColor(mContext.getResources().getColor(R.color.blue_03a));
				tv_my.setTextColor(mContext.getResources().getColor(R.color.black_5));
				onlyme=false;
				pageIndex=1;
				list=new ArrayList<Sign>();
				mAdapter = new SignAdapter(list, mContext);
				mListView.setAdapter(mAdapter);
				initDialog();
				getData(0, onlyme);
			}
		});
		
		// Mirror of the "all" handler with onlyme set to true.
		tv_my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_all.setTextColor(mContext.getResources().getColor(R.color.black_5));
				tv_my.setTextColor(mContext.getResources().getColor(R.color.blue_03a));
				onlyme=true;
				pageIndex=1;
				list=new ArrayList<Sign>();
				mAdapter = new SignAdapter(list, mContext);
				mListView.setAdapter(mAdapter);
				initDialog();
				getData(0, onlyme);
			}
		});
	}

	/**
	 * Builds and shows a spinner dialog that an outside touch cannot close; a back-press cancel
	 * just dismisses it and does not stop the request.
	 */
	private void initDialog() {
		progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载中...");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
		progressDialog.show();
	}
	
	// type 0 replaces the list with the first page, any other value appends the next page
	private void getData(final int type,boolean onlyMe) {
		RequestParams params=new RequestParams();
		// The flag is sent only when true; "all records" is requested by leaving the parameter
		// out.
		if(onlyMe){
			params.put("onlyme", onlyMe);
		}
		params.put("PageIndex", pageIndex);
		// The token is prefixed with "authentication " and sent as a query parameter, not as a
		// header.
		params.put("auth", "authentication " + AccountUtils.getToken(mContext));
		// The URL goes through HttpHelper.server, so a set office.server property sends the
		// request to another host.
		HttpHelper.get("https://www.office-app.example/check/list", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("cdh", "sign list res=="+response);
				// Skips the dismiss once the activity is finishing.
				if (!SignRecordsActivity.this.isFinishing() && progressDialog != null) {
					progressDialog.dismiss();
				}
				// optBoolean returns false when IsError is missing, so such a response is handled
				// as a success.
				boolean isError = response.optBoolean("IsError");
				if (isError) {
					String msg=response.optString("Msg");
					ToastUtils.showToast(mContext, msg);
				}else {
					// Advances the page before Data is checked, so a success with empty Data still
					// moves on to the next page.
					pageIndex++;
					String data=response.optString("Data");
					if(!TextUtils.isEmpty(data)){
						com.alibaba.fastjson.JSONObject dataObject = JSON.parseObject(data);
						String collection=dataObject.getString("Collection");
						// A missing adapter also forces a replace, so a load-more that comes first
						// builds the list rather than appending.
						if(type==0 || mAdapter == null){
							list = com.alibaba.fastjson.JSONObject.parseArray(collection, Sign.class);
							mAdapter = new SignAdapter(list, mContext);
							mListView.setAdapter(mAdapter);
						}else{
							List<Sign> moreList=com.alibaba.fastjson.JSONObject.parseArray(collection, Sign.class);
							// Appends in place to the list the adapter already holds, then redraws
							// it.
							list.addAll(moreList);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				// Runs for errors as well as successes, so the pull indicators stop in every case.
				onLoad();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!SignRecordsActivity.this.isFinishing() && progressDialog != null) {
					progressDialog.dismiss();
				}
				onLoad();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Clears the list's refresh and load-more indicators when the failure body is
				// JSON.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				onLoad();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Pull-down refresh resets to page 1 with an empty adapter but does not show the loading
	 * dialog.
	 */
	@Override
	public void onRefresh() {
		pageIndex=1;
		list=new ArrayList<Sign>();
		mAdapter = new SignAdapter(list, mContext);
		mListView.setAdapter(mAdapter);
		getData(0,onlyme);
	}

	/**
	 * Asks for the page in pageIndex with type 1 so it is appended.
	 */
	@Override
	public void onLoadMore() {
		getData(1,onlyme);
	}
	
	/**
	 * Stops both indicators whichever one started, then stamps the current time as the last
	 * refresh.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**
	 * Formats the current time as month-day hour:minute in the China locale, for the list's
	 * refresh label.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}
}
