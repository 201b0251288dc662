/*
 * Extends the base user with contact fields and a verifyfriend setting.
 */
package com.zenvolio.app.entity;

import com.zenvolio.util.DateUtil;
import com.zenvolio.util.StringUtils;

/**
 * The logged-in user. A user made by quick register has no email until an account is created.
 */
public class LoginUserEntity extends BaseUserEntity {

	public String email;
	public String mobile;
	public int verifyfriend;

	public boolean isNotAccount() {
		return StringUtils.isEmpty(email);
	}

	public String getHumanBirth() {
		// Reads birth as yyyy-MM-dd and rewrites it in the Chinese year-month-day pattern.
		return DateUtil.formatNow(DateUtil.parseDate(birth, "yyyy-MM-dd"), "yyyy年M月d日");
	}
}
