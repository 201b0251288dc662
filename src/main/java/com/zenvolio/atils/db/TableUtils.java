/*
 * Derives SQLite schema details from entity classes by reflection: the table name from the Table
 * annotation or the simple class name, the columns from Column-annotated instance fields, and
 * primary-key values from a live entity. createTable and dropTable turn these into DDL and run it
 * on a database the caller passes in. BaseDbHelper calls getColumns, getTableName and
 * getPrimaryKeys on each operation, and they rebuild their results on every call with nothing
 * cached.
 */
package com.zenvolio.atils.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvolio.util.FieldTypeUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableUtils {
	public final static String logTag = TableUtils.class.getName();
	
	/**
	 * Only fields declared on the class itself count, not inherited ones; static fields and fields
	 * without Column are skipped, and the order follows getDeclaredFields, which Java does not
	 * guarantee to be declaration order.
	 */
	public static <T extends BaseEntity> List<ColumnInfo> getColumns(
			Class<T> typeClass) {
		List<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();
		Field[] fields = typeClass.getDeclaredFields();
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Column column = field.getAnnotation(Column.class);
			if (column != null)
				columnInfos.add(new ColumnInfo(field, column));
		}
		return columnInfos;
	}
	
	/**
	 * Maps each primaryKey column to String.valueOf of its field, so a null field gives the text
	 * null and an unreadable one maps to null; LinkedHashMap keeps getColumns order for the WHERE
	 * terms.
	 */
	public static <T extends BaseEntity> Map<String, String> getPrimaryKeys(
			T entity){
		Map<String, String> result = new LinkedHashMap<String,String>();
		for (ColumnInfo column : getColumns(entity.getClass())) {
			column.field.setAccessible(true);
			if(column.annotation.primaryKey()){
				String value = null;
				try {
					value = String.valueOf(column.field.get(entity));
				} catch (Exception e) {
					value = null;
				}
				result.put(column.columnName, value);
			}
		}
		return result;
	}
	
	public static <T extends BaseEntity> void createTable(SQLiteDatabase db,Class<T> typeClass){
		StringBuilder sbSQL = new StringBuilder();
		sbSQL.append(" CREATE TABLE ").append(TableUtils.getTableName(typeClass)).append(" ( ");
		int count = 0;
		for (ColumnInfo column : TableUtils.getColumns(typeClass)) {
			if(count>0) sbSQL.append(" , ");
			sbSQL.append(column.columnName);
			Log.i("TestActive", column.columnName+"="+column.field.getType().toString());
			Class<?> type = column.field.getType();
			// int, long and short map to INTEGER, float and double to REAL, byte and arrays to
			// BLOB, all else to TEXT; a Person class with a long id marked primaryKey and
			// autoIncrement plus a String name gives "CREATE TABLE Person ( id INTEGER PRIMARY KEY
			// AUTOINCREMENT , name TEXT );".
			if(FieldTypeUtil.isIntType(type) || FieldTypeUtil.isLongType(type) || FieldTypeUtil.isShortType(type))
				sbSQL.append(" INTEGER ");
			else if(FieldTypeUtil.isFloatType(type) || FieldTypeUtil.isDoubleType(type))
				sbSQL.append(" REAL ");
			else if(type.equals(byte.class) || type.equals(Byte.class) || type.isArray())
				sbSQL.append(" BLOB ");
			else
				sbSQL.append(" TEXT ");
			if(column.annotation.primaryKey())
				sbSQL.append(" PRIMARY KEY ") ;
			// SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY column, so any other
			// pairing makes execSQL fail.
			if(column.annotation.autoIncrement())
				sbSQL.append(" AUTOINCREMENT ") ;
			count += 1;
		}
		sbSQL.append(" ); ");
		Log.i(TableUtils.logTag, sbSQL.toString());
		db.execSQL(sbSQL.toString());
		Log.i(TableUtils.logTag, "======= create table success ========");
	}
	
	/**
	 * There is no IF EXISTS, so execSQL throws when the table is absent.
	 */
	public static <T extends BaseEntity> void dropTable(SQLiteDatabase db,Class<T> typeClass){
		StringBuilder sbSQL = new StringBuilder(" DROP TABLE ")
		.append(TableUtils.getTableName(typeClass)).append(" ; ");
		Log.i(TableUtils.logTag, sbSQL.toString());
		db.execSQL(sbSQL.toString());
		Log.i(TableUtils.logTag, "======= drop table success ========");
	}
	
	public static <T extends BaseEntity> String getTableName(Class<T> entityClass) {
		String tableName = "";
		// Table is not marked Inherited, so only an annotation on entityClass itself is read,
		// never one on a superclass.
		Table table = entityClass.getAnnotation(Table.class);
		if (table != null) {
			tableName = table.name();
		}
		// A name that is only whitespace also falls back to the class's simple name.
		if (tableName == null || tableName.trim().length() <= 0) {
			tableName = entityClass.getSimpleName();
		}
		return tableName;
	}
}
