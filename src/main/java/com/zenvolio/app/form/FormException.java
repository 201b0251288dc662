/*
 * Checked error that carries a message and an optional field name.
 */
package com.zenvolio.app.form;

public class FormException extends Throwable {
	private static final long serialVersionUID = 1L;

	private String mField = null;
	
	public FormException(String detailMessage) {
		super(detailMessage);
		mField = null;
	}
	public FormException(String detailMessage, String field) {
		super(detailMessage);
		mField = field;
	}
	/**
	 * Null unless the two-argument constructor set it.
	 */
	public String getField(){
		return mField;
	}
}
