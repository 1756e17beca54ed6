/*
 * Holds the account in static fields, so the values are shared across the process and are null
 * until set.
 */
package com.fentenix.openid.channel.ipay;

/** The account signed in through the SDK in this process (set by a login or a registration). */
public final class IpaySession {

	public static String userId;
	public static String loginName;
	public static String loginToken;

	private IpaySession() {
	}
}
