package com.df.bg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.data.db.StaffInfoDao;
import com.df.bg.view.model.GroupMemberInfo;
import com.df.bg.view.model.StaffInfo;

import java.util.List;

/**
 * The members of a group kept locally per user (table GroupMemberInfo: groupid, staffid, pycode,
 * role, status, userid); the member's name and picture go to StaffSimpleInfo (see StaffInfoDao).
 */
public class GroupMemberDao {

	private final Context context;

	public GroupMemberDao(Context context) {
		this.context = context;
	}

	/** Makes the member tables when they are missing. */
	public static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = StaffInfoDao.open(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS GroupMemberInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid INTEGER, "
				+ "staffid INTEGER, pycode TEXT, role INTEGER, status INTEGER, userid INTEGER)");
		return db;
	}

	public void saveMembers(List members, int groupId, int userId) {
		SQLiteDatabase db = open(context);
		for (Object o : members) {
			GroupMemberInfo member = (GroupMemberInfo) o;
			StaffInfo staff = member.getCategory();
			if (staff == null) {
				staff = new StaffInfo();
				staff.setId(member.getId());
				staff.setName(member.getName());
			}
			StaffInfoDao.saveSimple(db, staff);
			ContentValues values = new ContentValues();
			values.put("groupid", groupId);
			values.put("staffid", staff.getId());
			values.put("pycode", StaffInfoDao.pinyin(staff.getName()));
			values.put("role", member.role);
			values.put("status", member.getStatus());
			values.put("userid", userId);
			db.insert("GroupMemberInfo", null, values);
		}
	}
}
