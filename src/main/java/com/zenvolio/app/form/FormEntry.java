/*
 * Plain holder of one entry's values, filled and read elsewhere.
 */
package com.zenvolio.app.form;

public final class FormEntry {
	public String name;
	public String description;
	public double longitude;
	public double latitude;
	public int type;
	public int[] tagIds;
	public String imageUrl;
}
