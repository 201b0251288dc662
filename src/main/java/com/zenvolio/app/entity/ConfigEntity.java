/*
 * Holds two string settings, both staying null until they are set.
 */
package com.zenvolio.app.entity;

public class ConfigEntity {

	public String startad;
	public String sharetpl;
}
