package com.df.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calretor.office.R;

import java.util.List;

/**
 * One grid of MenuManageActivity (type 0: the user's menu, 1: the other modules). While an item
 * flies in, the newest item is hidden (setVisible(false)); while one flies out, its place is
 * hidden (setRemove) until remove() drops it. In the user's menu the fixed items (the first and
 * "更多") show greyed.
 */
public class MenuGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<MenuItem> items;
	private final int type;
	private boolean visible = true;
	private int removePosition = -1;
	private boolean listChanged = false;

	public MenuGridAdapter(Context context, List<MenuItem> items, int type) {
		this.context = context;
		this.items = items;
		this.type = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public MenuItem getMenuItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.menumanage_item, parent, false);
		TextView text = (TextView) view.findViewById(R.id.text_item);
		MenuItem item = items.get(position);
		text.setText(item.getName());
		text.setEnabled(!(type == 0 && (position == 0 || "更多".equals(item.getName()))));
		if ((!visible && position == items.size() - 1) || position == removePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public void addItem(MenuItem item) {
		items.add(item);
		listChanged = true;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		notifyDataSetChanged();
	}

	/** Hides the item at position until remove() drops it. */
	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		if (removePosition >= 0 && removePosition < items.size()) {
			items.remove(removePosition);
			listChanged = true;
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	/** Moves the item at from to the place to (DragGrid). */
	public void exchange(int from, int to) {
		items.add(to, items.remove(from));
		listChanged = true;
		notifyDataSetChanged();
	}

	/** Whether an item may leave its place (the user's first item and "更多" may not). */
	public boolean isMovable(int position) {
		return type != 0 || (position != 0 && !"更多".equals(items.get(position).getName()));
	}

	public List<MenuItem> getItemList() {
		return items;
	}

	public boolean isListChanged() {
		return listChanged;
	}
}
