/*
 * Encrypts and decrypts raw byte arrays with AES in ECB mode with PKCS5 padding, and also supplies
 * a process-wide text key drawn from an alphanumeric alphabet. The key is generated on the first
 * call and cached in a static field, so every later call returns the same string. Callers pass key
 * bytes directly, and a 16-byte key selects AES-128.
 */
package com.dorbetor.devkits.crypto;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

	private static String alphabet = new String("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

	private static int keyLength = 16;

	private static String randomKey = null;

	/**
	 * Returns a cached key made of the first characters of a shuffled alphabet.
	 */
	public static String getRandomKey() {
		String key = null;
		if (randomKey != null) {
			key = randomKey;
		} else {
			// Every position is swapped with a random position. The first keyLength bytes then
			// become the key, so its 16 characters are all different members of the 62-character
			// alphabet.
			byte[] buf = alphabet.getBytes();
			Random random = new SecureRandom();
			for (int i = 0; i < buf.length; i++) {
				int r = random.nextInt(buf.length);
				byte temp = buf[i];
				buf[i] = buf[r];
				buf[r] = temp;
			}
			// Sixteen ASCII characters give 16 bytes through getBytes, which createKey accepts as
			// an AES-128 key.
			key = new String(buf, 0, keyLength);
			randomKey = key;
		}
		return key;
	}

	private static Key createKey(byte[] key) {
		return new SecretKeySpec(key, "AES");
	}

	public static byte[] encrypt(byte[] input, byte[] key) throws Exception {
		Key k = createKey(key);
		// Decryption must use this same transformation and key. With a wrong key or damaged input,
		// doFinal usually fails on the padding and the exception reaches the caller.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, k);
		return cipher.doFinal(input);
	}

	public static byte[] decrypt(byte[] input, byte[] key) throws Exception {
		Key k = createKey(key);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, k);
		return cipher.doFinal(input);
	}
}
