package com.calretor.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.LegworkPosition;

import java.util.List;

/**
 * Lists LegworkPosition entries by name in the item_legwork_position layout.
 */
public class LegworkPositionAdapter extends BaseAdapter {

	private List<LegworkPosition> mList;
	private Context mContext;

	public LegworkPositionAdapter(List<LegworkPosition> list, Context context) {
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
		LegworkPositionViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new LegworkPositionViewHolder();
			convertView = inflater.inflate(R.layout.item_legwork_position, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.posImage = (ImageView) convertView.findViewById(R.id.iv_pos);
			convertView.setTag(holder);
		} else {
			holder = (LegworkPositionViewHolder) convertView.getTag();
		}

		LegworkPosition legworkPosition = mList.get(position);
		holder.nameText.setText(legworkPosition.getLegworkPositionName());

		return convertView;
	}

	public class LegworkPositionViewHolder {
		TextView nameText;
		ImageView posImage;
	}

}
