package com.df.ui.apps;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.df.ui.util.image.viewpagerindicator.CirclePageIndicator;
import com.df.ui.util.image.viewpagerindicator.HackyViewPager;
import com.calretor.office.R;

import java.util.ArrayList;

public class QuickAppLinearLayout extends LinearLayout implements AdapterView.OnItemClickListener {

    private HackyViewPager mPager;
    private int mViewPagerNum;
    private final static int PORT_COLUMN = 4;// 应用选项列数
    private final static int PORT_ROW = 2;// 应用选项行数

    private OnAppClickedListener mOnAppClickedListener;

    public void setOnAppClickedListener(OnAppClickedListener onAppClickedListener) {
        mOnAppClickedListener = onAppClickedListener;
    }

    public interface OnAppClickedListener{
        void onAppClicked(String appName);
    }

    public QuickAppLinearLayout(Context context) {
        super(context);
    }

    public QuickAppLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mPager = (HackyViewPager) findViewById(R.id.child_pager);
        mViewPagerNum = 2;
        ArrayList<GridView> views = new ArrayList<GridView>();
        for (int i=0;i<mViewPagerNum;i++){
            views.add(getGridView(LayoutInflater.from(getContext()), i));
        }
        QuickAppPageAdapter adapter = new QuickAppPageAdapter(views);
        mPager.setAdapter(adapter);

        CirclePageIndicator platIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        platIndicator.setViewPager(mPager);
    }

    private int getAppSize(){
        int size = AppRegistry.getInstance().getAppMap().size();
        if (size%PORT_COLUMN*PORT_ROW == 0){
            return size/(PORT_ROW*PORT_COLUMN);
        }else {
            return size/(PORT_ROW*PORT_COLUMN)+1;
        }
    }

    private GridView getGridView(LayoutInflater inflater,  int page){
        GridView mAppGrid = (GridView) inflater.inflate(R.layout.app_grid, null);

        QuickAppAdapter adapter;
        adapter = new QuickAppAdapter(getContext(), page, PORT_COLUMN*PORT_ROW);
        mAppGrid.setAdapter(adapter);
        mAppGrid.setOnTouchListener(forbidenScroll());
        mAppGrid.setOnItemClickListener(this);
        return mAppGrid;
    }


    private OnTouchListener forbidenScroll() {
        return new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        };
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String appTag = (String) view.getTag(view.getId());
        if (!TextUtils.isEmpty(appTag)) {
            if (mOnAppClickedListener!=null){
                mOnAppClickedListener.onAppClicked(appTag);
            }
        }
    }
}
