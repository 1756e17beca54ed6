/*
 * Forwards named events with their string details to MobclickAgent, using the context DeviceInfo
 * holds; onEvent and reportEvent take the same path as report under other names.
 */
package com.fentenix.device;

import android.content.Context;

import com.fentenix.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Sends the SDK's analytics events (channel answers, return codes, network faults) with their
 * details to the analytics agent. Events before the SDK has a context are dropped.
 */
public final class ErrorReporter {

	private ErrorReporter() {
	}

	public static void report(String eventId, Map<String, String> details) {
		Context context = DeviceInfo.getInstance().getContext();
		// With no context the event is lost, not queued.
		if (context != null) {
			MobclickAgent.onEvent(context, eventId, details);
		}
	}

	public static void onEvent(String eventId, Map<String, String> details) {
		report(eventId, details);
	}

	public static void reportEvent(String eventId, Map<String, String> details) {
		report(eventId, details);
	}
}
