/*
 * Wraps one SharedPreferences file with typed getters and setters; the file is named by the
 * constructor argument, or "config" when that is empty. Each setter commits synchronously, so the
 * value is on disk when the call returns and the calling thread waits for the write.
 */
package com.zenvolio.atils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvolio.util.StringUtils;

import java.util.Date;

public final class PrefsHelper {

	private SharedPreferences prefs = null;
	private Context context = null;
	private String prefName = "config";

	public PrefsHelper(Context ctx, String name) {
		context = ctx;
		if (!StringUtils.isEmpty(name)) {
			prefName = name;
		}
		prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);

	}

	public final void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public final boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public final void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public final int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public final void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	
	/**
	 * Stores the date as epoch milliseconds; a null date throws.
	 */
	public final void putDate(String key, Date date) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, date.getTime());
		editor.commit();
	}

	/**
	 * Stored values of 0 or less count as absent, as does a missing key, and return defValue. A
	 * date at or before the epoch therefore comes back as defValue.
	 */
	public final Date getDate(String key, Date defValue) {
		long time = prefs.getLong(key, 0L);
		if (time <= 0) {
			return defValue;
		} else {
			return new Date(time);
		}
	}

}
