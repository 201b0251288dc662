/*
 * One list of nearby users, plus their total count in totals.
 */
package com.zenvolio.app.entity;

import java.util.List;

public class NearbyListEntity {

	public int totals;
	public List<NearbyEntity> list;
}
