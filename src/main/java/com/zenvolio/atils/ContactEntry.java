/*
 * Plain holder for one contact's display name and phone number, filled by ContactReader.
 */
package com.zenvolio.atils;

public final class ContactEntry {
	
	public String name;
	public String phone;
	
}
