package com.df.ui.apps;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class QuickAppPageAdapter extends PagerAdapter {
    private List<GridView> mViews;

    public QuickAppPageAdapter(List<GridView> views){
        mViews = views;
    }

    @Override public int getCount() {
        return mViews.size();
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }
}
