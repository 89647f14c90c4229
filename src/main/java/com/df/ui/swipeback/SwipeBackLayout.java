/*
 * FrameLayout that takes the activity's decor child as its single content view so the page can be
 * dragged off a screen edge. Touch events go to a SwipeDragHelper built with SwipeDragCallback.
 * onLayout places the content at contentLeft/contentTop, and drawChild paints edge shadows around
 * it plus a dimming scrim that fades as scrollPercent grows. attachToActivity must run once the
 * activity's window and decor view exist.
 */
package com.df.ui.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面滑动返回公共功能类
 */
public class SwipeBackLayout extends FrameLayout {

	// 左、右、下、全部边缘
	private static final int[] edgeFlags = new int[]{1, 2, 8, 11};

	Drawable leftShadow;
	Drawable rightShadow;
	Drawable bottomShadow;

	/**
	 * Bitmask of the edges that get shadows: 1 left, 2 right, 8 bottom.
	 */
	int trackingEdge;

	float scrollPercent;

	float scrimThreshold = 0.3f;

	Activity activity;

	/**
	 * Recomputed in computeScroll as 1 - scrollPercent; for example, a scrollPercent of 0.25 gives
	 * 0.75.
	 */
	private float scrimAlpha;

	/**
	 * True only while onLayout runs, so requestLayout calls caused by the content's own layout are
	 * dropped.
	 */
	private boolean layingOut;

	List listeners;

	private boolean enabled = true;

	/**
	 * Black with alpha 0x99, which is 153 out of 255.
	 */
	private int scrimColor = 0x99000000;

	View contentView;
	/**
	 * Read only in drawChild to choose which side the scrim covers; this class never assigns it.
	 */
	int edgeFlag;
	int contentLeft;
	int contentTop;

	SwipeDragHelper dragHelper;

	private Rect tempRect = new Rect();

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.SwipeBackLayoutStyle);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// Created first because the style values below configure the helper.
		dragHelper = SwipeDragHelper.create(this, new SwipeDragCallback(this));

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout, defStyle, R.style.SwipeBackLayout);
		// Falls back to -1 when the attribute is unset, so the helper keeps its own edge size
		// unless a positive size is given.
		int edgeSize = a.getDimensionPixelSize(0, -1);
		if (edgeSize > 0) {
			dragHelper.setEdgeSize(edgeSize);
		}
		// The style's enum index picks a mask: 0 gives 1 (left) and 3 gives 11, which is 1|2|8, so
		// every edge.
		trackingEdge = edgeFlags[a.getInt(1, 0)];

		dragHelper.setEdgeTrackingEnabled(trackingEdge);
		int leftId = a.getResourceId(2, R.drawable.shadow_left);
		int rightId = a.getResourceId(3, R.drawable.shadow_right);
		int bottomId = a.getResourceId(4, R.drawable.shadow_bottom);

		loadShadow(leftId, 1);
		loadShadow(rightId, 2);
		loadShadow(bottomId, 8);

		a.recycle();

		final float density = getResources().getDisplayMetrics().density;
		// 400 scaled by screen density, for example 800 at density 2.0.
		final float minVel = 400 * density;
		dragHelper.setMinVelocity(minVel);
	}

	private void loadShadow(int id, int edge) {
		Drawable drawable = getResources().getDrawable(id);
		// The first matching bit decides which field receives the drawable, so each call fills
		// exactly one shadow.
		if ((edge & 1) != 0) {
			leftShadow = drawable;
		} else if ((edge & 2) != 0) {
			rightShadow = drawable;
		} else if ((edge & 8) != 0) {
			bottomShadow = drawable;
		}
		invalidate();
	}

	/**
	 * 关联到一个Activity 同时需要将这个View做为这个Activity根节点View的直系与唯一子节点
	 * 
	 * @param activity
	 *            关联的Activity
	 */
	public final void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		// 0 when the theme defines no window background.
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is moved into this layout and this layout is put back into the
		// decor, so the original content is now wrapped by it.
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		decorChild.setBackgroundResource(background);
		decor.removeView(decorChild);
		addView(decorChild);
		this.contentView = decorChild;
		decor.addView(this);
	}

	/**
	 * The list is created on the first add; until then listeners stays null.
	 */
	public final void addListener(SwipeListener listeners) {
		if (this.listeners == null) {
			this.listeners = new ArrayList();
		}
		this.listeners.add(listeners);
	}

	@Override
	public void computeScroll() {
		scrimAlpha = 1 - scrollPercent;
		// While the helper is still settling, another animation frame is requested, which calls
		// this method again.
		if (dragHelper.continueSettling()) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long time) {
		boolean result;
		// Shadows are drawn around every child, but the scrim is drawn only for the content view.
		final boolean drawContent = child == contentView;

		Rect rect = tempRect;
		child.getHitRect(rect);
		if ((trackingEdge & 1) != 0) {
			leftShadow.setBounds(rect.left - leftShadow.getIntrinsicWidth(),
					rect.top, rect.left, rect.bottom);
			leftShadow.draw(canvas);
		}
		if ((trackingEdge & 2) != 0) {
			rightShadow.setBounds(rect.right, rect.top, rect.right
					+ rightShadow.getIntrinsicWidth(), rect.bottom);
			rightShadow.draw(canvas);
		}
		if ((trackingEdge & 8) != 0) {
			bottomShadow.setBounds(rect.left, rect.bottom, rect.right, rect.bottom
							+ bottomShadow.getIntrinsicHeight());
			bottomShadow.draw(canvas);
		}
		result = super.drawChild(canvas, child, time);
		// The scrim appears only while a drag or settle is in progress (drag state not 0) and
		// there is alpha left to draw.
		if (scrimAlpha > 0 && drawContent && dragHelper.getViewDragState() != 0) {
			// 绘制背景黑色透明蒙层
			final int baseAlpha = (scrimColor & 0xff000000) >>> 24;
			final int alpha = (int) (baseAlpha * scrimAlpha);
			final int color = alpha << 24 | (scrimColor & 0xffffff);
			// Clips to the area the content has uncovered; for a left swipe this is from x 0 to
			// the content's left edge.
			if ((edgeFlag & 1) != 0) {
				canvas.clipRect(0, 0, child.getLeft(), getHeight());
			} else if ((edgeFlag & 2) != 0) {
				canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
			} else if ((edgeFlag & 8) != 0) {
				canvas.clipRect(child.getLeft(), child.getBottom(), getRight(),
						getHeight());
			}
			canvas.drawColor(color);
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		if (enabled) {
			// An ArrayIndexOutOfBoundsException thrown by the helper is treated as not
			// intercepting.
			try {
				intercept = dragHelper.shouldInterceptTouchEvent(event);
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}
		return intercept;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layingOut = true;
		if (contentView != null) {
			// Only the content view is laid out here, at its measured size shifted by contentLeft
			// and contentTop.
			contentView.layout(contentLeft, contentTop, contentLeft
					+ contentView.getMeasuredWidth(), contentTop
					+ contentView.getMeasuredHeight());
		}
		layingOut = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, returns false so the event is not consumed here.
		if (!enabled) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		// While enabled, every event is claimed after the helper processes it.
		return true;
	}

	@Override
	public void requestLayout() {
		if (!layingOut) {
			super.requestLayout();
		}
	}

}
