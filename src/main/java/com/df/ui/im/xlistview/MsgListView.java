package com.df.ui.im.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The message list of a chat. Pulled down past its first row and let go, it shows a header
 * "加载中..." and tells its listener: after init, the ListLoadListener (ended by stopLoading); after
 * enablePullRefresh, the MsgListListener (ended by stopRefresh). Call init or enablePullRefresh
 * before setting the adapter.
 */
public class MsgListView extends ListView {

	private LinearLayout header;
	private TextView headerText;
	private ListLoadListener loadListener;
	private MsgListListener refreshListener;
	private float startY = -1;
	private boolean pulled;
	private boolean loading;

	public MsgListView(Context context) {
		super(context);
	}

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init() {
		enablePullRefresh();
	}

	public void enablePullRefresh() {
		if (header != null) {
			return;
		}
		header = new LinearLayout(getContext());
		headerText = new TextView(getContext());
		headerText.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		headerText.setPadding(0, padding, 0, padding);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
	}

	public void setLoadListener(ListLoadListener listener) {
		loadListener = listener;
	}

	public void setRefreshListener(MsgListListener listener) {
		refreshListener = listener;
	}

	public void stopLoading() {
		loading = false;
		pulled = false;
		if (headerText != null) {
			headerText.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		stopLoading();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (header != null && !loading) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0) {
					startY = event.getY();
				}
				boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
				pulled = atTop && event.getY() - startY > 2 * headerText.getPaddingTop() + 20;
				headerText.setText(pulled ? "松开加载" : "下拉加载");
				headerText.setVisibility(atTop && event.getY() > startY ? View.VISIBLE : View.GONE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (pulled && event.getAction() == MotionEvent.ACTION_UP) {
					loading = true;
					headerText.setText("加载中...");
					headerText.setVisibility(View.VISIBLE);
					if (loadListener != null) {
						loadListener.onMessagesChanged();
					}
					if (refreshListener != null) {
						refreshListener.refreshMessages();
					}
				} else {
					headerText.setVisibility(View.GONE);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
