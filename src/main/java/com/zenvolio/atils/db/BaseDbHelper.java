/*
 * Maps BaseEntity subclasses to SQLite rows by reflection over their Column-annotated fields,
 * using TableUtils for table names, column lists and primary-key values. saveOrUpdate inserts
 * while an entity's new flag is set and otherwise updates by primary key, and deleteEntity removes
 * rows by the same key clause. The find and count methods build SELECT text from a caller-supplied
 * selection. readEntity turns a row into an object and toContentValues turns an object into
 * ContentValues, both with the same type dispatch: long, int, short, float, double, otherwise
 * string. Handles come from openWritable or openReadable, each retrying once, and subclasses must
 * still implement onCreate and onUpgrade.
 */
package com.zenvolio.atils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvolio.util.FieldTypeUtil;
import com.zenvolio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提供sqlite操作的基本BaseDbHelper，不能被直接实例化，必须继承
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper{
	
	/**
	 * Built from the class's toString(), so the tag reads "class
	 * com.zenvolio.atils.db.BaseDbHelper".
	 */
	public static final String TAG = BaseDbHelper.class.toString();
	
	/**
	 * The factory and version are handed on, so a version above the stored one runs the subclass's
	 * onUpgrade.
	 */
	public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * 获取可写数据库，失败时重试一次
	 */
	private SQLiteDatabase openWritable(){
		// getWritableDatabase can throw when opening or upgrading fails; a second attempt is made,
		// and if that also fails the error is logged and null is returned.
		try{
			return this.getWritableDatabase();
		}catch(SQLiteException e){
			try{
				return this.getWritableDatabase();
			}catch (SQLiteException ex) {
				Log.e(TAG, StringUtils.getStackTrace(e));
				return null;
			}
		}
	}
	
	/**
	 * 获取可读数据库，失败时重试一次
	 */
	private SQLiteDatabase openReadable(){
		// Same single retry as openWritable, but for a readable handle.
		try{
			return this.getReadableDatabase();
		}catch(SQLiteException e){
			try{
				return this.getReadableDatabase();
			}catch (SQLiteException ex) {
				Log.e(TAG, StringUtils.getStackTrace(e));
				return null;
			}
		}
	}
	
	/**
	 * 新增记录
	 * @param <T>
	 * @param entity
	 * @return
	 */
	private <T extends BaseEntity> long insertEntity(T entity){
		// Built while isNew is still true, so auto-increment columns are left out and SQLite
		// assigns the key.
		ContentValues initialValues = toContentValues(entity);
		long rowId = openWritable().insert(TableUtils.getTableName(entity.getClass()), null, initialValues);
		// The entity stops being new only when the insert succeeds; a failed insert returns -1.
		if(rowId != -1)
			entity.markSaved(false);
		// Copies the new row id into the first column marked both primaryKey and autoIncrement, so
		// an insert returning 7 sets that field to 7; errors while setting it are ignored.
		if(rowId > 0){
			for (ColumnInfo column : TableUtils.getColumns(entity.getClass())) {
				if(column.annotation.primaryKey()&&column.annotation.autoIncrement()){
					column.field.setAccessible(true);
					try {
						FieldTypeUtil.setFieldValue(entity, column.field, rowId);
					} catch (Exception e) {
					}
					column.field.setAccessible(true);
					break;
				}
			}
		}
		return rowId;
	}
	
	/**
	 * 实体主键值转换为Selection
	 * @param <T>
	 * @param entity
	 * @return
	 */
	private static <T extends BaseEntity> WhereClause buildWhere(T entity){
		// Keyed by column name in getColumns order; a class with no primaryKey column gives an
		// empty map and null here, which callers treat as nothing to update or delete.
		Map<String, String> keyToValue = TableUtils.getPrimaryKeys(entity);
		WhereClause wh = null;
		if(keyToValue!=null&&keyToValue.size()>0){
			wh = new WhereClause();
			wh.whereClause = "";
			wh.whereArgs = new ArrayList<String>();
			// Joins one "col=? " term per key with AND, so keys id and type give "id=? AND type=?
			// " with their values added to whereArgs in the same order.
			for(String key : keyToValue.keySet()){
				if(StringUtils.isEmpty(wh.whereClause)){
					
				}else{
					wh.whereClause += " AND ";
				}
				wh.whereClause += key + "=? ";
				wh.whereArgs.add(keyToValue.get(key));
			}
		}
		return wh;
	}
	
	/**
	 * 从一行数据库中建立记录
	 * @param <T>
	 * @param entityClass
	 * @param cursor
	 * @return
	 */
	private static <T extends BaseEntity> T readEntity(Class<T> entityClass, Cursor cursor){
		T result = null;
		try {
			// Needs an accessible no-argument constructor; markSaved makes the loaded entity not
			// new, so a later saveOrUpdate updates it instead of inserting.
			result = entityClass.newInstance();
			result.markSaved(false);
		
			for (ColumnInfo columnInfo : TableUtils.getColumns(entityClass)) {
				columnInfo.field.setAccessible(true);
				Class<?> ftype = columnInfo.field.getType();
				Object fvalue = null;
				if(FieldTypeUtil.isLongType(ftype)){
					fvalue = cursor.getLong(cursor.getColumnIndex(columnInfo.columnName));
				}else if(FieldTypeUtil.isIntType(ftype)){
					fvalue = cursor.getInt(cursor.getColumnIndex(columnInfo.columnName));
				}else if(FieldTypeUtil.isShortType(ftype)){
					fvalue = cursor.getShort(cursor.getColumnIndex(columnInfo.columnName));
				}else if(FieldTypeUtil.isFloatType(ftype)){
					fvalue = cursor.getFloat(cursor.getColumnIndex(columnInfo.columnName));
				}else if(FieldTypeUtil.isDoubleType(ftype)){
					fvalue = cursor.getDouble(cursor.getColumnIndex(columnInfo.columnName));
				}else{
					fvalue = cursor.getString(cursor.getColumnIndex(columnInfo.columnName));
				}
				
				FieldTypeUtil.setFieldValue(result, columnInfo.field, fvalue);
				columnInfo.field.setAccessible(false);
			}
		} catch (Exception e) {
			// Any reflection or cursor failure discards the whole row and yields null instead of a
			// partly filled entity.
			result = null;
		}
		return result;
	}
	
	/**
	 * JavaBean转换为ContentValues
	 * @param entity
	 * @return
	 */
	private static <T extends BaseEntity> ContentValues toContentValues(T entity){
		ContentValues result = null;
		try {
			result = new ContentValues();
			List<ColumnInfo> columns = TableUtils.getColumns(entity.getClass());
			for (ColumnInfo columnInfo : columns) {
				// For a new entity auto-increment columns are skipped so SQLite picks the key; for
				// an existing one they are included, so an update writes the current value back.
				if(entity.isNew()&&columnInfo.annotation.autoIncrement()){
					continue;
				}
				Class<?> ftype = columnInfo.field.getType();
				Object fvalue = null;
				// Each numeric branch boxes the primitive, puts it under its own type and
				// continues to the next column.
				if(FieldTypeUtil.isLongType(ftype)){
					fvalue = columnInfo.field.getLong(entity);
					result.put(columnInfo.columnName,
							(Long) fvalue);
					continue;
				}else if(FieldTypeUtil.isIntType(ftype)){
					fvalue = columnInfo.field.getInt(entity);
					result.put(columnInfo.columnName,
							(Integer) fvalue);
					continue;
				}else if(FieldTypeUtil.isShortType(ftype)){
					fvalue = columnInfo.field.getShort(entity);
					result.put(columnInfo.columnName,
							(Short) fvalue);
					continue;
				}else if(FieldTypeUtil.isFloatType(ftype)){
					fvalue = columnInfo.field.getFloat(entity);
					result.put(columnInfo.columnName,
							(Float) fvalue);
					continue;
				}else if(FieldTypeUtil.isDoubleType(ftype)){
					fvalue = columnInfo.field.getDouble(entity);
					result.put(columnInfo.columnName,
							(Double) fvalue);
					continue;
				}else{	
					fvalue = columnInfo.field.get(entity);
					// A null object field is stored as an empty string; any other object goes in
					// as String.valueOf, so a Boolean true becomes the text true.
					if(fvalue==null)
						result.put(columnInfo.columnName, "");
					else
						result.put(columnInfo.columnName,
							String.valueOf(fvalue));
				}
			}
		} catch (Exception e) {
			// On any failure the whole ContentValues is dropped and null is returned.
			Log.e(TAG, StringUtils.getStackTrace(e));
			result = null;
		}
		return result;
	}
	
	/**
	 * 根据sql语句、参数以及类型查询所有记录
	 * @param <T>
	 * @param entityClass
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	private <T extends BaseEntity> List<T> queryRaw(Class<T> entityClass, String sql, String[] selectionArgs){
		List<T> result = null;
		// Reads through the writable handle. An empty result gives null, not an empty list.
		Cursor cursor = openWritable().rawQuery(sql, selectionArgs);
		if(cursor.getCount()>0){
			result = new ArrayList<T>();
			cursor.moveToFirst();
			// Walks every row from the first; a row that readEntity could not build is added as
			// null.
			while(!cursor.isAfterLast()){
				result.add(readEntity(entityClass, cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return result;
	}
	
	/**
	 * 更新记录
	 * @param <T>
	 * @param entityClass
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public final <T extends BaseEntity> int updateWhere(final Class<T> entityClass, final ContentValues values, String selection,
			String[] selectionArgs) {
		// Returns the number of rows changed; the ? placeholders in selection are filled from
		// selectionArgs in order.
		return openWritable().update(TableUtils.getTableName(entityClass), values, selection, selectionArgs);
	}
	
	/**
	 * 根据sql语句和参数查询整形
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public final int queryInt(String sql, String[] selectionArgs){
		// Returns the first column of the first row, or 0 when no row comes back; finally closes
		// the cursor on both return paths.
		Cursor cursor = openReadable().rawQuery(sql, selectionArgs);
		try{
			if(cursor.getCount() > 0){
				if(cursor.moveToFirst()){
					return cursor.getInt(0);
				}
			}
			return 0;
		}finally{
			cursor.close();
		}
	}
	
	/**
	 * 根据第一个主键查找记录
	 * @param <T>
	 * @param entityClass
	 * @param key
	 * @return
	 */
	public final <T extends BaseEntity> T findByKey(Class<T> entityClass, Object key) {
		// Only the first primaryKey column found is matched, so the other columns of a composite
		// key are ignored; key.toString() means key must not be null.
		String whereClause = null;
		boolean hasKey = false;
		List<String> strs = new ArrayList<String>();
		List<ColumnInfo> columns = TableUtils.getColumns(entityClass);		
		for (ColumnInfo columnInfo : columns) {
			if (columnInfo.annotation.primaryKey()) {
				whereClause = columnInfo.columnName+"=?";
				strs.add(key.toString());
				hasKey = true;
				break;
			}
		}
		// A class with no primaryKey column gives null without running a query.
		if (!hasKey) {
			return null;
		}
		String[] selectionArgs = strs.toArray(new String[] {});
		return findFirst(entityClass, whereClause, selectionArgs);
	}
	/**
	 * 根据条件查找第一条记录
	 */
	public final <T extends BaseEntity> T findFirst(Class<T> entityClass, String selection, String[] selectionArgs){
		StringBuilder sql = new StringBuilder();
		// The table name and selection are concatenated into the SQL text; only the values in
		// selectionArgs are bound.
		sql.append("SELECT * FROM "+TableUtils.getTableName(entityClass));
		if(!StringUtils.isEmpty(selection))
			sql.append(" WHERE ").append(selection);
		// LIMIT 1 keeps a single row; with no ordering clause in selection, SQLite decides which
		// row that is.
		sql.append(" LIMIT 1 ");
		Log.i(TAG, sql.toString());
		Cursor cursor = openReadable().rawQuery(sql.toString(), selectionArgs);
		try{
			if(cursor.getCount() > 0){
				if(cursor.moveToFirst()){
					return readEntity(entityClass, cursor);
				}
			}
			return null;
		}finally{
			cursor.close();
		}
	}
	
	/**
	 * 根据查找条件查找列表
	 * @param <T>
	 * @param entityClass
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return
	 */
	public final <T extends BaseEntity> List<T> findList(Class<T> entityClass, String selection, String[] selectionArgs, String sortOrder){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM "+TableUtils.getTableName(entityClass));
		// Selection and sortOrder are appended verbatim, so selection "age>?" and sortOrder "name"
		// give "SELECT * FROM T WHERE age>? order by name".
		if(!StringUtils.isEmpty(selection))
			sql.append(" WHERE ").append(selection);
		if(!StringUtils.isEmpty(sortOrder))
			sql.append(" order by ").append(sortOrder);
		Log.i(TAG, sql.toString());
		// Gives null, not an empty list, when nothing matches.
		return queryRaw(entityClass, sql.toString(), selectionArgs);
	}
	
	/**
	 * 保存或更新
	 * @param <T>
	 * @param entity
	 */
	public final <T extends BaseEntity> boolean saveOrUpdate(T entity){
		boolean result = false;
		// A new entity is inserted and counts as saved when the row id is not -1; it is then no
		// longer new.
		if(entity.isNew()){
			result = insertEntity(entity)!=-1;
		}else{
			// An existing entity is updated through its primary-key values; a class with no key
			// column gives false without touching the database.
			WhereClause where = buildWhere(entity);
			int updateCount = 0;
			if(where!=null){
				ContentValues values = toContentValues(entity);
				updateCount = updateWhere(entity.getClass(), values, where.whereClause, where.whereArgs.toArray(new String[]{}));
			}
			// True only if at least one row changed; an existing entity whose row is gone gives
			// false and is not inserted again.
			result = updateCount > 0;
		}
		return result;
	}
	
	/**
	 * 根据实体的主键值删除记录
	 * @param <T>
	 * @param entity
	 */
	public final <T extends BaseEntity> int deleteEntity(T entity){
		int result = 0;
		// Deletes by the current value of every primaryKey column and returns the rows removed, or
		// 0 when the class has no key column.
		WhereClause where = buildWhere(entity);
		if(where!=null){
			return deleteWhere(entity.getClass(), where.whereClause, where.whereArgs.toArray(new String[]{}));
		}
		return result;
	}
	
	/**
	 * 根据查找条件查找列表
	 * @param <T>
	 * @param entityClass
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public final <T extends BaseEntity> List<T> findAll(Class<T> entityClass, String selection, String[] selectionArgs){
		// Same query as findList with no ordering, so nothing matching also gives null.
		return findList(entityClass, selection, selectionArgs, null);
	}
	
	/**
	 * 根据查询条件查询条数
	 * @param <T>
	 * @param entityClass
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public final <T extends BaseEntity> int count(Class<T> entityClass, String selection, String[] selectionArgs){
		StringBuilder sql = new StringBuilder();
		// COUNT(0) counts every row that matches selection; queryInt reads it from the first
		// column and gives 0 if no row comes back.
		sql.append("SELECT COUNT(0) AS Num FROM "+TableUtils.getTableName(entityClass));
		if(!StringUtils.isEmpty(selection))
			sql.append(" WHERE ").append(selection);
		Log.i(TAG, sql.toString());
		return queryInt(sql.toString(), selectionArgs);
	}
	
	/**
	 * 根据条件删除记录值
	 * @param <T>
	 * @param entityClass
	 * @param whereClause
	 * @param whereArgs
	 */
	public final <T extends BaseEntity> int deleteWhere(Class<T> entityClass, String whereClause, String[] whereArgs){
		// Returns the rows removed; a null whereClause makes SQLiteDatabase.delete remove every
		// row of the table.
		return this.openWritable().delete(TableUtils.getTableName(entityClass), whereClause, whereArgs);
	}
}
