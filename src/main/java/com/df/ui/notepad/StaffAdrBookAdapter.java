package com.df.ui.notepad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the staff picker: head picture, name and a tick for the staff picked so far (the
 * screen's extraMap, staff id to staff).
 */
public class StaffAdrBookAdapter extends BaseListAdapter {

	private final ShareStaffAdrBookListActivity activity;

	public StaffAdrBookAdapter(ShareStaffAdrBookListActivity activity, Context context, List staffs) {
		super(context, staffs);
		this.activity = activity;
	}

	public void setStaffs(List staffs) {
		items = staffs;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_staff_check_item, parent, false);
		StaffInfo staff = (StaffInfo) getItem(position);
		ImageLoader.getInstance().displayImage(staff.getFaceUrl(), (ImageView) row.findViewById(R.id.df_staff_head),
				ImageOptions.headIconOptions);
		((TextView) row.findViewById(R.id.df_staff_name)).setText(staff.getName());
		((CheckBox) row.findViewById(R.id.df_staff_check)).setChecked(activity.extraMap.containsKey(staff.getId()));
		return row;
	}
}
