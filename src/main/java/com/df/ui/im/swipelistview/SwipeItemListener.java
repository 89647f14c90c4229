package com.df.ui.im.swipelistview;

/**
 * What a SwipeListView reports about its rows: a tap, and a row swiped away to the left.
 */
public interface SwipeItemListener {
	void onItemClick(int position);

	void onItemSwiped(int position);
}
