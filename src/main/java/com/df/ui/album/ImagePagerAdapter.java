package com.df.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calretor.office.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The pictures full size, one page each (zoomable). The page shown is the pager screen's current
 * picture: its index, view and, once loaded, its bitmap.
 */
class ImagePagerAdapter extends PagerAdapter {

	private final Context context;
	private final String[] images;
	private final ImagePagerActivity activity;

	ImagePagerAdapter(Context context, String[] images, ImagePagerActivity activity) {
		this.context = context;
		this.images = images;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final PhotoView photoView = new PhotoView(context);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		activity.imageLoader.displayImage(images[position], photoView, activity.displayOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				photoView.setTag(loadedImage);
				if (activity.photoView == photoView) {
					activity.currentBitmap = loadedImage;
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (activity.photoView == photoView) {
					activity.currentBitmap = null;
				}
			}
		});
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (activity.photoView != object) {
			activity.imageIndex = position;
			activity.photoView = (PhotoView) object;
			activity.currentBitmap = (Bitmap) activity.photoView.getTag();
		}
	}
}
