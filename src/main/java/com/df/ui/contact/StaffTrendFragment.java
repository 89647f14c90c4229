package com.df.ui.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.df.bg.net.request.StaffRequest;
import com.df.bg.util.DateFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 他的动态 / 她的动态: the colleague's posts, newest first (content and time).
 */
public class StaffTrendFragment extends StaffPageFragment {

	@Override
	String request(String token, int staffId) {
		return StaffRequest.getTrends(token, staffId);
	}

	@Override
	LinkedList parse(String result) {
		LinkedList list = new LinkedList();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getJSONObject(i));
			}
		} catch (Exception e) {
			// no posts
		}
		return list;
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
				JSONObject trend = (JSONObject) items.get(position);
				return ListRow.bind(getActivity(), convertView, null, trend.optString("content"), staffInfo.getName(),
						DateFormatter.formatTime(trend.optString("createTime")));
			}
		};
	}
}
