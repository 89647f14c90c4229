package com.df.ui.im;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.ui.im.db.RosterProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The roster (RosterProvider) by roster group: a group row shows its name with "online/all", a
 * contact row the presence icon (IMMainActivity.statusIcons), name and status message.
 */
class RosterAdapter extends BaseExpandableListAdapter {

	/** status_mode 0..5 by name, as the presence icons are keyed. */
	private static final String[] MODES = { "offline", "dnd", "xa", "away", "available", "chat" };

	/** One contact of the roster. */
	static class Contact {
		String jid;
		String alias;
		int mode;
		String message;
	}

	private final Context context;
	private final List<String> groups = new ArrayList<String>();
	private final List<List<Contact>> contacts = new ArrayList<List<Contact>>();

	RosterAdapter(Context context) {
		this.context = context;
	}

	/** Reads the roster again. */
	void refresh() {
		groups.clear();
		contacts.clear();
		Cursor groupCursor = context.getContentResolver().query(RosterProvider.GROUPS_URI, null, null, null, null);
		try {
			while (groupCursor.moveToNext()) {
				groups.add(groupCursor.getString(groupCursor.getColumnIndex("roster_group")));
			}
		} finally {
			groupCursor.close();
		}
		for (String group : groups) {
			List<Contact> members = new ArrayList<Contact>();
			Cursor cursor = context.getContentResolver().query(RosterProvider.CONTENT_URI,
					new String[] { "jid", "alias", "status_mode", "status_message" }, "roster_group = ?", new String[] { group },
					null);
			try {
				while (cursor.moveToNext()) {
					Contact c = new Contact();
					c.jid = cursor.getString(0);
					c.alias = cursor.getString(1);
					c.mode = cursor.getInt(2);
					c.message = cursor.getString(3);
					members.add(c);
				}
			} finally {
				cursor.close();
			}
			contacts.add(members);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return contacts.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Contact getChild(int groupPosition, int childPosition) {
		return contacts.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.roster_group_item, parent, false);
		int online = 0;
		for (Contact c : contacts.get(groupPosition)) {
			if (c.mode > 0) {
				online++;
			}
		}
		((TextView) view.findViewById(R.id.roster_group_name)).setText(getGroup(groupPosition));
		((TextView) view.findViewById(R.id.roster_group_count)).setText(online + "/" + getChildrenCount(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.roster_item, parent, false);
		Contact c = getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.roster_alias)).setText(c.alias);
		((TextView) view.findViewById(R.id.roster_status_msg)).setText(c.message);
		ImageView icon = (ImageView) view.findViewById(R.id.roster_status);
		Object resId = IMMainActivity.statusIcons.get(MODES[Math.max(0, Math.min(MODES.length - 1, c.mode))]);
		int res = resId == null ? -1 : ((Integer) resId).intValue();
		icon.setVisibility(res == -1 ? View.INVISIBLE : View.VISIBLE);
		if (res != -1) {
			icon.setImageResource(res);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
