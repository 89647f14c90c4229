package com.calretor.office.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.Legwork;
import com.calretor.office.util.DateUtils;

import java.util.List;

/**
 * Lists Legwork position reports: reporter, report time, location, shift and position, and the
 * status (curStatus 1 置疑, anything else 正常).
 */
public class LegworkAdapter extends BaseAdapter {

	private List<Legwork> mList;
	private Context mContext;

	public LegworkAdapter(List<Legwork> list, Context context) {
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
		LegworkViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new LegworkViewHolder();
			convertView = inflater.inflate(R.layout.item_legwork, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.locationText = (TextView) convertView.findViewById(R.id.tv_location);
			holder.shiftText = (TextView) convertView.findViewById(R.id.tv_shift);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (LegworkViewHolder) convertView.getTag();
		}

		Legwork legwork = mList.get(position);
		holder.nameText.setText(legwork.getCreateMemberFullName());
		holder.timeText.setText(DateUtils.formatDateTimeHms(legwork.getPostTime()));
		holder.locationText.setText(legwork.getLocation());
		String shiftName = legwork.getLegworkShiftName();
		String positionName = legwork.getLegworkPositionName();
		if (TextUtils.isEmpty(shiftName) && TextUtils.isEmpty(positionName)) {
			holder.shiftText.setVisibility(View.GONE);
		} else {
			holder.shiftText.setVisibility(View.VISIBLE);
			holder.shiftText.setText((TextUtils.isEmpty(shiftName) ? "" : shiftName + "  ")
					+ (TextUtils.isEmpty(positionName) ? "" : positionName));
		}
		if (legwork.getCurStatus() == 1) {
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.legwork_status_doubt));
			holder.statusText.setText("置疑");
		} else {
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.legwork_status_normal));
			holder.statusText.setText("正常");
		}

		return convertView;
	}

	public class LegworkViewHolder {
		TextView nameText;
		TextView timeText;
		TextView locationText;
		TextView shiftText;
		TextView statusText;
	}

}
