/*
 * One friend request, with its id, user, message text and time.
 */
package com.zenvolio.app.entity;

public class FriendRequestEntity {

	public int requestid;
	public BaseUserEntity user;
	public String content;
	public String createtime;
}
