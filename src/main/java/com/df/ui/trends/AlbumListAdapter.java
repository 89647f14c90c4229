package com.df.ui.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.AlbumItem;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/** The phone's albums: first picture, name, picture count. */
class AlbumListAdapter extends BaseListAdapter {

	AlbumListAdapter(Context context, List albums) {
		super(context, albums);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		AlbumItem album = (AlbumItem) getItem(position);
		ImageView icon = (ImageView) row.findViewById(R.id.df_row_icon);
		if (album.thumbnail != null) {
			icon.setImageBitmap(album.thumbnail);
		} else {
			icon.setImageResource(R.drawable.menu_view_image);
		}
		((TextView) row.findViewById(R.id.df_row_title)).setText(album.name);
		row.findViewById(R.id.df_row_sub).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.df_row_info)).setText("(" + album.count + ")");
		return row;
	}
}
