/*
 * A list of base user records together with their total count.
 */
package com.zenvolio.app.entity;

import java.util.List;

public class UserListEntity {

	public int totals;
	public List<BaseUserEntity> list;
}
