/*
 * A list of role records together with their total count.
 */
package com.zenvolio.app.entity;

import java.util.List;

public class RoleListEntity {

	public int totals;
	public List<RoleEntity> list;
}
