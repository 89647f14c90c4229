package com.df.ui.util.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;

/**
 * A list that refreshes when pulled down past its top (OnRefreshListener.onRefresh, ended by
 * onRefreshComplete) and loads more when scrolled to its end or when its footer is tapped
 * (OnLoadListener.onLoad, ended by onLoadComplete). The footer shows only while a load listener
 * is set.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private int state = DONE;
	private boolean loading;
	private float startY = -1;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int footerHeight = (int) (50 * density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText(R.string.df_pull_to_refresh);
		headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setHeight(footerHeight);
		footerView.setText(R.string.df_load_more);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
		if (listener != null && getFooterViewsCount() == 0) {
			addFooterView(footerView, null, false);
		} else if (listener == null) {
			removeFooterView(footerView);
		}
	}

	public void setOnLoadMoreListener(OnLoadListener listener) {
		setOnLoadListener(listener);
	}

	public void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public void setCustomAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public void bindAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	/** Ends a refresh: the header hides again. */
	public void onRefreshComplete() {
		setState(DONE);
	}

	/** Ends a load: the footer offers more again. */
	public void onLoadComplete() {
		loading = false;
		footerView.setText(R.string.df_load_more);
	}

	private void load() {
		if (loadListener == null || loading || state == REFRESHING) {
			return;
		}
		loading = true;
		footerView.setText(R.string.df_loading);
		loadListener.onLoad();
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case PULL:
			headerView.setText(R.string.df_pull_to_refresh);
			break;
		case RELEASE:
			headerView.setText(R.string.df_release_to_refresh);
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headerView.setText(R.string.df_refreshing);
			break;
		default:
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerView.setText(R.string.df_pull_to_refresh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = event.getY();
				}
				if (startY >= 0) {
					int pulled = (int) ((event.getY() - startY) / 2);
					if (pulled > 0) {
						headerView.setPadding(0, pulled - headerHeight, 0, 0);
						setState(pulled >= headerHeight ? RELEASE : PULL);
						headerView.setPadding(0, pulled - headerHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE) {
					setState(REFRESHING);
					refreshListener.onRefresh();
				} else if (state == PULL) {
					setState(DONE);
				}
				startY = -1;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
