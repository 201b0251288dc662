/*
 * Stores and reads blobs as files named by key in the app's cache directory, with the string
 * methods layered over the byte methods using the platform default charset. Every method catches
 * and logs its own errors, so callers only ever see null or false, never an exception.
 */
package com.zenvolio.atils;

import android.content.Context;
import android.util.Log;

import com.zenvolio.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CacheUtil {

	/**
	 * Returns null for an empty key, a missing file or any read error.
	 */
	public static String loadString(Context context, String key) {
		String str = null;
		try {
			if (StringUtils.isEmpty(key)) {
				return null;
			} else {
				byte[] data = CacheUtil.loadBytes(context, key);
				if (data != null) {
					str = new String(data);
				}
			}
		} catch (Exception ex) {
			Log.e("CACHE_ERROR", "缓存异常");
		}
		return str;
	}

	/**
	 * Returns false for an empty key or null text; an empty string is still written, giving a
	 * zero-length file.
	 */
	public static boolean saveString(Context context, String key, String text) {
		boolean flag = false;
		try {
			if (StringUtils.isEmpty(key) || text == null) {
				return false;
			} else {
				flag = CacheUtil.saveBytes(context, key, text.getBytes());
			}
		} catch (Exception ex) {
			Log.e("CACHE_ERROR", "缓存异常");
		}
		return flag;
	}
	
	
	/**
	 * The key is appended to the cache path as is, so a key containing "/" names a file in a
	 * subdirectory that isn't created here, and the write then fails with false.
	 */
	public static boolean saveBytes(Context context, String key, byte[] data) {
		FileOutputStream ops = null;
		boolean flag = false;
		try {
			if (StringUtils.isEmpty(key) || data == null) {
				return false;
			}
			String dir = context.getCacheDir().getAbsolutePath();
			String fileName = dir + "/" + key;
			
			File dirFile = new File(dir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File file = new File(fileName);
			// Opening the stream truncates any existing file, so saving replaces the old contents
			// rather than appending.
			ops = new FileOutputStream(file);
			ops.write(data, 0, data.length);
			flag = true;
		} catch (Exception ex) {
			Log.e("CACHE_ERROR", "缓存异常");
		} finally {
			try {
				if (ops != null) {
					ops.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * Reads the whole file into memory in 1024-byte chunks; returns null when the key is empty,
	 * the file is absent or reading fails.
	 */
	public static byte[] loadBytes(Context context, String key) {
		FileInputStream ips = null;
		byte[] buf = null;
		try {
			if (StringUtils.isEmpty(key)) {
				return null;
			}
			String fileName = context.getCacheDir().getAbsolutePath() + "/"
					+ key;
			File file = new File(fileName);
			if (file.exists()) {
				ips = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int i = -1;
				while ((i = ips.read(buffer)) != -1) {
					bos.write(buffer, 0, i);
				}
				buf = bos.toByteArray();
				if (buf == null) {
					file.delete();
				}
			}
		} catch (Exception ex) {
			Log.e("CACHE_ERROR", "缓存异常");
		} finally {
			try {
				if (ips != null) {
					ips.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return buf;
	}
	
}
