package com.df.ui.report;

import android.view.View;

class ReportApproveActivity$1 implements View.OnClickListener {
    final ReportApproveActivity activity;
    
     ReportApproveActivity$1(ReportApproveActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The left top-bar button only closes this screen. Nothing is submitted.
     */
    public void onClick(View view)
    {
        activity.finish();
    }
}
