package com.df.ui.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * The head picture of the personal centre opens full screen (ShowBigImageActivity, the picture as
 * PNG bytes in the extra "bitmap"), once the picture is shown.
 */
class HeadIconClickListener implements View.OnClickListener {

	private final PersonCenterActivity activity;

	HeadIconClickListener(PersonCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Drawable drawable = activity.headIcon.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			activity.avatar = ((BitmapDrawable) drawable).getBitmap();
		}
		if (activity.avatar == null) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		activity.avatar.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		Intent intent = new Intent(activity, ShowBigImageActivity.class);
		intent.putExtra("bitmap", bytes.toByteArray());
		activity.startActivity(intent);
	}
}
