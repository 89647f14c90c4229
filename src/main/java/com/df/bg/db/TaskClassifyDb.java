package com.df.bg.db;

import android.content.Context;

import com.df.bg.db.dao.TaskClassifyHelper;

import java.util.List;

/**
 * TaskClassifyHelper for one screen (its context).
 */
public class TaskClassifyDb extends TaskClassifyHelper {

	private final Context context;

	public TaskClassifyDb(Context context) {
		this.context = context;
	}

	/** Drops all the user's stored categories, of every project. */
	public void clearByUser(int userId) {
		deleteClassifies(context, userId);
	}

	public void saveClassifies(List classifies, int projectId, int userId) {
		saveClassifies(context, classifies, projectId, userId);
	}
}
