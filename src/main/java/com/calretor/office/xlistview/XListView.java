package com.calretor.office.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with pull-down-to-refresh (header, list position 0) and pull-up / tap-to-load-more
 * (footer). The owner gets onRefresh / onLoadMore and ends both with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    private static final float OFFSET_RADIO = 1.8f;

    private float lastY = -1;
    private Scroller scroller;
    private int scrollBack;
    private XListViewListener listener;

    // header
    private LinearLayout headerView;
    private TextView headerHint;
    private TextView headerTime;
    private ProgressBar headerProgress;
    private int headerContentHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    // footer
    private LinearLayout footerView;
    private TextView footerHint;
    private int pullLoadDelta;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean footerReady;
    private boolean footerAdded = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerContentHeight = (int) (60 * density);
        pullLoadDelta = (int) (50 * density);

        // header: a container whose height follows the pull, holding the content at its bottom
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.BOTTOM);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        content.addView(headerProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding((int) (10 * density), 0, 0, 0);
        headerHint = new TextView(context);
        headerHint.setTextColor(Color.GRAY);
        headerHint.setText("下拉刷新");
        texts.addView(headerHint);
        headerTime = new TextView(context);
        headerTime.setTextColor(Color.GRAY);
        headerTime.setTextSize(12);
        texts.addView(headerTime);
        content.addView(texts);
        headerView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerContentHeight));
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        content.setVisibility(View.GONE);
        addHeaderView(headerView, null, false);

        // footer: the hint row, with a bottom padding that grows while pulling up
        footerView = new LinearLayout(context);
        footerHint = new TextView(context);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setTextColor(Color.GRAY);
        footerHint.setText("查看更多");
        footerHint.setVisibility(View.GONE);
        footerView.addView(footerHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        footerHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, before the first adapter, so it stays the last row
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footerHint.setVisibility(View.GONE);
        } else {
            pullLoading = false;
            footerHint.setVisibility(View.VISIBLE);
            footerHint.setText("查看更多");
        }
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderState(false);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最后更新: " + time);
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    private void setHeaderState(boolean ready) {
        if (pullRefreshing) {
            headerProgress.setVisibility(View.VISIBLE);
            headerHint.setText("正在刷新...");
        } else {
            headerProgress.setVisibility(View.GONE);
            headerHint.setText(ready ? "松开刷新数据" : "下拉刷新");
        }
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.getChildAt(0).setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
        headerView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderHeight((int) delta + getHeaderHeight());
        if (enablePullRefresh && !pullRefreshing) {
            setHeaderState(getHeaderHeight() > headerContentHeight);
        }
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        if (height == 0 || (pullRefreshing && height <= headerContentHeight)) {
            return;
        }
        int finalHeight = pullRefreshing ? headerContentHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterPull() {
        return footerView.getPaddingBottom();
    }

    private void setFooterPull(int pull) {
        footerView.setPadding(0, 0, 0, Math.max(0, pull));
    }

    private void updateFooterHeight(float delta) {
        setFooterPull(getFooterPull() + (int) delta);
        if (enablePullLoad && !pullLoading) {
            footerReady = getFooterPull() > pullLoadDelta;
            footerHint.setText(footerReady ? "松开载入更多" : "查看更多");
        }
    }

    private void resetFooterHeight() {
        int pull = getFooterPull();
        if (pull > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, pull, 0, -pull, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                } else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterPull() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && !pullRefreshing && getHeaderHeight() > headerContentHeight) {
                        pullRefreshing = true;
                        setHeaderState(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (enablePullLoad && footerReady) {
                        footerReady = false;
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                setHeaderHeight(scroller.getCurrY());
            } else {
                setFooterPull(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Callbacks of the pull gestures.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The same listener under the name SignRecordsActivity implements.
     */
    public interface IXListViewLisenter extends XListViewListener {
    }
}
