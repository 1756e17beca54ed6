/*
 * Turns one plain string into a map of encoded parts for a request.
 */
package com.dorbetor.framework.crypto;

import java.util.Map;

/**
 * Encrypts a request payload: the map holds the encrypted data under "AES_DATA" and the wrapped
 * key under "RSA_DATA".
 */
public interface Encryptor {

	Map<String, String> encrypt(String data) throws Exception;
}
