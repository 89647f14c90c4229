/*
 * While dispatchEnabled is true, takes every touch event away from normal hit-tested dispatch and
 * hands it to each child in turn, with coordinates moved into that child's frame. When the flag is
 * false it neither intercepts nor consumes, so the default RelativeLayout path runs.
 */
package com.df.ui.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchDispatchView extends RelativeLayout {

    private boolean dispatchEnabled = true;

    public TouchDispatchView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public TouchDispatchView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dispatchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dispatchEnabled) {

            final int count = getChildCount();

            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);

                final float oldx = event.getX();
                final float oldy = event.getY();

                final float newx = event.getX() - child.getLeft();
                final float newy = event.getY() - child.getTop();

                // A down event that lands above or left of the child keeps the parent's
                // coordinates; every other action is shifted, even when the result is negative.
                if (newy >= 0 && newx >= 0 || (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) {
                    event.setLocation(newx, newy);
                }

                try {
                    child.dispatchTouchEvent(event);
                    // The coordinates are restored so the next child's offset is taken from the
                    // parent's frame rather than from the previous child's.
                    event.setLocation(oldx, oldy);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    return false;

                }
            }
        }

        return dispatchEnabled;
    }
}
