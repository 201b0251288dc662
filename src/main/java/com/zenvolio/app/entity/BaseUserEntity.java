/*
 * Plain user record with small helpers for gender, avatar, area text and age.
 */
package com.zenvolio.app.entity;

import com.zenvolio.util.DateUtil;
import com.zenvolio.util.StringUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A user as the server sends it. sex 1 is male, 2 female; friendship 0 none, 1 friend, 2 blocked.
 */
public class BaseUserEntity implements Serializable {

	public int userid;
	public String username;
	public String nickname;
	public int sex;
	public String avatar;
	public String avatarbig;
	public String role;
	public String sign;
	public String birth;
	public String constellation;
	public String province;
	public String city;
	public int friendship;

	public boolean isMale() {
		return sex == 1;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getArea() {
		// Example: province P and city C give "P C"; a city C alone gives " C" with a leading
		// space; both null give an empty string.
		return (province == null ? "" : province) + (city == null ? "" : " " + city);
	}

	/**
	 * Full years since birth ("yyyy-MM-dd"), 0 when no birth is set.
	 */
	public int getAge() {
		if (StringUtils.isEmpty(birth)) {
			return 0;
		}
		Calendar born = Calendar.getInstance();
		born.setTime(DateUtil.parseDate(birth, "yyyy-MM-dd"));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		// The year difference drops by one while this year's birthday is still ahead: a birth
		// day-of-year of 200 and today's 100 lower the count.
		if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}
}
