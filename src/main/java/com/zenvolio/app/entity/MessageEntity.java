/*
 * Plain message record; msgtype and contenttype stay raw integers, and nothing here maps them to
 * meanings.
 */
package com.zenvolio.app.entity;

/**
 * user is the other party of the message. contentdata is JSON text (see Msg).
 */
public class MessageEntity {

	public BaseUserEntity user;
	public int senduserid;
	public int receiveuserid;
	public int msgtype;
	public int contenttype;
	public String content;
	public String contentdata;
	public String createtime;
}
