/*
 * Both values are fixed in code: queries are three seconds apart, and the unit is the yuan
 * character.
 */
package com.fentenix.interfaces.bean;

/** The SDK's pay settings: the money unit shown to the user and the pay-result query interval. */
public final class PayConfigHelper {

	private static final PayConfigHelper INSTANCE = new PayConfigHelper();

	private PayConfigHelper() {
	}

	public static PayConfigHelper getInstance() {
		return INSTANCE;
	}

	/** Seconds between two pay-result queries. */
	public int getQueryCfgInterv() {
		return 3;
	}

	public String getUnit() {
		return "元";
	}
}
