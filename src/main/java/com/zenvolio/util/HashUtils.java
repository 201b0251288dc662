/*
 * Wraps MessageDigest, and AES in CBC mode with PKCS5 padding, behind string methods. Each method
 * catches every exception, prints it and returns null, so callers must check for null.
 */
package com.zenvolio.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class HashUtils {

	/**
	 * 摘要（MD5、SHA-256等），返回小写十六进制字符串
	 */
	public static String hash(String text, String algorithm) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking turns a signed byte into 0 to 255, so -1 becomes "ff" and every byte
				// gives two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * AES-128 CBC加密，结果为Base64文本；出错返回null
	 */
	public static String encrypt(String text, String key, String iv, String charset) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The key and the IV are the charset bytes of the strings; the IV must be 16 bytes and
			// the key a valid AES length, or init throws and null is returned.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "AES"),
					new IvParameterSpec(iv.getBytes(charset)));
			byte[] bytes = cipher.doFinal(text.getBytes(charset));
			// NO_WRAP leaves out line breaks, and decrypt decodes with the same flag.
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * AES-128 CBC解密Base64文本；出错返回null
	 */
	public static String decrypt(String text, String key, String iv, String charset) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "AES"),
					new IvParameterSpec(iv.getBytes(charset)));
			byte[] bytes = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(bytes, charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
