package com.df.bg.data.tool;

import android.content.Context;
import android.database.Cursor;

import com.df.bg.data.CorpInfoStore;
import com.df.bg.view.model.CorpInfo;

import java.util.LinkedList;

/**
 * Reads the business units kept by CorpInfoStore: a page of 20 rows matching a condition (over
 * corpid, corpname, linkman, typename, tel, qq, pycode, userid), from row offset on.
 */
public class CorpInfoTool {

	private static final CorpInfoTool instance = new CorpInfoTool();

	public static CorpInfoTool getInstance() {
		return instance;
	}

	public static LinkedList query(Context context, String where, String orderBy, String direction, int offset) {
		LinkedList corps = new LinkedList();
		Cursor cursor = CorpInfoStore.open(context).query("CorpInfo", null, where, null, null, null,
				orderBy + " " + direction, offset + ",20");
		try {
			while (cursor.moveToNext()) {
				CorpInfo corp = new CorpInfo();
				corp.setCorpId(cursor.getInt(cursor.getColumnIndex("corpid")));
				corp.setCorpName(cursor.getString(cursor.getColumnIndex("corpname")));
				corp.setLinkman(cursor.getString(cursor.getColumnIndex("linkman")));
				corp.setTypeName(cursor.getString(cursor.getColumnIndex("typename")));
				corp.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				corp.setQq(cursor.getString(cursor.getColumnIndex("qq")));
				corp.setPycode(cursor.getString(cursor.getColumnIndex("pycode")));
				corp.setLinkmanCount(cursor.getInt(cursor.getColumnIndex("linkmancount")));
				corps.add(corp);
			}
		} finally {
			cursor.close();
		}
		return corps;
	}
}
