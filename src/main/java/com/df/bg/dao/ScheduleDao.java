package com.df.bg.dao;

import android.content.Context;

/**
 * db.dao.ScheduleDao under the name its callers here use.
 */
public class ScheduleDao extends com.df.bg.db.dao.ScheduleDao {

	public ScheduleDao(Context context) {
		super(context);
	}
}
