/*
 * One feedback entry; the creation time is kept as text, and getCreatetime parses it with
 * DateUtil's default format.
 */
package com.zenvolio.app.entity;

import com.zenvolio.util.DateUtil;

import java.util.Date;

/**
 * isreply 1 means replycontent holds the answer.
 */
public class FeedbackEntity {

	public String content;
	public String createtime;
	public int isreply;
	public String replycontent;

	public Date getCreatetime() {
		return DateUtil.parseDate(createtime);
	}
}
