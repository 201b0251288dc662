/*
 * A list of visit records together with their total count.
 */
package com.zenvolio.app.entity;

import java.util.List;

public class VisitListEntity {

	public int totals;
	public List<VisitEntity> list;
}
