package com.calretor.office.photoview.listener;

import android.view.View;

/**
 * A tap on the view outside the shown photo. x and y are view coordinates in pixels.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
