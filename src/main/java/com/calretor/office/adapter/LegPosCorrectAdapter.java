package com.calretor.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.LegworkPositionCorrect;

import java.util.List;

/**
 * Lists LegworkPositionCorrect entries by name.
 */
public class LegPosCorrectAdapter extends BaseAdapter {

	private List<LegworkPositionCorrect> mList;
	private Context mContext;

	public LegPosCorrectAdapter(List<LegworkPositionCorrect> list, Context context) {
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
		LegPosViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new LegPosViewHolder();
			// Shares item_legwork_position with LegworkPositionAdapter.
			convertView = inflater.inflate(R.layout.item_legwork_position, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.posImage = (ImageView) convertView.findViewById(R.id.iv_pos);
			convertView.setTag(holder);
		} else {
			holder = (LegPosViewHolder) convertView.getTag();
		}

		LegworkPositionCorrect correct = mList.get(position);
		holder.nameText.setText(correct.getName());

		return convertView;
	}

	public class LegPosViewHolder {
		TextView nameText;
		ImageView posImage;
	}

}
