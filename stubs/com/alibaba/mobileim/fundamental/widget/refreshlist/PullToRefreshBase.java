// Stand-in for the OpenIM SDK's pull-to-refresh container: a label row on top of the refreshable view. Pulling the
// view down from its top (farther than the label's height) and letting go asks the listener to refresh; the label
// shows the release / refreshing texts and hides when the refresh is complete.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	protected final TextView header;
	protected final T refreshableView;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener listener;
	private String refreshingLabel = "";
	private String releaseLabel = "";
	private boolean disableRefresh;
	private boolean disableScrollingWhileRefreshing;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		header.setPadding(pad, pad, pad, pad);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row at the top. */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setShowIndicator(boolean show) {
		// the stand-in shows no side indicator
	}

	public void setDisableScrollingWhileRefreshing(boolean disable) {
		disableScrollingWhileRefreshing = disable;
	}

	public void setRefreshingLabel(String label) {
		refreshingLabel = label;
	}

	public void setReleaseLabel(String label) {
		releaseLabel = label;
	}

	public void setDisableRefresh(boolean disable) {
		disableRefresh = disable;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh as a pull does. */
	public void setRefreshing() {
		if (refreshing || disableRefresh || mode == Mode.DISABLED) {
			return;
		}
		refreshing = true;
		header.setText(refreshingLabel);
		header.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return disableScrollingWhileRefreshing;
		}
		if (disableRefresh || (mode != Mode.PULL_DOWN_TO_REFRESH && mode != Mode.BOTH)) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isReadyForPullDown() ? event.getY() : -1;
			return false;
		case MotionEvent.ACTION_MOVE:
			return downY >= 0 && event.getY() - downY > pullDistance();
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (downY < 0 || refreshing) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setText(releaseLabel);
			header.setVisibility(VISIBLE);
			return true;
		case MotionEvent.ACTION_UP:
			boolean far = event.getY() - downY > pullDistance();
			downY = -1;
			if (far) {
				setRefreshing();
			} else {
				header.setVisibility(GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			header.setVisibility(GONE);
			return true;
		default:
			return true;
		}
	}

	private float pullDistance() {
		return 48 * getResources().getDisplayMetrics().density;
	}
}
