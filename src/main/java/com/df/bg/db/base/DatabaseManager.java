package com.df.bg.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calretor.office.ui.DFApplication;

/**
 * The df screens' local store (SQLite "df.db"): the server's lists are kept here per user
 * (column userid) and list kind (column DataIflag) so the screens can show them offline. This
 * class creates the shared GroupInfo table; a screen's own table is made by its data class with
 * CREATE TABLE IF NOT EXISTS before first use.
 */
public class DatabaseManager {

	private static final DatabaseManager instance = new DatabaseManager();
	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	public static DatabaseManager init() {
		return instance;
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	public static synchronized SQLiteDatabase getDatabase(Context context) {
		if (context == null) {
			context = DFApplication.getInstance(); // the DAOs' shared instances hold no context
		}
		// one helper per application (a new application, as in each test, opens its own store)
		if (helper == null || helperContext != context.getApplicationContext()) {
			helperContext = context.getApplicationContext();
			helper = new SQLiteOpenHelper(helperContext, "df.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE IF NOT EXISTS GroupInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid INTEGER, "
							+ "groupname TEXT, summary TEXT, creator TEXT, membercount INTEGER, logo TEXT, notice TEXT, "
							+ "tags TEXT, level INTEGER, type INTEGER, staffid INTEGER, staffname TEXT, faceurl TEXT, "
							+ "DataIflag INTEGER, userid INTEGER)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}
}
