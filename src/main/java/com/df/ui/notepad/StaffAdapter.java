package com.df.ui.notepad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen staff in a grid: each cell the head picture over the name.
 */
public class StaffAdapter extends BaseAdapter {

	private final Context context;
	private List staffs = new ArrayList();

	public StaffAdapter(Context context) {
		this.context = context;
	}

	public void setStaffs(List staffs) {
		this.staffs = staffs == null ? new ArrayList() : staffs;
		notifyDataSetChanged();
	}

	public void setData(List staffs) {
		setStaffs(staffs);
	}

	public void setList(List staffs) {
		setStaffs(staffs);
	}

	public void setStaffList(List staffs) {
		setStaffs(staffs);
	}

	@Override
	public int getCount() {
		return staffs.size();
	}

	@Override
	public Object getItem(int position) {
		return staffs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			int size = (int) (48 * context.getResources().getDisplayMetrics().density);
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView head = new ImageView(context);
			head.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(head, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			name.setSingleLine(true);
			cell.addView(name);
		}
		StaffInfo staff = (StaffInfo) staffs.get(position);
		ImageLoader.getInstance().displayImage(staff.getFaceUrl(), (ImageView) cell.getChildAt(0), ImageOptions.headIconOptions);
		((TextView) cell.getChildAt(1)).setText(staff.getName());
		return cell;
	}
}
