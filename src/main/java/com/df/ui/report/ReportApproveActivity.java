/*
 * Lets a user score and comment on one report and sends that approval to the server. onCreate
 * takes the ReportInfo from the intent extra "reportinfo" and wires up the top bar buttons. The
 * submit listener parses the score and copies the score and remark into the activity's fields, and
 * ReportChkTask reads those fields in the background to call the approval API. On success the task
 * updates the locally stored report, opens ReportFragmentActivity on its second tab and finishes
 * with a result code. On failure it shows the error message taken from the response.
 */
package com.df.ui.report;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.api.ReportOperationApi;
import com.df.bg.db.dao.ReportDao;
import com.df.bg.view.model.ReportInfo;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.LoadingDialog;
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
	 * Stays 0 when the intent carries no report.
	 */
	int reportId = 0;
	String remark;
	/**
	 * Written by SubmitListener on the UI thread just before the task starts, then read by
	 * doInBackground.
	 */
	double score;
	private View topBar;
	private TextView titleView;
	private LinearLayout leftButton;
	private LinearLayout rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.report_chk);
		this.context = this;
		reportInfo = getIntent().getParcelableExtra("reportinfo");
		if (reportInfo != null) {
			reportId = reportInfo.getId();
		}

		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText("审核汇报");
		scoreEdit = (EditText) findViewById(R.id.report_chk_score);
		remarkEdit = (EditText) findViewById(R.id.report_chk_remark);
		leftButton.setOnClickListener(new CloseListener(this));
		rightButton.setOnClickListener(new SubmitListener(this));
	}

	static class CloseListener implements View.OnClickListener {
	    final ReportApproveActivity activity;
    
	     CloseListener(ReportApproveActivity activity)
	    {
	        this.activity = activity;
	    }

	    public void onClick(View view)
	    {
	        activity.finish();
	    }
	}

	static class SubmitListener implements View.OnClickListener {
	    final ReportApproveActivity activity;
    
	     SubmitListener(ReportApproveActivity activity)
	    {
	        this.activity = activity;
	    }

	    public void onClick(View view)
	    {
	        // A blank score field submits 0, and "8.5" submits 8.5. Text that Double.parseDouble
	        // rejects, such as "8,5", ends the click without starting the task and without any
	        // message.
	        if(activity.scoreEdit.getText().toString() != null && !"".equals(activity.scoreEdit.getText().toString())) {
	        	try {
	        		activity.score = Double.parseDouble(activity.scoreEdit.getText().toString());
	        	} catch (NumberFormatException e) {
	        		return;
	        	}
			}else {
				activity.score = 0;
			}
	        activity.remark = activity.remarkEdit.getText().toString();
	        (new ReportChkTask(activity)).execute(new Void[0]);
	    }
	}

	static class ReportChkTask extends AsyncTask {
	    final ReportApproveActivity activity;
	    Dialog dialog;
    
	     ReportChkTask(ReportApproveActivity activity)
	    {
	        this.activity = activity;
	    }

	    /**
	     * Runs off the UI thread and returns the API's raw response, which onPostExecute casts to
	     * String for ResponseChecker.
	     */
	    protected Object doInBackground(Object params[])
	    {
	        Context context = activity.context;
	        // loginUser is a static field reached through this class, and its session id goes with
	        // the request.
	        String sessionId = ReportApproveActivity.loginUser.getSessionId();
	        int reportId = activity.reportId;
	        double score = activity.score;
	        String remark = activity.remark;
	        return ReportOperationApi.approveReport(sessionId, reportId, score, remark);
	    }

	    protected void onPostExecute(Object result)
	    {
	        super.onPostExecute(result);
	        // The dialog is dismissed before the result is checked, so the loading dialog closes
	        // on both success and failure.
	        if(dialog != null && dialog.isShowing()) {
	            dialog.dismiss();
	            dialog = null;
	        }
	        if(ResponseChecker.getInstance().isSuccess((String)result))
	        {
	            ToastUtil.show(activity.context, "\u5BA1\u6838\u6210\u529F");
	            // The local copy is marked as level 1 and then written back through ReportDao
	            // under the current user's id, once for each of the arguments 1, 2 and 3.
	            activity.reportInfo.setLevel(1);
	            ReportDao.updateReport(activity.context, activity.reportInfo, ReportApproveActivity.loginUser.getUserId(), 1);
	            ReportDao.updateReport(activity.context, activity.reportInfo, ReportApproveActivity.loginUser.getUserId(), 2);
	            ReportDao.updateReport(activity.context, activity.reportInfo, ReportApproveActivity.loginUser.getUserId(), 3);
	            Intent intent = new Intent(activity.context, ReportFragmentActivity.class);
	            // ReportFragmentActivity reads currentpos as its initial page, so 1 opens its
	            // second tab.
	            intent.putExtra("currentpos", 1);
	            activity.startActivity(intent);
	            // 12 tells the details screen that started this one to close, so the lists reload.
	            activity.setResult(12);
	            activity.finish();
	        } else
	        {
	            String s = ResponseChecker.getInstance().getErrorMessage(activity.context, (String)result);
	            ToastUtil.show(activity.context, (new StringBuilder("\u5BA1\u6838\u5931\u8D25 ")).append(s).toString());
	        }
	    }

	    protected void onPreExecute()
	    {
	        super.onPreExecute();
	        new LoadingDialog();
	        // Shown before doInBackground starts. onPostExecute is the only place that dismisses
	        // it.
	        dialog = LoadingDialog.createDialog(activity.context, "\u63D0\u4EA4\u4E2D...");
	        dialog.show();
	    }
	}
}
