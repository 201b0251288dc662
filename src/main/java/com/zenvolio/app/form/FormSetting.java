/*
 * Plain holder of one setting's label, hint, unit, numeric range, step and value list.
 */
package com.zenvolio.app.form;

public final class FormSetting {
	public int typeId;
	public String label;
	public String hint;
	public String unit;
	public int minValue;
	public int maxValue;
	public int step;
	public int[] values;
}
