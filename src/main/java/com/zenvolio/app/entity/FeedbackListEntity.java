/*
 * One page of feedback entries, with the overall count in totals.
 */
package com.zenvolio.app.entity;

import java.util.List;

public class FeedbackListEntity {

	public int totals;
	public List<FeedbackEntity> list;
}
