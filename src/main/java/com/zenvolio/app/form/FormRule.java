package com.zenvolio.app.form;

/**
 * Plain holder of a report's values; reason, refertype and referid default to 0 and are not checked here.
 */
public final class FormRule {
	public int reason;
	public String comment;
	public String refercontent;
	public int refertype;
	public int referid;
	
}
