/*
 * Holds four integer counters, each starting at 0 until set.
 */
package com.zenvolio.app.entity;

public class CheckEntity {

	public int msgnum;
	public int visitnum;
	public int requestnum;
	public int friendnum;
}
