/*
 * Shows one attendance day per Sign: the member name, the date with its weekday, and the first
 * work shift from its JSON-encoded details. The details string is parsed with fastjson into
 * CheckDetail objects on every bind. That first detail drives the shift name, the clock-in and
 * clock-out times, a normal/questioned flag and an attendance state label, each with its own color
 * resource.
 */
package com.calretor.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calretor.office.R;
import com.calretor.office.bean.CheckDetail;
import com.calretor.office.bean.Sign;
import com.calretor.office.util.DateUtils;

import java.util.List;

public class SignAdapter extends BaseAdapter {

	private List<Sign> mList;
	private Context mContext;

	public SignAdapter(List<Sign> list, Context context) {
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
		SignViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new SignViewHolder();
			convertView = inflater.inflate(R.layout.item_sign, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.shiftText = (TextView) convertView
					.findViewById(R.id.tv_shfit);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tv_zhiyi);

			convertView.setTag(holder);
		} else {
			holder = (SignViewHolder) convertView.getTag();
		}

		Sign sign = mList.get(position);
		holder.nameText.setText(sign.getMemberName());
		holder.dateText
				.setText(DateUtils.formatDateWithWeekday(sign.getCheckDate()));
		// getCheckDeatils holds a JSON array; only element 0 is shown, so the array must contain
		// at least one detail or get(0) throws.
		List<CheckDetail> checkDetails = JSONObject.parseArray(
				sign.getCheckDeatils(), CheckDetail.class);
		CheckDetail checkDetail = checkDetails.get(0);
		holder.shiftText.setText(checkDetail.getWorkShiftName());
		// 上班 and 下班 label the clock-in and clock-out times of that shift.
		holder.timeText.setText("上班："
				+ DateUtils.formatTimeHms(checkDetail.getInTime()) + " 下班："
				+ DateUtils.formatTimeHms(checkDetail.getOutTime()));
		// curStatus 0 means normal, shown in green; any other value marks the record as questioned
		// in the statue_7 color. Both branches set the color because a recycled row would
		// otherwise keep the previous one.
		if (checkDetail.getCurStatus() == 0) {
			holder.statusText.setTextColor(mContext.getResources().getColor(
					R.color.statue_green));
			holder.statusText.setText("正常");
		}else {
			holder.statusText.setTextColor(mContext.getResources().getColor(
					R.color.statue_7));
			holder.statusText.setText("置疑");
		}

		String mStateText = "考勤中";
		int mStateTextColor = mContext.getResources().getColor(R.color.statue_0);
		int checkStatus = checkDetail.getCheckStatus();
		// Maps checkStatus to a label and a color: 1 late, 2 left early, 3 both, 6 normal, 7
		// absent; 0 and any unlisted value such as 4 or 5 fall to the in-progress label with
		// statue_0. For example, checkStatus 3 gives 迟到早退 in statue_3.
		switch (checkStatus) {
		case 0:
			mStateText = "考勤中";
			mStateTextColor = mContext.getResources().getColor(R.color.statue_0);
			break;
		case 1:
			mStateText = "迟到";
			mStateTextColor = mContext.getResources().getColor(R.color.statue_1);
			break;
		case 2:
			mStateText = "早退";
			mStateTextColor = mContext.getResources().getColor(R.color.statue_2);
			break;
		case 3:
			mStateText = "迟到早退";
			mStateTextColor = mContext.getResources().getColor(R.color.statue_3);
			break;
		case 6:
			mStateText = "正常";
			mStateTextColor = mContext.getResources().getColor(
					R.color.statue_green);
			break;
		case 7:
			mStateText = "缺勤";
			mStateTextColor = mContext.getResources().getColor(R.color.statue_7);
			break;
		default:
			mStateText = "考勤中";
			mStateTextColor = mContext.getResources().getColor(R.color.statue_0);
			break;
		}
		holder.stateText.setText(mStateText);
		holder.stateText.setTextColor(mStateTextColor);

		return convertView;
	}

	public class SignViewHolder {
		TextView nameText;
		TextView dateText;
		TextView stateText;
		TextView shiftText;
		TextView timeText;
		TextView statusText;
	}

}
