/*
 * Shows the details of one attendance record. onCreate takes a serialized Sign from the "sign"
 * extra, parses its check-detail JSON and fills the header (member, date, shift, times, status)
 * from the first detail at once. It then requests the server detail for that detail's id. The
 * reply adds the remark and the list of punch records, and hides each section when the server
 * returns nothing for it. initView must run before both steps because they write into the views it
 * looks up.
 */
package com.calretor.office.attend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calretor.office.R;
import com.calretor.office.adapter.PunchAdapter;
import com.calretor.office.bean.CheckDetail;
import com.calretor.office.bean.CheckInfo;
import com.calretor.office.bean.Sign;
import com.calretor.office.bean.SignDetail;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.BaseActivity;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.DateUtils;
import com.calretor.office.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SignDetailActivity extends BaseActivity {
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;
    private Context mContext;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_state;
    private TextView tv_shfit;
    private TextView tv_time;
    private ListView mListView;
    private LinearLayout ll_punch;
    private LinearLayout ll_remark;
    private TextView tv_remark;
    /**
     * Id of the first CheckDetail of the incoming Sign; it is sent as "ID" in the detail request.
     */
    private long id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_detail);
        mContext = this;
        initView();
        Intent intent = getIntent();
        if(intent!=null){
            // Expects the "sign" extra and at least one entry in its check-detail JSON array; only
            // the first entry is shown and queried.
            Sign sign = (Sign) intent.getSerializableExtra("sign");
            List<CheckDetail> checkDetails = JSONObject.parseArray(sign.getCheckDeatils(),CheckDetail.class);
            CheckDetail detail = checkDetails.get(0);
            id = detail.getId();
            // Local data is drawn first, so the header is filled before the network reply arrives.
            initData(sign,detail);
            getDetail(id);
        }
    }

    private void initData(Sign sign,CheckDetail detail) {
        tv_name.setText(sign.getMemberName());
        // The check date is formatted by formatDateTimeHms, and that string is then passed through
        // formatRelativeDate.
        tv_date.setText(DateUtils.formatRelativeDate(DateUtils.formatDateTimeHms(sign.getCheckDate())));
        tv_shfit.setText(detail.getWorkShiftName());
        tv_time.setText("上班："+ DateUtils.formatTimeHms(detail.getInTime()) +" 下班："+ DateUtils.formatTimeHms(detail.getOutTime()));
        int intState = detail.getCheckStatus();
        // The default label and statue_0 color match case 0, so status codes outside the switch,
        // such as 4 or 5, look the same as 0.
        int color = mContext.getResources().getColor(R.color.statue_0);
        String strState = "考勤中";
        switch (intState) {
            case 0:
                color = mContext.getResources().getColor(R.color.statue_0);
                strState = "考勤中";
                break;
            case 1:
                color = mContext.getResources().getColor(R.color.statue_1);
                strState = "迟到";
                break;
            case 2:
                color = mContext.getResources().getColor(R.color.statue_2);
                strState = "早退";
                break;
            case 3:
                color = mContext.getResources().getColor(R.color.statue_3);
                strState = "迟到早退";
                break;
            case 6:
                color = mContext.getResources().getColor(R.color.statue_green);
                strState = "正常";
                break;
            case 7:
                color = mContext.getResources().getColor(R.color.statue_7);
                strState = "缺勤";
                break;
        }
        tv_state.setText(strState);
        tv_state.setTextColor(color);
    }

    /**
     * Fetches the server detail for the given id, sending the account token in the "auth"
     * parameter. When IsError is true, the Msg text is shown as a toast; otherwise the Data string
     * is parsed into a SignDetail. No failure callback is overridden, so a failed request leaves
     * the remark and punch sections as the layout defines them.
     */
    private void getDetail(long id) {
        RequestParams params = new RequestParams();
        params.put("ID", id);
        params.put("auth", "authentication " + AccountUtils.getToken(this));
        HttpHelper.get("https://www.office.example/check/GetDetail", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppLog.logError("cdh","签到详情==="+response);
                boolean isError = response.optBoolean("IsError");
                if (isError) {
                    String msg = response.optString("Msg");
                    ToastUtils.show(mContext, msg);
                } else {
                    String data = response.optString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        SignDetail detail = JSONObject.parseObject(data, SignDetail.class);
                        String remark = detail.getRemark();
                        // An empty or missing remark hides the whole remark row instead of showing
                        // a blank one.
                        if(TextUtils.isEmpty(remark)){
                            ll_remark.setVisibility(View.GONE);
                        }else{
                            ll_remark.setVisibility(View.VISIBLE);
                            tv_remark.setText(remark);
                        }
                        String json = detail.getCheckInfos();
                        // When CheckInfos is empty, the punch section keeps its layout visibility.
                        // It is hidden only when the string parses to a null or empty list.
                        if (!TextUtils.isEmpty(json)) {
                            List<CheckInfo> checkInfos = JSONArray.parseArray(json, CheckInfo.class);
                            if(checkInfos!=null&&checkInfos.size()>0){
                                ll_punch.setVisibility(View.VISIBLE);
                                PunchAdapter adapter = new PunchAdapter(checkInfos,mContext);
                                mListView.setAdapter(adapter);
                            }else{
                                ll_punch.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up every view and sets up the title bar: the right button is hidden and the left
     * button closes the screen.
     */
    private void initView() {
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_btn_right.setVisibility(View.GONE);
        top_title.setText("考勤明细");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_shfit = (TextView) findViewById(R.id.tv_shfit);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mListView = (ListView) findViewById(R.id.lv_punch);
        ll_punch = (LinearLayout) findViewById(R.id.ll_punch);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tv_remark  = (TextView) findViewById(R.id.tv_remark);
        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
