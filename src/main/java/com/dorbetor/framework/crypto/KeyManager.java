/*
 * Provides the server's RSA public key and random alphanumeric strings. The key is parsed once
 * from a Base64 X.509 string resource and cached. getRsaKey is synchronized, so concurrent callers
 * share one PublicKey. If parsing throws, the cache stays null and the next call tries again. The
 * PREFS_NAME and KEY_ constants only name stored entries; this class neither reads nor writes
 * them.
 */
package com.dorbetor.framework.crypto;

import android.util.Base64;

import com.dorbetor.haloplay.R;
import com.fentenix.DeviceInfo;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

/**
 * The account server's RSA public key, shipped with the app (string resource
 * account_rsa_public_key), and the names under which a reply's new keys are stored.
 */
public final class KeyManager {

	public static final String PREFS_NAME = "ipay_rsa_keys";
	public static final String KEY_FIRST = "PublicKey";
	public static final String KEY_SECOND = "KeyVersion";

	/**
	 * 62 symbols, so each random character carries about 5.95 bits.
	 */
	private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static KeyManager instance;

	private final SecureRandom random = new SecureRandom();

	private PublicKey rsaKey;

	private KeyManager() {
	}

	public static synchronized KeyManager getInstance() {
		if (instance == null) {
			instance = new KeyManager();
		}
		return instance;
	}

	/** The public key as shipped (base64 of its X.509 form). */
	public String getPublicKey() {
		return DeviceInfo.getInstance().getContext().getString(R.string.account_rsa_public_key);
	}

	synchronized PublicKey getRsaKey() throws Exception {
		if (rsaKey == null) {
			byte[] der = Base64.decode(getPublicKey(), Base64.DEFAULT);
			rsaKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		}
		return rsaKey;
	}

	/** length random letters and digits. */
	public String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt draws each index uniformly from 0 to 61. A length of 0 gives an empty
			// string, and a negative length throws from the StringBuilder constructor.
			sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
		}
		return sb.toString();
	}
}
