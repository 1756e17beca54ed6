/*
 * Keeps a static, process-wide list of activities so they can all be finished at once, for example
 * by the crash handler or by a full exit from the pay flow.
 */
package com.dorbetor.framework.ui.activities;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {

	public static List<Activity> activities = new ArrayList<Activity>();

	private static ActivityStack controller = null;

	public static ActivityStack getInstance() {
		if (null == controller) {
			controller = new ActivityStack();
		}
		return controller;
	}

	public static void add(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes each listed activity but leaves the list as it is. Entries leave the list when
	 * IPayBaseActivity.onDestroy removes them.
	 */
	public static void finishAll() {
		for (Activity activity : activities) {
			if (activity != null)
				activity.finish();
		}
	}
}
