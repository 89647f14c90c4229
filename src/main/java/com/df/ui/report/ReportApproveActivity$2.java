package com.df.ui.report;

import android.view.View;

class ReportApproveActivity$2 implements View.OnClickListener {
    final ReportApproveActivity activity;
    
     ReportApproveActivity$2(ReportApproveActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // A blank score is sent as 0. Any other text must parse as a double.
        if(activity.scoreEdit.getText().toString() != null && !"".equals(activity.scoreEdit.getText().toString())) {
        	try {
        		activity.score = Double.parseDouble(activity.scoreEdit.getText().toString());
        	} catch (NumberFormatException e) {
        		return;
        	}
		}else {
			activity.score = 0;
		}
        // Score and remark are stored on the activity before the task starts, because
        // doInBackground reads them from there.
        activity.remark = activity.remarkEdit.getText().toString();
        (new ReportApproveActivity$ReportChkTask(activity)).execute(new Void[0]);
    }
}
