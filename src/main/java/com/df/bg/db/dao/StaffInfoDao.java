package com.df.bg.db.dao;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * data.db.StaffInfoDao (the local staff lists: table StaffInfo joined with StaffSimpleInfo) under
 * the name and methods its callers here use.
 */
public class StaffInfoDao extends com.df.bg.data.db.StaffInfoDao {

	public static void saveStaffList(Context context, List staffs, int dataFlag, int userId) {
		saveStaffs(context, staffs, dataFlag, userId);
	}

	public static LinkedList queryStaffList(Context context, String where) {
		return queryStaffs(context, where);
	}
}
