package com.df.bg.util;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends Application {
	/**
	 * Activities kept in the order they were added; destroyed ones are let go when the next one
	 * is added.
	 */
	private List activities;
	private static ExitApplication instance;

	public ExitApplication() {
		activities = new LinkedList();
	}

	public static ExitApplication getInstance() {
		if (instance == null)
			instance = new ExitApplication();
		return instance;
	}

	public final void addActivity(Activity activity) {
		for (Iterator iterator = activities.iterator(); iterator.hasNext();)
			if (((Activity) iterator.next()).isDestroyed())
				iterator.remove();
		activities.add(activity);
	}

	// Finishes every tracked activity, then always terminates the process.
	public final void exitApp() {
		try {
			Activity activity;
			// Null entries are skipped. If finish() throws, the loop stops, but the finally block
			// still exits.
			for (Iterator iterator = activities.iterator(); iterator.hasNext(); activity = null)
				if ((activity = (Activity) iterator.next()) != null)
					activity.finish();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	// Finishes every tracked activity; the process keeps running (the caller ends it).
	public final void exit() {
		for (Object activity : activities)
			if (activity != null)
				((Activity) activity).finish();
		activities.clear();
	}

	public void onCreate() {
		super.onCreate();
	}

	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
