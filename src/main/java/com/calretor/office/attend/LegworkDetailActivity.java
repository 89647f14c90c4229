/*
 * Shows one field-visit record passed in under the "legwork" intent extra. onCreate binds every
 * view in initView first, then reads the extra into info and fills the views in initData, which
 * writes into those views and so must run after them. The picture goes through the shared
 * ImageLoader, and tapping it opens ShowImageActivity with the same URL read from info. Status
 * text and colour depend on curStatus, while the shift, doubt-reason and remark lines are hidden
 * whenever their text is empty.
 */
package com.calretor.office.attend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.Legwork;
import com.calretor.office.ui.BaseActivity;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LegworkDetailActivity extends BaseActivity {

    private Context mContext;
    private TextView top_btn_left;
    private TextView top_btn_right;
    private TextView top_title;

    private ImageView iv_pic;
    private TextView tv_location;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_curStatus;
    private TextView tv_legworkShiftName;
    private TextView tv_doubtReason;
    private TextView tv_legwork_remark;
    private Legwork info;
    /**
     * Display options from DFApplication.initOptions, applied to the single displayImage call in
     * initData.
     */
    private DisplayImageOptions options = DFApplication.initOptions();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legwork_detail);
        mContext = this;
        // Views must be looked up before initData, which writes into every one of them.
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            // Kept in a field, not just passed on, because the picture click handler reads its URL
            // later.
            info = (Legwork) intent.getSerializableExtra("legwork");
            initData(info);
        }
    }

    private void initData(Legwork legwork) {
        // A null or empty URL shows the bundled error drawable and never reaches the image loader.
        if (TextUtils.isEmpty(legwork.getPictureUrl())) {
            iv_pic.setImageResource(R.drawable.default_error);
        } else {
            imageLoader.displayImage(legwork.getPictureUrl(), iv_pic, options, null);
        }
        tv_location.setText(legwork.getLocation());
        tv_name.setText(legwork.getCreateMemberFullName());
        tv_time.setText(DateUtils.formatDateTimeHms(legwork.getPostTime()));
        // Only curStatus 1 gives the doubt string in statue_2 colour; any other value, such as 0
        // or 2, takes the else branch with fixed text in statue_green.
        if (legwork.getCurStatus() == 1) {
            tv_curStatus.setText(getString(R.string.doubt));
            tv_curStatus.setTextColor(mContext.getResources().getColor(R.color.statue_2));
        } else {
            tv_curStatus.setText("正常");
            tv_curStatus.setTextColor(mContext.getResources().getColor(R.color.statue_green));
        }
        String legworkShiftName = legwork.getLegworkShiftName();
        // The whole line is hidden when the shift name is empty. Otherwise the position name
        // follows after two spaces, so shift "Early" with position "Gate" reads "Early  Gate".
        if (TextUtils.isEmpty(legworkShiftName)) {
            tv_legworkShiftName.setVisibility(View.GONE);
        } else {
            tv_legworkShiftName.setVisibility(View.VISIBLE);
            tv_legworkShiftName.setText(legworkShiftName + "  " + legwork.getLegworkPositionName());
        }

        String doubtReason = legwork.getDoubtReason();
        // Shown only for non-empty reasons, with a fixed label placed before the reason text.
        if (TextUtils.isEmpty(doubtReason)) {
            tv_doubtReason.setVisibility(View.GONE);
        } else {
            tv_doubtReason.setVisibility(View.VISIBLE);
            tv_doubtReason.setText("置疑原因：" + doubtReason);
        }

        // The remark line collapses with GONE, so it takes no space when there is no remark.
        if (TextUtils.isEmpty(legwork.getRemark())) {
            tv_legwork_remark.setVisibility(View.GONE);
        } else {
            tv_legwork_remark.setVisibility(View.VISIBLE);
            tv_legwork_remark.setText(legwork.getRemark());
        }
    }

    private void initView() {
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        // The right title-bar button is hidden, leaving only the back button active.
        top_btn_right.setVisibility(View.GONE);
        top_title.setText("位置详情");
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_curStatus = (TextView) findViewById(R.id.tv_curStatus);
        tv_legworkShiftName = (TextView) findViewById(R.id.tv_legworkShiftName);
        tv_doubtReason = (TextView) findViewById(R.id.tv_doubtReason);
        tv_legwork_remark = (TextView) findViewById(R.id.tv_legwork_remark);
        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same URL under "url", read from info at click time rather than at
                // bind time.
                startActivity(new Intent(mContext, ShowImageActivity.class)
                        .putExtra("url", info.getPictureUrl()));
            }
        });
    }
}
