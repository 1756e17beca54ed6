/*
 * Thin wrapper over android.util.Base64 with the NO_WRAP flag, so encoded text has no line breaks.
 */
package com.fentenix.pay.channel.alipay;

/**
 * Base64 without line breaks, for the keys and signatures of Rsa.
 */
final class Base64 {

	private Base64() {
	}

	static byte[] decode(String data) {
		// Malformed input makes the platform decoder throw IllegalArgumentException.
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}

	static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
