package com.df.ui.util.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu behind the screen's content: showMenu slides the content aside (leaving
 * behindOffset pixels of it in view) and shows the menu, showContent slides it back. With
 * TOUCHMODE_MARGIN a swipe from the left edge opens the menu, with TOUCHMODE_FULLSCREEN a swipe
 * anywhere; a tap on the content while the menu is open closes it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private boolean menuShowing;
	private float downX = -1;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** Pixels of the content that stay in view while the menu shows. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, behind, false));
	}

	public View getMenu() {
		return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
	}

	public void setContent(View content) {
		above.removeAllViews();
		above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Puts the activity's content above the menu. Attaching again (a screen that builds its menu
	 * on every resume) replaces the menu attached before.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup source = content;
		if (content.getChildCount() == 1 && content.getChildAt(0) == this) {
			return;
		}
		if (content.getChildCount() == 1 && content.getChildAt(0) instanceof SlidingMenu) {
			source = ((SlidingMenu) content.getChildAt(0)).above;
		}
		while (source.getChildCount() > 0) {
			View child = source.getChildAt(0);
			source.removeViewAt(0);
			above.addView(child);
		}
		content.removeAllViews();
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		above.setTranslationX(Math.max(0, width - behindOffset));
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** This menu has no right-hand menu. */
	public boolean isSecondaryMenuShowing() {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = -1;
			if (menuShowing) {
				// a touch on the content that is still in view closes the menu
				return event.getX() >= above.getTranslationX();
			}
			if (touchModeAbove == TOUCHMODE_FULLSCREEN
					|| (touchModeAbove == TOUCHMODE_MARGIN && event.getX() < behindOffset / 2)) {
				downX = event.getX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			return downX >= 0 && event.getX() - downX > touchSlop * 4;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (menuShowing) {
				showContent();
			} else if (downX >= 0 && event.getX() - downX > touchSlop * 4) {
				showMenu();
			}
			downX = -1;
		}
		return true;
	}
}
