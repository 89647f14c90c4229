package com.df.bg.data.local;

import android.content.Context;

import com.df.bg.db.dao.AffairDao;
import com.df.bg.view.model.AffairInfo;

/**
 * The stored affairs (com.df.bg.db.dao.AffairDao) under the names its callers here use.
 */
public class LocalAffairStore {

	private static final LocalAffairStore instance = new LocalAffairStore();

	public static LocalAffairStore getInstance() {
		return instance;
	}

	public static AffairInfo getAffair(Context context, int affairId) {
		return AffairDao.query(context, affairId);
	}

	public static void saveAffair(Context context, AffairInfo affair, int userId) {
		AffairDao.save(context, affair, userId);
	}

	public static void deleteAffair(Context context, int affairId, int userId) {
		AffairDao.remove(context, affairId, userId);
	}
}
