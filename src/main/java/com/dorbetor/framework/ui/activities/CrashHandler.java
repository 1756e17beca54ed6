package com.dorbetor.framework.ui.activities;

import android.util.Log;

class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler crashHandler = null;

	private final Thread.UncaughtExceptionHandler previousHandler;

	private CrashHandler() {
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized CrashHandler getInstance() {
		if (null == crashHandler) {
			crashHandler = new CrashHandler();
		}

		return crashHandler;
	}

	/**
	 * Finishes every tracked activity, prints the stack trace when one is given, then hands the
	 * exception to the default handler that was set before this one, which ends the process.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.i(CrashHandler.class.getSimpleName(), "onException");
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		if (ex != null)
			ex.printStackTrace();
		if (previousHandler != null)
			previousHandler.uncaughtException(thread, ex);
	}
}
