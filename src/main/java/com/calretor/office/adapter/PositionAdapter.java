/*
 * Shows the name of each Position in a list row inflated from item_position. Rows are recycled
 * through convertView: a new row is inflated and its views are looked up once, the holder is
 * stored as the view's tag, and later binds fetch that holder instead of calling findViewById
 * again.
 */
package com.calretor.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.Position;

import java.util.List;

public class PositionAdapter extends BaseAdapter {

	private List<Position> mList;
	private Context mContext;

	public PositionAdapter(List<Position> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new PositionViewHolder();
			// Passing parent with attachToRoot false lets the layout's root parameters resolve
			// against the list without adding the row; the ListView attaches the returned view
			// itself.
			convertView = inflater.inflate(R.layout.item_position, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.posImage = (ImageView) convertView.findViewById(R.id.iv_pos);
			convertView.setTag(holder);
		} else {
			holder = (PositionViewHolder) convertView.getTag();
		}
		
		// item is the data item, while position is its index in mList.
		Position item = mList.get(position);
		
		holder.nameText.setText(item.getName());

		return convertView;
	}

	public class PositionViewHolder {
		TextView nameText;
		ImageView posImage;
	}

}
