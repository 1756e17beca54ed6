/*
 * Static MD5 helpers that return either the raw 16-byte digest or its lowercase hexadecimal form.
 * toMD5 encodes text as GBK and formats each byte with an OR-mask, while md5Hex uses the platform
 * default charset and a nibble lookup in hexDigits. The two agree only when both encodings give
 * the same bytes, as for plain ASCII text. toMD5 returns null for null input or a failed encoding,
 * while the md5 methods wrap a missing algorithm in a RuntimeException.
 */
package com.fentenix.pay.channel.baidupay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法类
 */
public class MD5 {
    /**
     * Indexed by nibble value, e.g. 10 maps to 'a', so output is lowercase.
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /** 字符串按GBK编码后计算MD5，返回小写十六进制字符串 */
    public static String toMD5(String plainText) {
        if (plainText != null) {
            byte[] b;
            try {
                b = plainText.getBytes("GBK");
                return md5HexFromBytes(b);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null only when the MD5 algorithm is unavailable; the caught exception is printed,
     * not thrown.
     */
    private static synchronized String md5HexFromBytes(byte[] b) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            b = md.digest();
            StringBuilder ret = new StringBuilder();
            // E.g. byte 0x0A gives 0xFFFFFF0A, whose hex string "ffffff0a" has eight characters,
            // and substring(6) keeps "0a".
            for (int i = 0; i < b.length; i++) {
                // 高位补齐后取末两位，保证每个字节输出两位十六进制
                ret.append(Integer.toHexString((b[i] & 0xFF) | 0xFFFFFF00).substring(6));
            }
            resultString = ret.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    private MD5() {}

    /**
     * Each call gets a fresh instance, so the md5 methods share no digest state.
     */
    private static MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /** 进行MD5加密 */
    public static byte[] md5(byte[] data) {
        return getMd5Digest().digest(data);
    }

    /** 进行MD5加密 */
    public static byte[] md5(String data) {
        // Uses the platform default charset, unlike toMD5's GBK.
        return md5(data.getBytes());
    }

    /** 进行MD5加密并转换成十六进制字符串 */
    public static String md5Hex(byte[] data) {
        return bytesToHexString(md5(data));
    }

    /** 进行MD5加密并转换成十六进制字符串 */
    public static String md5Hex(String data) {
        return bytesToHexString(md5(data));
    }

    /** 将byte[]数组内容转化为可读的字符串 */
    public static String bytesToHexString(byte[] bytes) {
        return bytesToHexString(bytes, null);
    }

    /**
     * Writes each byte as two lowercase hex digits, with the separator only between bytes, e.g.
     * {0x1F, 0xA0} with ':' gives "1f:a0".
     */
    public static String bytesToHexString(byte[] bytes, Character separator) {
        int high, low;
        StringBuffer result = new StringBuffer((separator == null ? 2 : 3) * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf removes the sign bits a negative byte keeps after widening and >>>, e.g.
            // (byte)0xA0 yields high 10 and low 0.
            high = (bytes[i] >>> 4) & 0xf;
            low = bytes[i] & 0xf;
            if (i > 0 && separator != null) {
                result.append(separator.charValue());
            }
            result.append(hexDigits[high]);
            result.append(hexDigits[low]);
        }
        return result.toString();
    }
}
