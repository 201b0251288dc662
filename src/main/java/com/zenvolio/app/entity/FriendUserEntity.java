/*
 * A user record that also carries a createtime string.
 */
package com.zenvolio.app.entity;

public class FriendUserEntity extends BaseUserEntity {

	public String createtime;
}
