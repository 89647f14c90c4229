// Stand-in for the OpenIM SDK kit's YWContactHeadLoadHelper: shows a head picture from its URL (Universal Image
// Loader, as the app loads pictures), the default picture while it loads or when it can't be had.
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YWContactHeadLoadHelper {

	/** adapter: the list whose rows show the heads (may be null); the loader fills each view itself. */
	public YWContactHeadLoadHelper(Activity activity, BaseAdapter adapter) {
	}

	public void setCustomHeadView(ImageView view, int defaultResId, String url) {
		view.setImageResource(defaultResId);
		if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
