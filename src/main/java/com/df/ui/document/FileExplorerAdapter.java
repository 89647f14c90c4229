package com.df.ui.document;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;

import java.io.File;
import java.util.List;

/**
 * The rows of the file explorer: a folder (tap to open it) or a file with a box that adds its
 * path to, or takes it from, the screen's selection (FileExplorerActivity.selectedFiles).
 */
class FileExplorerAdapter extends BaseAdapter {

	private final FileExplorerActivity activity;
	private final Context context;
	private final ListView listView;
	private List files;

	FileExplorerAdapter(FileExplorerActivity activity, Context context, List files, ListView listView) {
		this.activity = activity;
		this.context = context;
		this.files = files;
		this.listView = listView;
	}

	void updateData(List files) {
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
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			float density = context.getResources().getDisplayMetrics().density;
			int padding = (int) (10 * density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.addView(new ImageView(context), new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));
			TextView name = new TextView(context);
			name.setPadding(padding, 0, padding, 0);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			CheckBox box = new CheckBox(context);
			// the row itself takes the taps on folders
			box.setFocusable(false);
			row.addView(box);
		}
		final File file = (File) files.get(position);
		((ImageView) row.getChildAt(0)).setImageResource(file.isDirectory() ? R.drawable.df_doc_folder : R.drawable.ic_ydzx_big_other);
		((TextView) row.getChildAt(1)).setText(file.getName());
		CheckBox box = (CheckBox) row.getChildAt(2);
		box.setOnCheckedChangeListener(null);
		box.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
		box.setChecked(activity.selectedFiles.contains(file.getAbsolutePath()));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				activity.selectedFiles.remove(file.getAbsolutePath());
				if (checked) {
					activity.selectedFiles.add(file.getAbsolutePath());
				}
			}
		});
		return row;
	}
}
