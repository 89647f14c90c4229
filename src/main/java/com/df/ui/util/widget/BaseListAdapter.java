package com.df.ui.util.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters over a list of items; a subclass makes the rows (getView).
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected Context context;
	protected List items;

	public BaseListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
