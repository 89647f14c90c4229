package com.df.ui.report;

import android.content.Intent;
import android.view.View;

class ReportFragmentActivity$3 implements View.OnClickListener {
    final ReportFragmentActivity activity;
    
     ReportFragmentActivity$3(ReportFragmentActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity.context, AddReportActivity.class);
        // Type 2 is passed to AddReportActivity.
        intent.putExtra("type", 2);
        // The add screen opens only while the title equals one of three fixed strings.
        if("\u6211\u7684\u6C47\u62A5".equals(activity.titleView.getText().toString()) || "\u6C47\u62A5\u5BA1\u6838".equals(activity.titleView.getText().toString()) || "\u6C47\u62A5\u67E5\u8BE2".equals(activity.titleView.getText().toString()))
        {
            // Must stay 100, because onActivityResult forwards only that code.
            byte requestCode = 100;
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
