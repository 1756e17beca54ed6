package com.dorbetor.framework.ui.activities;

import android.util.Log;

class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler crashHandler = null;

	private CrashHandler() {

	}

	public static synchronized CrashHandler getInstance() {
		if (null == crashHandler) {
			crashHandler = new CrashHandler();
		}

		return crashHandler;
	}

	/**
	 * Finishes every tracked activity, then prints the stack trace when one is given.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.i(CrashHandler.class.getSimpleName(), "onException");
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		if (ex != null)
			ex.printStackTrace();
	}
}
