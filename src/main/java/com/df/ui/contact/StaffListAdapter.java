package com.df.ui.contact;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.df.bg.data.db.StaffInfoDao;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Colleagues ordered by the pinyin of their names, the first of each index letter under that
 * letter. The letters' list positions are kept in one shared map (getLetterPositions), counted
 * after the list's pull-to-refresh header. Mode 1 shows the phone in place of the department.
 */
public class StaffListAdapter extends BaseListAdapter {

	private static final HashMap letterPositions = new HashMap();
	private final int mode;

	public StaffListAdapter(Activity activity, LinkedList staffs, int mode) {
		super(activity, staffs);
		this.mode = mode;
		setList(staffs);
	}

	public static HashMap getLetterPositions() {
		return letterPositions;
	}

	/** The index letter of a name: the first letter of its pinyin, "#" for anything else. */
	static String letterOf(String name) {
		String pinyin = StaffInfoDao.pinyin(name);
		char c = pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	public void setList(List staffs) {
		items = staffs == null ? new LinkedList() : staffs;
		letterPositions.clear();
		for (int i = items.size() - 1; i >= 0; i--) {
			letterPositions.put(letterOf(((StaffInfo) items.get(i)).getName()), i + 1);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaffInfo staff = (StaffInfo) items.get(position);
		View row = ListRow.bind(context, convertView, staff.getFaceUrl() == null ? "" : staff.getFaceUrl(), staff.getName(),
				mode == 1 ? staff.getTel() : staff.getDeptName(), mode == 1 ? staff.getDeptName() : staff.getTel());
		String letter = letterOf(staff.getName());
		if (position == 0 || !letter.equals(letterOf(((StaffInfo) items.get(position - 1)).getName()))) {
			ListRow.letter(row, letter);
		}
		return row;
	}
}
