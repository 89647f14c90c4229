package com.df.bg.db;

import android.content.Context;

import com.df.bg.db.dao.TaskProjectDao;

import java.util.List;

/**
 * TaskProjectDao for one screen (its context).
 */
public class TaskProjectDbHelper extends TaskProjectDao {

	private final Context context;

	public TaskProjectDbHelper(Context context) {
		this.context = context;
	}

	public void saveProjects(List projects, int userId) {
		saveProjects(context, projects, userId);
	}
}
