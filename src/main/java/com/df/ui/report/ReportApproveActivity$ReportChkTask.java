package com.df.ui.report;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.df.bg.api.ReportOperationApi;
import com.df.bg.api.client.ReportApi;
import com.df.bg.db.dao.ReportDao;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;

 class ReportApproveActivity$ReportChkTask extends AsyncTask {
    final ReportApproveActivity activity;
    Dialog dialog;
    
     ReportApproveActivity$ReportChkTask(ReportApproveActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Runs off the main thread, using the values stored by the submit click.
     */
    protected Object doInBackground(Object params[])
    {
        ReportApi.getInstance();
        Context context = activity.context;
        // The shared login user must already hold a session.
        String sessionId = ReportApproveActivity.loginUser.getSessionId();
        int reportStatus = activity.reportStatus;
        double score = activity.score;
        String remark = activity.remark;
        String.valueOf(10001);
        ReportOperationApi.getInstance();
        return ReportOperationApi.approveReport(sessionId, reportStatus, score, remark);
    }

    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // The dialog comes from onPreExecute. It is dismissed before any toast and cleared so it
        // is not dismissed twice.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // The result is cast to String, so approveReport must return the raw response text.
        if(ResponseChecker.getInstance().isSuccess((String)result))
        {
            ToastUtil.show(activity.context, "\u5BA1\u6838\u6210\u529F");
            // The report is marked level 1 and written once for each third-argument value: 1, 2
            // and 3.
            activity.reportInfo.setLevel(1);
            ReportDao.getInstance();
            ReportDao.updateReport(activity.context, activity.reportInfo, ReportApproveActivity.loginUser.getUserId(), 1);
            ReportDao.getInstance();
            ReportDao.updateReport(activity.context, activity.reportInfo, ReportApproveActivity.loginUser.getUserId(), 2);
            ReportDao.getInstance();
            ReportDao.updateReport(activity.context, activity.reportInfo, ReportApproveActivity.loginUser.getUserId(), 3);
            // Reopens the report screen on page 1, the second tab, then closes this screen.
            Intent intent = new Intent(activity.context, ReportFragmentActivity.class);
            int i = 1;
            intent.putExtra("currentpos", i);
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

    /**
     * Runs on the main thread before doInBackground, so the loading dialog shows first.
     */
    protected void onPreExecute()
    {
        super.onPreExecute();
        new LoadingDialog();
        dialog = LoadingDialog.createDialog(activity.context, "\u63D0\u4EA4\u4E2D...");
        dialog.show();
    }
}
