package com.df.ui.apps;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calretor.office.R;

import java.util.ArrayList;

public class QuickAppboard extends LinearLayout {
    private ViewPager mPager;
    private ArrayList<View> mViews;
    private AppPagerAdapter mPagerAdapter;

    private EventListener mListener;

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public interface EventListener{
        void onAppSelected(String appName);
    }

    private QuickAppLinearLayout.OnAppClickedListener mOnAppClickedListener = new QuickAppLinearLayout.OnAppClickedListener() {
        @Override public void onAppClicked(String appName) {
            if (!TextUtils.isEmpty(appName)&& mListener!=null){
                mListener.onAppSelected(appName);
            }
        }
    };

    public QuickAppboard(Context context) {
        super(context);
        init();
    }

    public QuickAppboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mPager = (ViewPager) inflater.inflate(R.layout.app_board, this).findViewById(R.id.parent_pager);
        mViews = new ArrayList<View>();
        View app = inflater.inflate(R.layout.tab_app, null);

        ((QuickAppLinearLayout)app).setOnAppClickedListener(mOnAppClickedListener);

        mViews.add(app);
        mPagerAdapter = new AppPagerAdapter();
        mPager.setAdapter(mPagerAdapter);
    }

    private class AppPagerAdapter extends PagerAdapter {

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override public int getCount() {
            return mViews.size();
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
}
