/*
 * Holds the version check fields; the code here only stores them and applies no rule.
 */
package com.zenvolio.app.entity;

/**
 * updatetype 0 means no update; 2 and 3 download without asking. downtype 2 opens fileurl in a
 * browser.
 */
public class VersionEntity {

	public int updatetype;
	public int vercode;
	public String vername;
	public String vermsg;
	public String fileurl;
	public int downtype;
}
