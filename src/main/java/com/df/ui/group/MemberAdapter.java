package com.df.ui.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.df.bg.data.db.StaffInfoDao;
import com.df.bg.view.model.GroupMemberInfo;
import com.df.ui.contact.ListRow;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A group's members ordered by the pinyin of their names, the first of each index letter under
 * that letter, the owner marked 群主. The letters' list positions are kept in one shared map
 * (getLetterPositions), counted after the list's pull-to-refresh header.
 */
class MemberAdapter extends BaseListAdapter {

	private static final HashMap letterPositions = new HashMap();

	MemberAdapter(Context context, LinkedList members) {
		super(context, members);
		setList(members);
	}

	static HashMap getLetterPositions() {
		return letterPositions;
	}

	static String letterOf(String name) {
		String pinyin = StaffInfoDao.pinyin(name);
		char c = pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	void setList(List members) {
		items = members == null ? new LinkedList() : members;
		letterPositions.clear();
		for (int i = items.size() - 1; i >= 0; i--) {
			letterPositions.put(letterOf(((GroupMemberInfo) items.get(i)).getName()), i + 1);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberInfo member = (GroupMemberInfo) items.get(position);
		String picture = member.getCategory() == null || member.getCategory().getFaceUrl() == null ? ""
				: member.getCategory().getFaceUrl();
		View row = ListRow.bind(context, convertView, picture, member.getName(), member.role == 1 ? "群主" : "", "");
		String letter = letterOf(member.getName());
		if (position == 0 || !letter.equals(letterOf(((GroupMemberInfo) items.get(position - 1)).getName()))) {
			ListRow.letter(row, letter);
		}
		return row;
	}
}
