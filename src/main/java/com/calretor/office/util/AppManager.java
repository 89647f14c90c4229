package com.calretor.office.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 界面堆栈管理: every screen adds itself when created. activityStack and activities are two names
 * for the same stack; its top is the current activity.
 */
public class AppManager {

	public static Stack<Activity> activityStack = new Stack<Activity>();
	public static Stack<Activity> activities = activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** At the start of an application (the df Application classes): the stack starts empty. */
	public void init(Context context) {
		activityStack.clear();
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 当前界面（最后加入的），堆栈为空时返回null
	 */
	public Activity currentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	public Activity getCurrentActivity() {
		return currentActivity();
	}

	public Activity getTopActivity() {
		return currentActivity();
	}

	/**
	 * 堆栈中该类的界面，没有时返回null
	 */
	public Activity findActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	public Activity getActivity(Class<?> cls) {
		return findActivity(cls);
	}

	/**
	 * 结束堆栈中所有界面并清空堆栈
	 */
	public void finishAllActivities() {
		Activity[] all = activityStack.toArray(new Activity[activityStack.size()]);
		activityStack.clear();
		for (Activity activity : all) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAll() {
		finishAllActivities();
	}

	public void removeAll() {
		finishAllActivities();
	}
}
