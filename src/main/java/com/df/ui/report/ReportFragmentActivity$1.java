package com.df.ui.report;

import android.support.v4.view.ViewPager;
import android.view.View;

class ReportFragmentActivity$1 implements ViewPager.OnPageChangeListener {
    final ReportFragmentActivity activity;

    ReportFragmentActivity$1(ReportFragmentActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Keeps currentPosition, the selected tab and the top title in step with the page.
     */
    public final void onPageSelected(int position)
    {
        activity.viewPager.setCurrentItem(position);
        activity.currentPosition = position;
        // 将选中的tab滚动到屏幕中间
        for(int j = 0; j < activity.contentLayout.getChildCount(); j++)
        {
            android.view.View view1 = activity.contentLayout.getChildAt(position);
            int width = view1.getMeasuredWidth();
            int left = view1.getLeft();
            // Centres the tab. For example, left 300, width 120 and screen 720 give 300 + 60 - 360
            // = 0.
            int scrollX = (left + width / 2) - activity.screenWidth / 2;
            activity.columnScrollView.smoothScrollTo(scrollX, 0);
        }

        // 判断是否选中
        for(int j = 0; j < activity.contentLayout.getChildCount(); j++)
        {
            View view = activity.contentLayout.getChildAt(j);
            boolean selected;
            if(j == position)
                selected = true;
            else
                selected = false;
            // Only the tab at the selected position stays selected.
            view.setSelected(selected);
        }
        // 更改标题
        activity.titleView.setText((CharSequence)activity.titles.get(position));
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public final void onPageScrollStateChanged(int position)
    {
    }
}
