package com.df.ui.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.List;

/**
 * A business unit's contact persons: name and position (remark), mobile, office phone.
 */
class LinkmanAdapter extends BaseListAdapter {

	LinkmanAdapter(Context context, List linkmen) {
		super(context, linkmen);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaffInfo linkman = (StaffInfo) items.get(position);
		return ListRow.bind(context, convertView, null, linkman.getName() + "  " + linkman.getRemark(), linkman.getTel(),
				linkman.getOfficeTel());
	}
}
