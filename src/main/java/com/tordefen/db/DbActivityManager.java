/*
 * Keeps a process-wide list of open activities so that a group of pages can be closed together.
 * Pages register with addActivity, getActivity finds one by exact class, and finishActivity or
 * clear finishes them and drops them from the list. The single instance is created on first use.
 */
package com.tordefen.db;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的Activity，用于一次关闭购买流程中的页面
 */
public class DbActivityManager {

	private static DbActivityManager instance;
	/**
	 * Entries stay until removeActivity, finishActivity or clear takes them out; an activity that
	 * finishes any other way stays listed.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	private DbActivityManager() {
	}

	public static synchronized DbActivityManager getInstance() {
		if (instance == null) {
			instance = new DbActivityManager();
		}
		return instance;
	}

	/**
	 * 添加Activity
	 */
	public void addActivity(Activity activity) {
		// Null is ignored and an activity already listed is not added twice.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 移除Activity
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 取指定类的Activity，没有时返回null
	 */
	public Activity getActivity(Class<?> cls) {
		for (Activity activity : activities) {
			// This is exact class equality, so a subclass does not match, and the first matching
			// activity added is returned.
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 关闭指定Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			// An activity already finishing is only dropped from the list, not finished again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭全部Activity
	 */
	public void clear() {
		// The list is copied and cleared before finishing, so a removeActivity call made while an
		// activity finishes does not change the list being iterated.
		List<Activity> list = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
