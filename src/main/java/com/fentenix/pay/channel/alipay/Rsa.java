/*
 * Static RSA and MD5 helpers for the Alipay channel; keys and results travel as Base64 text
 * through the package's Base64 class. encrypt and doCheck take X.509 public keys and sign takes a
 * PKCS#8 private key. sign and doCheck share SHA1WithRSA, so a signature from one verifies with
 * the other when the matching key is used. Every method catches all exceptions and returns a
 * fallback instead: null from encrypt, sign and getMD5, and false from doCheck.
 */
package com.fentenix.pay.channel.alipay;

import android.util.Log;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加密类
 */
public class Rsa {
	/**
	 * RSA公钥加密
	 */
	public static String encrypt(String content, String public_key) {
		String out = null;
		try {
			byte[] keyByte = Base64.decode(public_key);
			X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(keyByte);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// 取公钥匙对象
			PublicKey pubKey = keyFactory.generatePublic(bobPubKeySpec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			// PKCS#1 padding limits one doFinal call to the key size in bytes minus 11, e.g. 117
			// bytes of UTF-8 for a 1024-bit key; longer content ends in the catch and yields null.
			byte[] data = content.getBytes("UTF-8");
			byte[] encryptedData = cipher.doFinal(data);
			out = new String(Base64.encode(encryptedData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * RSA签名
	 * 
	 * @param content
	 *            待签名数据
	 * @param private_key
	 *            私钥
	 * @return 签名值
	 */
	public static String sign(String content, String private_key) {
		String out = null;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(private_key));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));

			byte[] signed = signature.sign();

			out = Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return out;
	}

	public static String getMD5(String content) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String out = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes() without a charset uses the platform default, unlike the UTF-8 used by the
			// other methods.
			messageDigest.update(content.getBytes());
			byte[] b = messageDigest.digest();
			// An MD5 digest is always 16 bytes, which gives 32 lowercase hex characters.
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，对MD5的每一个字节转换成16进制字符
				byte byte0 = b[i]; // 取第i个字节
				// Example: byte 0xA5 gives 'a' from the high nibble and '5' from the low one; the
				// & 0xf drops the sign bits that >>> keeps for a negative byte promoted to int.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高4位的数字转换
				str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低4位的数字转换
			}
			out = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * RSA验签名检查
	 * 
	 * @param content
	 *            待签名数据
	 * @param sign
	 *            签名值
	 * @param ali_public_key
	 *            支付宝公钥
	 * @return 布尔值
	 */
	public static boolean doCheck(String content, String sign,
			String ali_public_key) {
		boolean bverify = false;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(ali_public_key);
			PublicKey pubKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(encodedKey));
			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));

			Log.i("Result", "content :   " + content);
			Log.i("Result", "sign:   " + sign);
			// A malformed signature or key throws and is caught, which leaves bverify false.
			bverify = signature.verify(Base64.decode(sign));
			Log.i("Result", "bverify = " + bverify);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bverify;
	}

}
