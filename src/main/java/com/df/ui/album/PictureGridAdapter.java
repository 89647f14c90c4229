package com.df.ui.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.df.bg.view.model.AlbumPicture;
import com.df.ui.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The album's pictures as square thumbnails (the picture url with "x_bgimg" for "bgimg"). pause
 * stops the grid's pending loads; release frees the loaded pictures' memory.
 */
class PictureGridAdapter extends BaseAdapter {

	private final Context context;
	private final List pictures;
	private final GridView gridView;

	PictureGridAdapter(Context context, List pictures, GridView gridView) {
		this.context = context;
		this.pictures = pictures;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			int columns = Math.max(1, gridView.getNumColumns());
			int side = gridView.getWidth() > 0 ? gridView.getWidth() / columns
					: (int) (100 * context.getResources().getDisplayMetrics().density);
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new AbsListView.LayoutParams(side, side));
		}
		String url = ((AlbumPicture) pictures.get(position)).getImageUrl();
		ImageLoader.getInstance().displayImage(url == null ? null : url.replace("bgimg", "x_bgimg"), image,
				ImageOptions.defaultOptions);
		return image;
	}

	void pause() {
		for (int i = 0; i < gridView.getChildCount(); i++) {
			View child = gridView.getChildAt(i);
			if (child instanceof ImageView) {
				ImageLoader.getInstance().cancelDisplayTask((ImageView) child);
			}
		}
	}

	void release() {
		pause();
		ImageLoader.getInstance().clearMemoryCache();
	}
}
