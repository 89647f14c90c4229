package com.df.ui.swipeback;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Moves the content of a SwipeBackLayout with the finger from the tracked edge; let go past the
 * threshold (or flung outwards) it slides off and the activity finishes, else it slides back.
 */
class SwipeDragCallback extends ViewDragHelper.Callback {

	/** Extra distance past the edge, so the shadow is gone too when the content has slid off. */
	private static final int OVERSCROLL_DISTANCE = 10;

	private final SwipeBackLayout layout;
	private boolean overThreshold;

	SwipeDragCallback(SwipeBackLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean tryCaptureView(View view, int pointerId) {
		SwipeDragHelper helper = layout.dragHelper;
		boolean edge = helper.isEdgeTouched(layout.trackingEdge);
		if (edge) {
			if (helper.isEdgeTouched(ViewDragHelper.EDGE_LEFT)) {
				layout.edgeFlag = ViewDragHelper.EDGE_LEFT;
			} else if (helper.isEdgeTouched(ViewDragHelper.EDGE_RIGHT)) {
				layout.edgeFlag = ViewDragHelper.EDGE_RIGHT;
			} else {
				layout.edgeFlag = ViewDragHelper.EDGE_BOTTOM;
			}
			if (layout.listeners != null) {
				for (Object listener : layout.listeners) {
					((SwipeListener) listener).onEdgeTouch(layout.edgeFlag);
				}
			}
			overThreshold = true;
		}
		// A side swipe must not start as a vertical move, a bottom swipe not as a sideways one.
		boolean direction;
		if (layout.trackingEdge == ViewDragHelper.EDGE_LEFT || layout.trackingEdge == ViewDragHelper.EDGE_RIGHT) {
			direction = !helper.checkTouchSlop(ViewDragHelper.DIRECTION_VERTICAL, pointerId);
		} else if (layout.trackingEdge == ViewDragHelper.EDGE_BOTTOM) {
			direction = !helper.checkTouchSlop(ViewDragHelper.DIRECTION_HORIZONTAL, pointerId);
		} else {
			direction = true;
		}
		return edge && direction;
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return layout.trackingEdge & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return layout.trackingEdge & ViewDragHelper.EDGE_BOTTOM;
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		View content = layout.contentView;
		if ((layout.edgeFlag & ViewDragHelper.EDGE_LEFT) != 0) {
			layout.scrollPercent = Math.abs((float) left / (content.getWidth() + layout.leftShadow.getIntrinsicWidth()));
		} else if ((layout.edgeFlag & ViewDragHelper.EDGE_RIGHT) != 0) {
			layout.scrollPercent = Math.abs((float) left / (content.getWidth() + layout.rightShadow.getIntrinsicWidth()));
		} else if ((layout.edgeFlag & ViewDragHelper.EDGE_BOTTOM) != 0) {
			layout.scrollPercent = Math.abs((float) top / (content.getHeight() + layout.bottomShadow.getIntrinsicHeight()));
		}
		layout.contentLeft = left;
		layout.contentTop = top;
		layout.invalidate();
		if (layout.scrollPercent < layout.scrimThreshold && !overThreshold) {
			overThreshold = true;
		}
		if (layout.listeners != null) {
			for (Object listener : layout.listeners) {
				((SwipeListener) listener).onScrollStateChange(layout.dragHelper.getViewDragState(), layout.scrollPercent);
				if (layout.scrollPercent >= layout.scrimThreshold && overThreshold) {
					((SwipeListener) listener).onScrollOverThreshold();
				}
			}
		}
		if (layout.scrollPercent >= layout.scrimThreshold) {
			overThreshold = false;
		}
		if (layout.scrollPercent >= 1 && layout.activity != null && !layout.activity.isFinishing()) {
			layout.activity.finish();
			layout.activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		int width = releasedChild.getWidth();
		int height = releasedChild.getHeight();
		boolean away;
		int left = 0;
		int top = 0;
		if ((layout.edgeFlag & ViewDragHelper.EDGE_LEFT) != 0) {
			away = xvel > 0 || xvel == 0 && layout.scrollPercent > layout.scrimThreshold;
			left = away ? width + layout.leftShadow.getIntrinsicWidth() + OVERSCROLL_DISTANCE : 0;
		} else if ((layout.edgeFlag & ViewDragHelper.EDGE_RIGHT) != 0) {
			away = xvel < 0 || xvel == 0 && layout.scrollPercent > layout.scrimThreshold;
			left = away ? -(width + layout.rightShadow.getIntrinsicWidth() + OVERSCROLL_DISTANCE) : 0;
		} else if ((layout.edgeFlag & ViewDragHelper.EDGE_BOTTOM) != 0) {
			away = yvel < 0 || yvel == 0 && layout.scrollPercent > layout.scrimThreshold;
			top = away ? -(height + layout.bottomShadow.getIntrinsicHeight() + OVERSCROLL_DISTANCE) : 0;
		}
		layout.dragHelper.settleCapturedViewAt(left, top);
		layout.invalidate();
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		if ((layout.edgeFlag & ViewDragHelper.EDGE_LEFT) != 0) {
			return Math.min(child.getWidth(), Math.max(left, 0));
		} else if ((layout.edgeFlag & ViewDragHelper.EDGE_RIGHT) != 0) {
			return Math.min(0, Math.max(left, -child.getWidth()));
		}
		return 0;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		if ((layout.edgeFlag & ViewDragHelper.EDGE_BOTTOM) != 0) {
			return Math.min(0, Math.max(top, -child.getHeight()));
		}
		return 0;
	}

	@Override
	public void onViewDragStateChanged(int state) {
		if (layout.listeners != null) {
			for (Object listener : layout.listeners) {
				((SwipeListener) listener).onScrollStateChange(state, layout.scrollPercent);
			}
		}
	}
}
