/*
 * A user record extended with the visit time as text.
 */
package com.zenvolio.app.entity;

public class VisitEntity extends BaseUserEntity {

	public String visittime;
}
