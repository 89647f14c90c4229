/*
 * Takes over every touch gesture from its children when the gesture's down event landed within 20
 * pixels of the screen's left edge, or while MenuHorizontalScrollView.isMenuOpen is true.
 */
package com.df.ui.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout {
    private float downX = -1.0F;

    public SlidingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw X is truncated to whole pixels and kept until the next down event, so the whole
            // gesture is judged by where it started.
            this.downX = (int) event.getRawX();
        }
        if ((this.downX < 20.0F) || (MenuHorizontalScrollView.isMenuOpen)) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
