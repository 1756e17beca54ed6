/*
 * Turns a password into the MD5 hex string that MD5.md5Hex returns; nothing is added to it first.
 */
package com.fentenix.interfaces.Cryptor;

import com.fentenix.pay.channel.baidupay.MD5;

/** A password as the account server takes it: its MD5 hex, as the app's own login and register send it. */
public final class AesKeyCryptor {

	private AesKeyCryptor() {
	}

	public static String encodePwd(String password) {
		return MD5.md5Hex(password);
	}
}
