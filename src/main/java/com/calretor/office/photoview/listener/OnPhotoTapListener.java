package com.calretor.office.photoview.listener;

import android.view.View;

/**
 * A tap that lands on the shown photo. x and y are the tap's place on the photo as fractions
 * (0..1) of its width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
