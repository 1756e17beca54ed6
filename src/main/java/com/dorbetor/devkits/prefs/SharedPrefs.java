/*
 * Reads and writes typed values in a private SharedPreferences file, named by the caller or
 * defaulting to pay_default. A single editor is made in the constructor and reused by every put.
 * Each put commits at once, so the value is persisted when the method returns, and the getters
 * fall back to caller-supplied defaults for missing keys.
 */
package com.dorbetor.devkits.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;
	public final static String DEFAULT_PREFS_NAME = "pay_default";

	public SharedPrefs(Context context) {
		prefs = context.getSharedPreferences(DEFAULT_PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public SharedPrefs(Context context, String fileName) {
		prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public final void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		// commit() blocks the caller until the write finishes; its success result is ignored, as
		// in every put here.
		editor.commit();
	}

	public final void putLong(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	public final boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public final void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public final int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public final void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public final String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
}
