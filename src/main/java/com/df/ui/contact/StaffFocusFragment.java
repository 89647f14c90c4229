package com.df.ui.contact;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.df.bg.net.request.StaffRequest;
import com.df.bg.util.parser.StaffListParser;

import java.util.LinkedList;

/**
 * 他关注的 / 她关注的: the colleagues this colleague follows; a tap opens that colleague's centre.
 */
public class StaffFocusFragment extends StaffPageFragment {

	@Override
	String request(String token, int staffId) {
		return StaffRequest.getFocus(token, staffId);
	}

	@Override
	LinkedList parse(String result) {
		return StaffListParser.parse(result);
	}

	@Override
	BaseAdapter adapter() {
		return new StaffListAdapter(getActivity(), items, 0);
	}

	@Override
	void onItemClick(int position) {
		Intent intent = new Intent(getActivity(), PersonCenterActivity.class);
		intent.putExtra("staffinfo", (java.io.Serializable) items.get(position));
		startActivity(intent);
	}
}
