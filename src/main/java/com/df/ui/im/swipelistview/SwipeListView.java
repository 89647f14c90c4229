package com.df.ui.im.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be tapped (SwipeItemListener.onItemClick) or swiped to the left: a row
 * dragged more than a third of the list's width and let go is reported as swiped away
 * (onItemSwiped). It is as tall as all its rows, so it can sit in a scroll view.
 */
public class SwipeListView extends ListView {

	private SwipeItemListener listener;
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;
	private final int slop;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListener(SwipeItemListener swipeListener) {
		listener = swipeListener;
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			float dx = event.getX() - downX;
			if (!swiping && downPosition != INVALID_POSITION && Math.abs(dx) > slop
					&& Math.abs(dx) > 2 * Math.abs(event.getY() - downY)) {
				swiping = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				View row = getChildAt(downPosition - getFirstVisiblePosition());
				if (row != null) {
					row.setTranslationX(Math.min(0, dx));
				}
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				View row = getChildAt(downPosition - getFirstVisiblePosition());
				if (row != null) {
					row.setTranslationX(0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP && event.getX() - downX < -getWidth() / 3f && listener != null) {
					listener.onItemSwiped(downPosition);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
