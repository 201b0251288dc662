/*
 * Derives a key and an IV from an app id by hashing it with SHA-256 through HashUtils, then
 * encrypts or decrypts the text as UTF-8 with them. Both methods derive key and IV the same way,
 * so both sides must pass the same id, or both pass null.
 */
package com.zenvolio.util;

/**
 *
 * 加密算法实现工具类
 *
 */
public final class CryptoUtil {

	/**
	 * 加密信息，密钥和向量由eAppid的SHA-256摘要截取
	 */
	public static String encrypt(String text, String eAppid){
		if(null==eAppid){
			eAppid = "5YiY5LuY54G177yM5aeT5YiY5LuY77yM5ZCN54G177yM6L+Z5piv5Yqg5a+G566X5rOV5a+G6ZKl";
		}
		String hash = HashUtils.hash(eAppid, "SHA-256");
		// The key is characters 8 to 23 of the hash string and the IV is characters 20 to 35, 16
		// each and overlapping at 20 to 23; a hash string shorter than 36 characters makes
		// substring throw.
		String eKey = hash.substring(8, 24);
		String eIv = hash.substring(20, 36);
		return HashUtils.encrypt(text, eKey, eIv, "UTF-8");
	}
	
	/**
	 * 解密信息，密钥和向量由dAppid的SHA-256摘要截取
	 */
	public static String decrypt(String text, String dAppid){
		if(null==dAppid){
			dAppid = "5YiY5LuY54G177yM5aeT5YiY5LuY77yM5ZCN54G177yM6L+Z5piv5Yqg5a+G566X5rOV5a+G6ZKl";
		}
		String hash = HashUtils.hash(dAppid, "SHA-256");
		String dKey = hash.substring(8, 24);
		String dIv = hash.substring(20, 36);
		return HashUtils.decrypt(text, dKey, dIv, "UTF-8");
	}
}
