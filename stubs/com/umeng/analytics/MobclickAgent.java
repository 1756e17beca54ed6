/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which is not served by any registry here.
 * It keeps, in memory, the events and page visits that the app reports, so that a run can read them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	/** Each recorded event: its id, then its value where one was given. */
	public static final List<String> events = new ArrayList<String>();

	/** Pages and screens in the order they were reported: "start:Name", "resume:Class" and so on. */
	public static final List<String> pages = new ArrayList<String>();

	public static synchronized void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
		events.add(map == null || map.isEmpty() ? eventId : eventId + map);
	}

	/**
	 * The map is dropped here, unlike Umeng's SDK, which reports it with the value.
	 */
	public static synchronized void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		events.add(eventId + "=" + value);
	}

	public static synchronized void onPageStart(String page) {
		pages.add("start:" + page);
	}

	public static synchronized void onPageEnd(String page) {
		pages.add("end:" + page);
	}

	public static synchronized void onResume(Context context) {
		pages.add("resume:" + context.getClass().getSimpleName());
	}

	public static synchronized void onPause(Context context) {
		pages.add("pause:" + context.getClass().getSimpleName());
	}
}
