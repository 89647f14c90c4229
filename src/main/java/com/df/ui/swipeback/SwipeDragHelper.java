package com.df.ui.swipeback;

import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Drag helper of SwipeBackLayout: the support library's ViewDragHelper, with an edge size that
 * can be set. The edges a gesture starts at (within the edge size of the layout's sides) are
 * taken from its ACTION_DOWN.
 */
public class SwipeDragHelper {

	public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
	public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
	public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

	private final ViewGroup parent;
	private final ViewDragHelper helper;
	private int edgeSize;
	private int trackingEdges;
	private int downEdges;

	private SwipeDragHelper(ViewGroup parent, SwipeDragCallback callback) {
		this.parent = parent;
		helper = ViewDragHelper.create(parent, callback);
		edgeSize = helper.getEdgeSize();
	}

	public static SwipeDragHelper create(ViewGroup parent, SwipeDragCallback callback) {
		return new SwipeDragHelper(parent, callback);
	}

	public void setEdgeSize(int size) {
		edgeSize = size;
	}

	/** Edges (1 left, 2 right, 8 bottom, or'ed) at which a gesture may start. */
	public void setEdgeTrackingEnabled(int edges) {
		trackingEdges = edges;
	}

	public void setMinVelocity(float minVelocity) {
		helper.setMinVelocity(minVelocity);
	}

	public boolean continueSettling() {
		return helper.continueSettling(true);
	}

	public int getViewDragState() {
		return helper.getViewDragState();
	}

	public boolean shouldInterceptTouchEvent(MotionEvent event) {
		down(event);
		return helper.shouldInterceptTouchEvent(event);
	}

	public void processTouchEvent(MotionEvent event) {
		down(event);
		helper.processTouchEvent(event);
	}

	/** Whether the current gesture started at one of the given tracked edges. */
	public boolean isEdgeTouched(int edges) {
		return (downEdges & edges) != 0;
	}

	public boolean checkTouchSlop(int directions, int pointerId) {
		return helper.checkTouchSlop(directions, pointerId);
	}

	public boolean settleCapturedViewAt(int left, int top) {
		return helper.settleCapturedViewAt(left, top);
	}

	private void down(MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return;
		}
		int edges = 0;
		if (event.getX() < edgeSize) {
			edges |= ViewDragHelper.EDGE_LEFT;
		}
		if (event.getX() > parent.getWidth() - edgeSize) {
			edges |= ViewDragHelper.EDGE_RIGHT;
		}
		if (event.getY() > parent.getHeight() - edgeSize) {
			edges |= ViewDragHelper.EDGE_BOTTOM;
		}
		downEdges = edges & trackingEdges;
	}
}
