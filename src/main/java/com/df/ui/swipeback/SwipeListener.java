package com.df.ui.swipeback;

/**
 * Told about a swipe-back gesture of a SwipeBackLayout (SwipeBackLayout.addListener).
 */
public interface SwipeListener {

	/** The drag state (SwipeDragHelper.STATE_*) or the slide changed; percent is 0 (closed) to 1 (gone). */
	void onScrollStateChange(int state, float scrollPercent);

	/** A gesture started at an edge (1 left, 2 right, 8 bottom). */
	void onEdgeTouch(int edgeFlag);

	/** The page slid past the threshold at which letting go finishes the activity. */
	void onScrollOverThreshold();
}
