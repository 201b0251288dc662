package com.zenvolio.app.form;

/**
 * Plain holder; flags, minLength and maxLength default to 0 and are not checked here.
 */
public final class FormRule {
	public int flags;
	public String message;
	public String pattern;
	public int minLength;
	public int maxLength;
	
}
