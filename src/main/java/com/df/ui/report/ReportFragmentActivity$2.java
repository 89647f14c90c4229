package com.df.ui.report;

import android.view.View;

class ReportFragmentActivity$2 implements View.OnClickListener {
    final ReportFragmentActivity activity;
    
     ReportFragmentActivity$2(ReportFragmentActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // With type 1 the left button acts as back. Otherwise it toggles the sliding menu.
        if(activity.type == 1)
        {
            activity.onBackPressed();
        } else
        {
            if(activity.slidingMenu.isMenuShowing())
                activity.slidingMenu.showContent();
            else
                activity.slidingMenu.showMenu();
        }
    }
}
