package com.df.ui.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.StaffInfo;

/**
 * A staff member tapped in the bookmark form's share grid is taken off the share, once asked; the
 * shared ids are made again (latest first, as the form makes them).
 */
class NoteGridItemClickListener implements AdapterView.OnItemClickListener {

	final ActbookmarkAdd activity;

	NoteGridItemClickListener(ActbookmarkAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定删除该共享人？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.selectedStaffs.remove(position);
						String ids = "";
						for (Object o : activity.selectedStaffs) {
							ids = ids.length() == 0 ? String.valueOf(((StaffInfo) o).getStaffId())
									: ((StaffInfo) o).getStaffId() + "," + ids;
						}
						activity.staffIds = ids;
						activity.staffAdapter.setData(activity.selectedStaffs);
					}
				}).setNegativeButton("取消", null).create().show();
	}
}
