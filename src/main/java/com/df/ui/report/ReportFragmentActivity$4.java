package com.df.ui.report;

import android.view.View;

class ReportFragmentActivity$4 implements View.OnClickListener {
    final ReportFragmentActivity activity;

    ReportFragmentActivity$4(ReportFragmentActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Selects only the clicked tab and moves the pager to it.
     */
    public void onClick(View view)
    {
        boolean selected;
        for(int i = 0; i < activity.contentLayout.getChildCount(); i++)
        {
            View localView = activity.contentLayout.getChildAt(i);
            if(localView != view)
            {
                selected = false;
                localView.setSelected(selected);
            } else
            {
                selected = true;
                localView.setSelected(selected);
                activity.viewPager.setCurrentItem(i);
            }
        }
        // The view id equals the tab index, so it indexes titles directly.
        activity.titleView.setText((CharSequence)activity.titles.get(view.getId()));
    }
}
