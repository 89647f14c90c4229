package com.df.ui.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.df.bg.util.ScrollItemListener;

/**
 * Side menu of MenuActivity: a horizontal scroller laid over the menu panel. Its row holds a
 * transparent spacer (the screen width less the menu button) and the screen's page. Scrolled to
 * the page, the menu is covered; scrolled back to 0, the page slides right and the menu shows.
 * The scroller takes no touches itself, so taps beside the page reach the menu beneath it.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

	/** Whether the menu is shown (read under both names). */
	public static boolean menuOut = false;
	public static boolean isMenuOpen = false;

	private View menu;
	private View menuButton;
	private int menuWidth;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
	}

	/**
	 * Puts the children into parent (the scroller's row); once the scroller is laid out, sizes them
	 * through sizeListener and shows the page with the menu closed.
	 */
	public void initViews(final View[] children, final ScrollItemListener sizeListener, final ViewGroup parent, View menu) {
		this.menu = menu;
		setMenuOut(false);
		for (View child : children) {
			child.setVisibility(View.INVISIBLE);
			parent.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sizeListener.onGlobalLayout();
				parent.removeViewsInLayout(0, children.length);
				int[] dims = new int[2];
				for (int i = 0; i < children.length; i++) {
					sizeListener.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
					if (i == 0) {
						menuWidth = dims[0];
					}
					children[i].setVisibility(View.VISIBLE);
					parent.addView(children[i], dims[0], dims[1]);
				}
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(menuWidth, 0);
					}
				});
			}
		});
	}

	public void setMenuButton(View button) {
		menuButton = button;
	}

	/** Opens the menu when it is closed, else closes it. */
	public void toggleMenu() {
		setMenuOut(!menuOut);
		smoothScrollTo(menuOut ? 0 : menuWidth, 0);
	}

	private void setMenuOut(boolean out) {
		menuOut = out;
		isMenuOpen = out;
		if (menu != null) {
			menu.setVisibility(out ? View.VISIBLE : View.INVISIBLE);
		}
		if (menuButton != null) {
			menuButton.setSelected(out);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
