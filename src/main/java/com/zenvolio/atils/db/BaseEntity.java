/*
 * Entities extend this; a transient flag marks them new until an insert or a load clears it.
 */
package com.zenvolio.atils.db;

/**
 * 所有需要使用DbHelper操作的实体均继承此类
 */
public class BaseEntity {
	private transient boolean isNew = true;
	
	public final void markSaved(boolean saved){
		this.isNew = false;
	}
	
	public final boolean isNew(){
		return this.isNew;
	}
}
