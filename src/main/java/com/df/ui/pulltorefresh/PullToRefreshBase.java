package com.df.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;

/**
 * A view (the refreshable view, made by the subclass) that can be pulled past its start or end:
 * a label grows in front of (or after) it, and letting go far enough calls the refresh listener
 * until onRefreshComplete. Which ends may be pulled is the Mode (from the start by default).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int threshold;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean modeSet;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	/** 1 while pulling from the start, -1 from the end, 0 otherwise. */
	private int pulling;
	private float startY;
	private float lastY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (50 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = label(context);
		footerView = label(context);
		refreshableView = createRefreshableView(context, attrs);
		// the id written in the layout names this view, not the one inside
		refreshableView.setId(View.NO_ID);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView label(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setText(R.string.df_pull_to_refresh);
		return label;
	}

	/** The view that is pulled (a GridView, a ScrollView...). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its very end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		modeSet = true;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
		if (!modeSet) {
			mode = Mode.BOTH;
		}
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing label at the start and calls the listener, as a pull from the start does. */
	public final void setRefreshing() {
		startRefresh(1);
	}

	/** Ends a refresh: the labels hide again. */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		setLabel(headerView, 0, R.string.df_pull_to_refresh);
		setLabel(footerView, 0, R.string.df_pull_to_refresh);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			lastY = startY;
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - startY;
			if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
				pulling = 1;
			} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				pulling = -1;
			}
			lastY = event.getY();
			return pulling != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == 0 || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			lastY = event.getY();
			int distance = (int) (Math.abs(lastY - startY) / FRICTION);
			setLabel(pulling > 0 ? headerView : footerView, distance,
					distance >= threshold ? R.string.df_release_to_refresh : R.string.df_pull_to_refresh);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (Math.abs(lastY - startY) / FRICTION >= threshold) {
				startRefresh(pulling);
			} else {
				onRefreshComplete();
			}
			return true;
		}
		return true;
	}

	private void startRefresh(int end) {
		refreshing = true;
		pulling = end;
		setLabel(end > 0 ? headerView : footerView, threshold, R.string.df_refreshing);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (end > 0) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void setLabel(TextView label, int height, int text) {
		label.setText(text);
		LayoutParams params = (LayoutParams) label.getLayoutParams();
		params.height = height;
		label.setLayoutParams(params);
	}
}
