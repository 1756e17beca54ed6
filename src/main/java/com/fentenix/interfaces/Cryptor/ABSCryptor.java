/*
 * Passes each encrypt call to one HybridEncryptor made with this object, returning its map and
 * passing on any exception it throws.
 */
package com.fentenix.interfaces.Cryptor;

import com.dorbetor.framework.crypto.HybridEncryptor;

import java.util.Map;

/** The SDK's request crypto: the app's HybridEncryptor (AES data, RSA-wrapped key). */
public class ABSCryptor implements Cryptor {

	private final HybridEncryptor encryptor = new HybridEncryptor();

	@Override
	public Map<String, String> encrypt(String data) throws Exception {
		return encryptor.encrypt(data);
	}
}
