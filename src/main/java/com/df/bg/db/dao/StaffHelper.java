package com.df.bg.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.AccountUtils;
import com.df.bg.view.model.StaffInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Staff by id, from the members the program keeps (MemberInfo, stored at sign-in): a staff
 * member is a member of the office, with the member's id. A colleague not among them is taken
 * from the staff rows the pickers stored (StaffInfoDao), or else from the name and picture kept
 * of every colleague a picker listed (StaffSimpleInfo).
 */
public class StaffHelper {

	private static final StaffHelper instance = new StaffHelper();

	public static StaffHelper getInstance() {
		return instance;
	}

	/** The stored staff of the given ids (numbers or their text), in the ids' order; unknown ids are left out. */
	public static LinkedList getStaffList(Context context, List ids) {
		LinkedList staffs = new LinkedList();
		if (ids != null) {
			for (Object id : ids) {
				try {
					StaffInfo staff = getStaff(context, Integer.parseInt(String.valueOf(id).trim()));
					if (staff != null) {
						staffs.add(staff);
					}
				} catch (NumberFormatException e) {
					// not an id
				}
			}
		}
		return staffs;
	}

	public static LinkedList getStaffsByIds(Context context, List ids) {
		return getStaffList(context, ids);
	}

	public static LinkedList getStaffByIds(Context context, List ids) {
		return getStaffList(context, ids);
	}

	/** The stored staff member; null when the id is not stored. */
	public static StaffInfo getStaff(Context context, int id) {
		MemberInfo member = AccountUtils.findMemberById(context, id);
		if (member == null) {
			LinkedList picked = StaffInfoDao.queryStaffs(context, "a.staffid = ?", String.valueOf(id));
			return picked.isEmpty() ? getKeptStaff(context, id) : (StaffInfo) picked.getFirst();
		}
		StaffInfo staff = new StaffInfo();
		staff.setId(member.getMemberId());
		staff.setName(member.getFullName());
		staff.setFaceUrl(member.getFacePic());
		staff.setSex(member.getSex());
		staff.setBirthday(member.getBirthday());
		staff.setNativePlace(member.getNativePlace());
		staff.setCardId(member.getIdCardNumber());
		staff.setSchool(member.getSchool());
		staff.setDegree(member.getEducation());
		staff.setTel(member.getMobile());
		staff.setQq(member.getIm());
		staff.setOfficeTel(member.getOfficeTel());
		staff.setAddress(member.getAddress());
		staff.setEmail(member.getEmail());
		staff.setIntro(member.getDescription());
		staff.setRemark(member.getRemarks());
		return staff;
	}

	/** The name and picture kept of a colleague; null when none is kept. */
	private static StaffInfo getKeptStaff(Context context, int id) {
		Cursor cursor = StaffInfoDao.open(context).rawQuery("SELECT staffname, faceurl FROM StaffSimpleInfo WHERE staffid = ?",
				new String[] { String.valueOf(id) });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			StaffInfo staff = new StaffInfo();
			staff.setId(id);
			staff.setName(cursor.getString(0));
			staff.setFaceUrl(cursor.getString(1));
			return staff;
		} finally {
			cursor.close();
		}
	}
}
