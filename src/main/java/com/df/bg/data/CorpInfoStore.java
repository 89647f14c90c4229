package com.df.bg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.CorpInfo;

import java.util.List;

/**
 * The business units kept locally per user (table CorpInfo of DatabaseManager). A unit saved again
 * replaces the stored row.
 */
public class CorpInfoStore {

	private final Context context;

	public CorpInfoStore(Context context) {
		this.context = context;
	}

	public static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS CorpInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, corpid INTEGER, "
				+ "corpname TEXT, linkman TEXT, typename TEXT, tel TEXT, qq TEXT, pycode TEXT, linkmancount INTEGER, "
				+ "userid INTEGER)");
		return db;
	}

	public void save(List corps, int userId) {
		SQLiteDatabase db = open(context);
		for (Object o : corps) {
			CorpInfo corp = (CorpInfo) o;
			db.delete("CorpInfo", "corpid = ? and userid = ?", new String[] { String.valueOf(corp.getCorpId()), String.valueOf(userId) });
			ContentValues values = new ContentValues();
			values.put("corpid", corp.getCorpId());
			values.put("corpname", corp.getCorpName());
			values.put("linkman", corp.getLinkman());
			values.put("typename", corp.getTypeName());
			values.put("tel", corp.getTel());
			values.put("qq", corp.getQq());
			values.put("pycode", corp.getPycode());
			values.put("linkmancount", corp.getLinkmanCount());
			values.put("userid", userId);
			db.insert("CorpInfo", null, values);
		}
	}
}
