/*
 * A user record extended with a distance value stored as a double.
 */
package com.zenvolio.app.entity;

public class NearbyEntity extends BaseUserEntity {

	public double distance;
}
