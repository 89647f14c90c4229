package com.df.ui.album;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.AlbumInfo;
import com.df.ui.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of albums: the cover, the name with the number of pictures, and the owner.
 */
class AlbumListAdapter extends BaseAdapter {

	private final Context context;
	private List albums;

	AlbumListAdapter(Context context, List albums) {
		this.context = context;
		this.albums = albums;
	}

	void setAlbums(List albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			float density = context.getResources().getDisplayMetrics().density;
			int padding = (int) (10 * density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			ImageView cover = new ImageView(context);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(cover, new LinearLayout.LayoutParams((int) (60 * density), (int) (60 * density)));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(padding, 0, 0, 0);
			TextView name = new TextView(context);
			name.setTextSize(16);
			texts.addView(name);
			TextView owner = new TextView(context);
			owner.setTextSize(12);
			texts.addView(owner);
			row.addView(texts);
		}
		AlbumInfo album = (AlbumInfo) albums.get(position);
		ImageLoader.getInstance().displayImage(album.getCoverUrl(), (ImageView) row.getChildAt(0), ImageOptions.defaultOptions);
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		((TextView) texts.getChildAt(0)).setText(album.getAlbumName() + "(" + album.getPicCount() + ")");
		((TextView) texts.getChildAt(1)).setText(album.getStaffName() + (album.getShareType() == 1 ? "  公开" : "  私有"));
		return row;
	}
}
