/*
 * Holds a single role string, the only field of the record.
 */
package com.zenvolio.app.entity;

public class RoleEntity {

	public String role;
}
