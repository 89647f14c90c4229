package com.df.ui.document;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * The files picked for upload: name and size.
 */
class UploadDocAdapter extends BaseAdapter {

	private final Context context;
	private final List files;

	UploadDocAdapter(Context context, List files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(15);
		}
		File file = new File(String.valueOf(files.get(position)));
		row.setText(file.getName() + "  (" + Math.max(1, file.length() / 1024) + "KB)");
		return row;
	}
}
