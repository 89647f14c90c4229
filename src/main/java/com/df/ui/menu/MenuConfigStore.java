package com.df.ui.menu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calretor.office.ui.DFApplication;
import com.df.bg.db.base.DatabaseManager;
import com.df.ui.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the menu configuration is kept across starts: table MenuItem of the df store, per user,
 * the user's menu (selected 1) and the other modules (selected 0), each in its order.
 */
public class MenuConfigStore {

	private static MenuConfigStore instance;
	private final Context context;

	private MenuConfigStore(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MenuConfigStore getInstance(Context context) {
		if (instance == null) {
			// A MenuActivity screen that never ran initViews asks with no context: the app's.
			instance = new MenuConfigStore(context != null ? context : DFApplication.getInstance());
		}
		return instance;
	}

	private SQLiteDatabase db() {
		SQLiteDatabase db = DatabaseManager.getDatabase(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS MenuItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, menuid INTEGER, "
				+ "name TEXT, orderid INTEGER, selected INTEGER, userid INTEGER)");
		return db;
	}

	/** The stored items of one list (selected 1: the user's menu, 0: the others), in order. */
	List<MenuItem> getItems(int selected) {
		List<MenuItem> items = new ArrayList<MenuItem>();
		Cursor cursor = db().rawQuery("SELECT menuid, name FROM MenuItem WHERE selected = ? AND userid = ? ORDER BY orderid",
				new String[] { String.valueOf(selected), String.valueOf(UserSession.getUserId()) });
		try {
			while (cursor.moveToNext()) {
				items.add(new MenuItem(cursor.getInt(0), cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	void saveItems(List<MenuItem> items, int selected) {
		SQLiteDatabase db = db();
		for (int i = 0; i < items.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("menuid", items.get(i).getId());
			values.put("name", items.get(i).getName());
			values.put("orderid", i);
			values.put("selected", selected);
			values.put("userid", UserSession.getUserId());
			db.insert("MenuItem", null, values);
		}
	}

	void deleteAll() {
		db().delete("MenuItem", "userid = ?", new String[] { String.valueOf(UserSession.getUserId()) });
	}
}
