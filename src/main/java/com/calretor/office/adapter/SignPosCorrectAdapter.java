/*
 * Shows the name of each SignPositionCorrect in a list row, reusing the item_position layout and
 * its tv_name view. The holder is created and tagged on the view only when the list supplies no
 * recycled row; otherwise it is read back from the tag, so each row's views are looked up once.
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
import com.calretor.office.bean.SignPositionCorrect;

import java.util.List;

public class SignPosCorrectAdapter extends BaseAdapter {

	private List<SignPositionCorrect> mList;
	private Context mContext;

	public SignPosCorrectAdapter(List<SignPositionCorrect> list, Context context) {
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
		SignPosViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new SignPosViewHolder();
			// The row is built against parent but not attached, because the ListView adds the
			// returned view itself.
			convertView = inflater.inflate(R.layout.item_position, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.posImage = (ImageView) convertView.findViewById(R.id.iv_pos);
			convertView.setTag(holder);
		} else {
			holder = (SignPosViewHolder) convertView.getTag();
		}

		SignPositionCorrect correct = mList.get(position);
		holder.nameText.setText(correct.getName());

		return convertView;
	}

	public class SignPosViewHolder {
		TextView nameText;
		ImageView posImage;
	}

}
