/*
 * Stand-in code: the server side of the app's request envelope, for the stand-in server's parts.
 * It opens an EncryptedRequest payload ({"data": AES, "encryptkey": prefix + RSA-wrapped AES key})
 * with the RSA private key below (the pair of the public key the app ships in
 * res/values/keys.xml), and seals a reply as "md5hex#json" encrypted with the request's AES key, as
 * the app's SignedResponseParser reads it.
 */
package com.dorbetor.standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Envelope {

	/** PKCS#8, base64; the stand-in's own key, made for it. */
	private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKaSLwEYvFldRvvoR4xAmOQzUtXGPMlWsoXEyfDfiQxLEjKExeuV5/yboZCTPIaazBDdyTRM5HRyHY9psdXpRT/YuS03vaOCgblSeFUnRc7b9Pid8LEksrJxyr9S3IRhtGJvXXfaPBJBmvnbIjMy3IpgwGuuLIokgt3Mdy03JvGnAgMBAAECgYAtAtSj0bjX1y5e1QI8gpouFDZeoQ59A6oDHs3JAsaoZULaFunawuvo5W9Pv5G79+mL5zq/IMYdN1cIkXGmUb5N1NTW+tglIROXArhWRg0OrSt+iqsL8Yjb0z0GaNcDcn4NbtTQ27w08PXprmxKOpX0E2egF267T4XG+v6dxLOgrQJBAPOMb0lhACDUEM9QQi6LFf06+ruK/ACH8K/RmL2ESoQsUkJjy4929o9xwyI2hb/IlkKPNlY+LHTrItQWMbs0ADUCQQCvFkQtRT4Jtp6R1pwxNaQwKMLlcjXCEUfyZsHuen0a6N2az9uRb0/oJ4rGvZHIkLPOsPHSJ7NEIQzt2Lpi6d3rAkAjoneh/+xZ4U14V+DnGHimLZwEFsjadwlzYDJ+AD466pU6m4lsO1bGFDod5mZZckryACxOIBi3HrRg3cJ3BpvFAkB7tb3iRsR41IHiBcNCueYS6RocSMBXKSKu0ZBBUmbG9rZtxmQbtIy/OgFCP3ucPTHu3vNeTBLMFpYuEC5R6XCVAkEAjec23QuKw1tZHzPzCZf5G/hQq/jm0AV9uzqRsPKbdGh8dwnJbvLz89UXiX5weWZ4vMqQqyFpYl+dso6FwldFlg==";

	/** The decrypted request. */
	public final JSONObject request;

	private final byte[] aesKey;

	private Envelope(JSONObject request, byte[] aesKey) {
		this.request = request;
		this.aesKey = aesKey;
	}

	/** Opens a request body; the wrapped key is the tail of "encryptkey", whatever prefix it has. */
	public static Envelope open(String body) throws Exception {
		JSONObject payload = new JSONObject(body);
		RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		String wrapped = payload.getString("encryptkey");
		int length = ((key.getModulus().bitLength() + 7) / 8 + 2) / 3 * 4;
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, key);
		byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(wrapped.substring(wrapped.length() - length)));
		byte[] plain = aes(Cipher.DECRYPT_MODE, aesKey, Base64.getMimeDecoder().decode(payload.getString("data")));
		return new Envelope(new JSONObject(new String(plain, StandardCharsets.UTF_8)), aesKey);
	}

	/** The request's "Body", or an empty object. */
	public JSONObject body() {
		JSONObject body = request.optJSONObject("Body");
		return body == null ? new JSONObject() : body;
	}

	/**
	 * One call of a part: opens body, answers it under lock (the accounts store, which every part
	 * that keeps accounts or orders takes) and seals the reply; no reply, no answer.
	 */
	static byte[] serve(String body, Object lock, Answer answer) throws Exception {
		Envelope env = open(body);
		JSONObject reply;
		synchronized (lock) {
			reply = answer.to(env);
		}
		return reply == null ? null : env.seal(reply);
	}

	/** A part's answer to an opened request; null for none. */
	interface Answer {
		JSONObject to(Envelope env) throws Exception;
	}

	/** The reply as the app reads it: base64 of AES("md5hex(json)#json"). */
	public byte[] seal(JSONObject reply) throws Exception {
		String json = reply.toString();
		byte[] text = (md5Hex(json) + "#" + json).getBytes(StandardCharsets.UTF_8);
		return Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, aesKey, text));
	}

	/** A reply with RetCode, ErrMsg and, when given, a Body. */
	public static JSONObject reply(int retCode, String errMsg, JSONObject body) throws Exception {
		JSONObject reply = new JSONObject().put("RetCode", retCode).put("ErrMsg", errMsg);
		return body == null ? reply : reply.put("Body", body);
	}

	public static String md5Hex(String s) throws Exception {
		return md5Hex(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String md5Hex(byte[] b) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
			hex.append(String.format("%02x", x & 0xff));
		}
		return hex.toString();
	}

	private static byte[] aes(int mode, byte[] key, byte[] input) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(input);
	}
}
