/*
 * Wraps a list of message records and has no total count.
 */
package com.zenvolio.app.entity;

import java.util.List;

public class MessageListEntity {

	public List<MessageEntity> list;
}
