package com.df.ui.trends;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.df.bg.view.model.AccessoryInfo;

import java.util.List;

/**
 * The attachments of a record, one row each (file name and size); a tap opens the file's address.
 */
public class AccessoryAdapter extends BaseAdapter {

	private final Context context;
	private final List accessories;

	public AccessoryAdapter(Context context, List accessories) {
		this.context = context;
		this.accessories = accessories;
	}

	@Override
	public int getCount() {
		return accessories == null ? 0 : accessories.size();
	}

	@Override
	public Object getItem(int position) {
		return accessories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			row = new TextView(context);
			row.setPadding(padding, padding, padding, padding);
		}
		final AccessoryInfo accessory = (AccessoryInfo) accessories.get(position);
		String size = accessory.getSize();
		row.setText(accessory.getName() + (size == null || size.length() == 0 ? "" : " (" + size + ")"));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accessory.getUrl() != null && accessory.getUrl().length() > 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(accessory.getUrl()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		return row;
	}
}
