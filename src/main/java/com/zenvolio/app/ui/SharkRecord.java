/*
 * Counts lookup attempts inside a time window and saves the count as JSON in the session under
 * SHARK_RECORD.
 */
package com.zenvolio.app.ui;

import java.util.Date;

import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.StringUtils;

/**
 * 手气记录
 */
public class SharkRecord {

	/**
	 * Starts from the DateUtil.getDaysAgo(-1) value, so a new record goes through the window
	 * check in recordAttempt.
	 */
	public Date chanceStart = DateUtil.getDaysAgo(-1);
	public int chanceTimes = 0;

	/**
	 * 是否还可以尝试
	 */
	public final boolean canAttempt() {
		// 记录已过期或次数未超过5次
		return chanceStart.getTime() < DateUtil.getMinutesAgo(-20).getTime()
				|| chanceTimes < 5;
	}

	/**
	 * 累计尝试次数
	 */
	public final void recordAttempt() {
		try {
			// When chanceStart is earlier than DateUtil.getMinutesAgo(-20), the window restarts
			// now with this as attempt 1; otherwise the count grows, and canAttempt refuses at 5,
			// e.g. four attempts allow a fifth but five do not.
			if (chanceStart.getTime() < DateUtil.getMinutesAgo(-20).getTime()) {
				chanceStart = DateUtil.getNow();
				chanceTimes = 1;
			}
			else {
				chanceTimes++;
			}
			SessionManager.putData("SHARK_RECORD", JsonUtil.toJson(this));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取记录
	 */
	public static SharkRecord loadRecord() {
		// Returns null when nothing is stored or the stored JSON fails to parse, so callers must
		// handle null.
		SharkRecord record = null;
		try {
			String data = SessionManager.getData("SHARK_RECORD");
			if (!StringUtils.isEmpty(data)) {
				record = JsonUtil.fromJson(data, SharkRecord.class);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return record;
	}
}
