/*
 * Encrypts a request with AES and wraps the AES key with the server's RSA public key, so only the
 * holder of the private key can unwrap it. Both encrypt and decrypt take their key from
 * AesUtil.getRandomKey(), and KeyManager supplies the parsed public key. Encrypted output uses
 * Base64 with NO_WRAP, so each part is a single-line string.
 */
package com.dorbetor.framework.crypto;

import android.util.Base64;

import com.dorbetor.devkits.crypto.AesUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * AES for the data with the process's key (AesUtil), that key wrapped with the server's RSA public
 * key. Replies come back encrypted with the same AES key.
 */
public final class HybridEncryptor implements Encryptor {

	@Override
	public Map<String, String> encrypt(String data) throws Exception {
		byte[] key = AesUtil.getRandomKey().getBytes(StandardCharsets.UTF_8);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, KeyManager.getInstance().getRsaKey());
		Map<String, String> map = new HashMap<String, String>();
		map.put("AES_DATA", Base64.encodeToString(AesUtil.encrypt(data.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP));
		// PKCS#1 v1.5 padding limits the wrapped key to the RSA modulus length minus 11 bytes.
		map.put("RSA_DATA", Base64.encodeToString(rsa.doFinal(key), Base64.NO_WRAP));
		return map;
	}

	/** The plain text of a reply encrypted with this process's AES key. */
	public String decrypt(String data) {
		try {
			byte[] key = AesUtil.getRandomKey().getBytes(StandardCharsets.UTF_8);
			// The input is trimmed and decoded with Base64.DEFAULT, which tolerates line breaks.
			// Any failure becomes an unchecked IllegalStateException.
			return new String(AesUtil.decrypt(Base64.decode(data.trim(), Base64.DEFAULT), key), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("reply can't be decrypted", e);
		}
	}
}
