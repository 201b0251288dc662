/*
 * Pairs a persisted field with its Column annotation and fixes the column name: the annotation's
 * name when it is non-empty, otherwise the field's own name.
 */
package com.zenvolio.atils.db;

import java.lang.reflect.Field;

/**
 * 实体字段信息
 */
public final class ColumnInfo {
	public Field field;
	/** 字段名*/
	public String columnName;
	/** 字段信息*/
	public Column annotation;
	
	public ColumnInfo(Field field, Column annotation){
		this.field = field;
		this.annotation = annotation;
		final String columnDefaultName = field.getName();
		this.columnName = (annotation.name() != null && annotation.name().length() > 0) ? annotation
				.name() : columnDefaultName;
	}
}
