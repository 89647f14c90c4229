package com.df.ui.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.view.MyPersonInfoView;

/** A chosen colleague opens their details. */
class StaffItemClickListener implements AdapterView.OnItemClickListener {

	private final BBSTopicAddActvity activity;

	StaffItemClickListener(BBSTopicAddActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, MyPersonInfoView.class);
		intent.putExtra("id", ((StaffInfo) activity.staffList.get(position)).getId());
		activity.startActivity(intent);
	}
}
