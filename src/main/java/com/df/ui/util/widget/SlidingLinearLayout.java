package com.df.ui.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout {
    private float downX = -1.0F;

    public SlidingLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = (int) paramMotionEvent.getRawX();
        }
        if ((this.downX < 20.0F) || (MenuHorizontalScrollView.isMenuOpen)) {
            return true;
        } else {
            return super.onInterceptTouchEvent(paramMotionEvent);
        }
    }
}
