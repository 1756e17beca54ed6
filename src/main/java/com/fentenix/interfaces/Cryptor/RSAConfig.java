/*
 * A single shared instance whose two methods ask KeyManager's singleton on every call:
 * getProtocolVer returns its public key string, and getPublicKeyNum returns a fresh random string
 * of the given length.
 */
package com.fentenix.interfaces.Cryptor;

import com.dorbetor.framework.crypto.KeyManager;

/**
 * The parts of a request's encryptkey before the wrapped key, as the app's KeyManager gives them:
 * the public key shipped with the app, then random characters.
 */
public final class RSAConfig {

	private static final RSAConfig INSTANCE = new RSAConfig();

	private RSAConfig() {
	}

	public static RSAConfig instance() {
		return INSTANCE;
	}

	public String getProtocolVer() {
		return KeyManager.getInstance().getPublicKey();
	}

	/** length random letters and digits. */
	public String getPublicKeyNum(int length) {
		return KeyManager.getInstance().randomString(length);
	}
}
