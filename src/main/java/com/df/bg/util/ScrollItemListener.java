package com.df.bg.util;

import android.view.View;

/**
 * Sizes of the side menu's row (MenuHorizontalScrollView.initViews): the spacer (index 0) leaves
 * the menu button's width of the page in view when the menu is open; the page is as wide and as
 * high as the scroller.
 */
public class ScrollItemListener {

	private final View menuButton;
	private int buttonWidth;

	public ScrollItemListener(View menuButton) {
		this.menuButton = menuButton;
	}

	/** Called once the scroller is laid out, before the sizes are asked. */
	public void onGlobalLayout() {
		buttonWidth = menuButton.getMeasuredWidth();
	}

	/** dims gets width and height of the row's child at index. */
	public void getViewSize(int index, int width, int height, int[] dims) {
		dims[0] = index == 0 ? width - buttonWidth : width;
		dims[1] = height;
	}
}
