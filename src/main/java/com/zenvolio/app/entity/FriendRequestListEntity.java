/*
 * Wraps the friend request list; unlike the other wrappers, it has no totals.
 */
package com.zenvolio.app.entity;

import java.util.List;

public class FriendRequestListEntity {

	public List<FriendRequestEntity> list;
}
