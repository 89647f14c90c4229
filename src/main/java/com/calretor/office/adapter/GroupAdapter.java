package com.calretor.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.Group;

import java.util.List;

/**
 * Lists Group entries by name.
 */
public class GroupAdapter extends BaseAdapter {

	private List<Group> mList;
	private Context mContext;

	public GroupAdapter(List<Group> list, Context context) {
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
		GroupViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_group, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		Group group = mList.get(position);
		holder.nameText.setText(group.getText());

		return convertView;
	}

	public class GroupViewHolder {
		TextView nameText;
	}

}
