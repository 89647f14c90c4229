package com.df.bg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.GroupMemberDao;
import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.GroupInfo;
import com.df.bg.view.model.GroupMemberInfo;
import com.df.bg.view.model.StaffInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * The groups kept locally (table GroupInfo of DatabaseManager), per user and list kind (DataIflag:
 * 1 my groups, 2 all groups). Queries take the condition the screens build over the columns
 * groupid, groupname, summary, DataIflag and userid.
 */
public class GroupInfoQuery {

	private static final GroupInfoQuery instance = new GroupInfoQuery();

	public static GroupInfoQuery getInstance() {
		return instance;
	}

	public static GroupInfoQuery prepare() {
		return instance;
	}

	public static void deleteGroups(Context context, int dataFlag, int userId) {
		DatabaseManager.getDatabase(context).delete("GroupInfo", "DataIflag = ? and userid = ?",
				new String[] { String.valueOf(dataFlag), String.valueOf(userId) });
	}

	public static void clearGroups(Context context, int dataFlag, int userId) {
		deleteGroups(context, dataFlag, userId);
	}

	public static void saveGroups(Context context, List groups, int userId, int dataFlag) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		for (Object o : groups) {
			GroupInfo group = (GroupInfo) o;
			ContentValues values = new ContentValues();
			values.put("groupid", group.getId());
			values.put("groupname", group.getName());
			values.put("summary", group.getIntro());
			values.put("creator", group.getCreator());
			values.put("membercount", group.getMemberCount());
			values.put("logo", group.getLogo());
			values.put("notice", group.getNotice());
			values.put("tags", group.getTags());
			values.put("level", group.getLevel());
			values.put("type", group.getType());
			StaffInfo staff = group.getCategory();
			if (staff != null) {
				values.put("staffid", staff.getId());
				values.put("staffname", staff.getName());
				values.put("faceurl", staff.getFaceUrl());
			}
			values.put("DataIflag", dataFlag);
			values.put("userid", userId);
			// a group saved again (a search's page, kept alongside the stored ones) replaces its row
			db.delete("GroupInfo", "groupid = ? and DataIflag = ? and userid = ?",
					new String[] { String.valueOf(group.getId()), String.valueOf(dataFlag), String.valueOf(userId) });
			db.insert("GroupInfo", null, values);
		}
	}

	/** Up to limit groups matching where, ordered by orderBy (asc/desc), from row offset on. */
	public static LinkedList queryGroups(Context context, String where, String orderBy, String direction, int limit, int offset) {
		LinkedList groups = new LinkedList();
		Cursor cursor = DatabaseManager.getDatabase(context).query("GroupInfo", null, where, null, null, null,
				orderBy + " " + direction, offset + "," + limit);
		try {
			while (cursor.moveToNext()) {
				groups.add(read(cursor));
			}
		} finally {
			cursor.close();
		}
		return groups;
	}

	public static LinkedList query(Context context, String where, String orderBy, String direction, int limit, int offset) {
		return queryGroups(context, where, orderBy, direction, limit, offset);
	}

	/** The user's stored copy of a group; null when none is stored. */
	public static GroupInfo getGroup(Context context, int groupId, int userId) {
		Cursor cursor = DatabaseManager.getDatabase(context).query("GroupInfo", null, "groupid = ? and userid = ?",
				new String[] { String.valueOf(groupId), String.valueOf(userId) }, null, null, "_id desc", "1");
		try {
			return cursor.moveToFirst() ? read(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Up to limit group members (GroupMemberDao's rows) matching where, over GroupMemberInfo a joined
	 * with StaffSimpleInfo b on staffid, ordered by orderBy (asc/desc).
	 */
	public static LinkedList queryMembers(Context context, String where, String orderBy, String direction, int limit) {
		LinkedList members = new LinkedList();
		Cursor cursor = GroupMemberDao.open(context).rawQuery("SELECT a.staffid, a.role, a.status, a.pycode, b.staffname, b.faceurl "
				+ "FROM GroupMemberInfo a LEFT JOIN StaffSimpleInfo b ON a.staffid = b.staffid WHERE " + where
				+ " ORDER BY " + orderBy + " " + direction + " LIMIT " + limit, null);
		try {
			while (cursor.moveToNext()) {
				GroupMemberInfo member = new GroupMemberInfo();
				StaffInfo staff = new StaffInfo();
				staff.setId(cursor.getInt(0));
				staff.setName(cursor.getString(4));
				staff.setFaceUrl(cursor.getString(5));
				member.setId(staff.getId());
				member.setName(staff.getName());
				member.setRole(cursor.getInt(1));
				member.setStatus(cursor.getInt(2));
				member.setCategory(staff);
				members.add(member);
			}
		} finally {
			cursor.close();
		}
		return members;
	}

	private static GroupInfo read(Cursor cursor) {
		GroupInfo group = new GroupInfo();
		group.setId(cursor.getInt(cursor.getColumnIndex("groupid")));
		group.setName(cursor.getString(cursor.getColumnIndex("groupname")));
		group.setIntro(cursor.getString(cursor.getColumnIndex("summary")));
		group.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
		group.setMemberCount(cursor.getInt(cursor.getColumnIndex("membercount")));
		group.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
		group.setNotice(cursor.getString(cursor.getColumnIndex("notice")));
		group.setTags(cursor.getString(cursor.getColumnIndex("tags")));
		group.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
		group.setType(cursor.getInt(cursor.getColumnIndex("type")));
		StaffInfo staff = new StaffInfo();
		staff.setId(cursor.getInt(cursor.getColumnIndex("staffid")));
		staff.setName(cursor.getString(cursor.getColumnIndex("staffname")));
		staff.setFaceUrl(cursor.getString(cursor.getColumnIndex("faceurl")));
		group.setCategory(staff);
		return group;
	}
}
