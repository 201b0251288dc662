/*
 * A list of friend users together with their total count.
 */
package com.zenvolio.app.entity;

import java.util.List;

public class FriendListEntity {

	public int totals;
	public List<FriendUserEntity> list;
}
