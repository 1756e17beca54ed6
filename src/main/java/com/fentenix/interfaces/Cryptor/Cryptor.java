package com.fentenix.interfaces.Cryptor;

import com.dorbetor.framework.crypto.Encryptor;

/** Encrypts a request payload into AES_DATA and RSA_DATA: the app's Encryptor under the SDK's name. */
public interface Cryptor extends Encryptor {
}
