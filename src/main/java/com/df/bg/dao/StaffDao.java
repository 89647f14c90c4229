package com.df.bg.dao;

import android.content.Context;

import com.df.bg.db.dao.StaffHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Staff by id for one screen (StaffHelper with the screen's context).
 */
public class StaffDao {

	private final Context context;

	public StaffDao(Context context) {
		this.context = context;
	}

	public LinkedList getStaffsByIds(List ids) {
		return StaffHelper.getStaffList(context, ids);
	}

	public LinkedList getStaffs(List ids) {
		return StaffHelper.getStaffList(context, ids);
	}

	public LinkedList queryStaffs(List ids) {
		return StaffHelper.getStaffList(context, ids);
	}
}
