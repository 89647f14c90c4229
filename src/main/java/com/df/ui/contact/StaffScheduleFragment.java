package com.df.ui.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.df.bg.net.request.StaffRequest;
import com.df.bg.util.parser.ScheduleParser;
import com.df.bg.view.model.ScheduleInfo;

import java.util.LinkedList;

/**
 * 他的日程 / 她的日程: the colleague's schedules (summary, type, start and end).
 */
public class StaffScheduleFragment extends StaffPageFragment {

	@Override
	String request(String token, int staffId) {
		return StaffRequest.getSchedules(token, staffId);
	}

	@Override
	LinkedList parse(String result) {
		return ScheduleParser.parseSchedules(result);
	}

	@Override
	BaseAdapter adapter() {
		return new BaseAdapter() {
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

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ScheduleInfo schedule = (ScheduleInfo) items.get(position);
				return ListRow.bind(getActivity(), convertView, null, schedule.getSummary(), schedule.getTypeName(),
						schedule.getBeginTime() + " ~ " + schedule.getEndTime());
			}
		};
	}
}
