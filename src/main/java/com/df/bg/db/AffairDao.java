package com.df.bg.db;

import android.content.Context;

import com.df.bg.view.model.AffairInfo;

/**
 * The stored affairs (com.df.bg.db.dao.AffairDao) for one screen.
 */
public class AffairDao {

	private final Context context;

	public AffairDao(Context context) {
		this.context = context;
	}

	public void insertAffair(AffairInfo affair, int userId) {
		com.df.bg.db.dao.AffairDao.save(context, affair, userId);
	}
}
