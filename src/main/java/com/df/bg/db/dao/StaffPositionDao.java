package com.df.bg.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.StaffPositionStore;
import com.df.bg.view.model.StaffPositionInfo;

import java.util.LinkedList;

/**
 * Reads the stored field positions (StaffPositionStore's tables: StaffPosition a joined with
 * StaffPositionStaff b), a page of 20 from a row offset.
 */
public class StaffPositionDao {

	private static final StaffPositionDao instance = new StaffPositionDao();
	private static final int PAGE_SIZE = 20;

	public static StaffPositionDao getInstance() {
		return instance;
	}

	/** where: a condition on a.* and b.* (the caller's); orderBy a column of a; order asc or desc. */
	public LinkedList query(Context context, String where, String orderBy, String order, int offset) {
		SQLiteDatabase db = StaffPositionStore.open(context);
		LinkedList list = new LinkedList();
		Cursor c = db.rawQuery("SELECT a.positionid, a.staffid, b.staffname, b.faceurl, a.address, a.coordinate, a.posttime, "
				+ "a.remark, a.pictureurl FROM StaffPosition a LEFT JOIN StaffPositionStaff b ON a.staffid = b.staffid "
				+ "AND a.userid = b.userid WHERE " + where + " ORDER BY a." + orderBy + " " + order + " LIMIT " + PAGE_SIZE
				+ " OFFSET " + offset, null);
		try {
			while (c.moveToNext()) {
				StaffPositionInfo p = new StaffPositionInfo();
				p.setPositionId(c.getInt(0));
				p.setStaffId(c.getInt(1));
				p.setStaffName(c.getString(2));
				p.setFaceUrl(c.getString(3));
				p.setAddress(c.getString(4));
				p.setCoordinate(c.getString(5));
				p.setPostTime(c.getString(6));
				p.setRemark(c.getString(7));
				p.setPictureUrl(c.getString(8));
				list.add(p);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
