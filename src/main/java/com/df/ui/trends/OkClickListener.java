package com.df.ui.trends;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/** Hands the chosen pictures' paths back ("images", result 21). */
class OkClickListener implements View.OnClickListener {

	private final AlbumImageGridActivity activity;

	OkClickListener(AlbumImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("images", new ArrayList<String>(activity.selectedImages));
		activity.setResult(21, intent);
		activity.finish();
	}
}
