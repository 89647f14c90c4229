package com.df.ui.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.ReportInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

/**
 * 汇报审核界面实现
 */
public class ReportApproveActivity extends BaseActivity {
	Context context;
	EditText remarkEdit;
	EditText scoreEdit;
	ReportInfo reportInfo;
	/**
	 * Sent to the server as the report argument. It takes the report id, and stays 0 when no
	 * report was passed in.
	 */
	int reportStatus = 0;
	String remark;
	double score;
	private View topBar;
	private TextView titleView;
	private LinearLayout leftButton;
	private LinearLayout rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so the app-wide exit can close this screen too.
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.report_chk);
		this.context = this;
		// The extra key "reportinfo" must match the key the caller used.
		reportInfo = getIntent().getParcelableExtra("reportinfo");
		if (reportInfo != null) {
			reportStatus = reportInfo.getId();
		}

		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText("审核汇报");
		scoreEdit = (EditText) findViewById(R.id.report_chk_score);
		remarkEdit = (EditText) findViewById(R.id.report_chk_remark);
		leftButton.setOnClickListener(new ReportApproveActivity$1(this));
		rightButton.setOnClickListener(new ReportApproveActivity$2(this));
	}
}
