/*
 * Checks whether a class is a numeric primitive or its wrapper, and assigns a value to a field
 * through reflection, converting int and long targets from the value's string form.
 */
package com.zenvolio.util;

import java.lang.reflect.Field;

/**
 * 
 * <pre>
 * 描述：Field类型工具类
 * </pre>
 */
public final class FieldTypeUtil {

	/**
	 * 描述：判断传入的类是否short类型或其包装类
	 */
	public static boolean isShortType(Class<?> clazz) {
		return clazz.equals(Short.TYPE) || clazz.equals(Short.class);
	}

	/**
	 * 描述：判断传入的类是否int类型或其包装类
	 */
	public static boolean isIntType(Class<?> clazz) {
		return clazz.equals(Integer.TYPE) || clazz.equals(Integer.class);
	}

	/**
	 * 描述：判断传入的类是否long类型或其包装类
	 */
	public static boolean isLongType(Class<?> clazz) {
		return clazz.equals(Long.TYPE) || clazz.equals(Long.class);
	}

	/**
	 * 描述：判断传入的类是否float类型或其包装类
	 */
	public static boolean isFloatType(Class<?> clazz) {
		return clazz.equals(Float.TYPE) || clazz.equals(Float.class);
	}

	/**
	 * 描述：判断传入的类是否double类型或其包装类
	 */
	public static boolean isDoubleType(Class<?> clazz) {
		return clazz.equals(Double.TYPE) || clazz.equals(Double.class);
	}

	/**
	 * 按字段类型转换后赋值：int和long类型由字符串转换，其它类型直接赋值
	 * 
	 * @throws IllegalAccessException
	 */
	public static void setFieldValue(Object target, Field field, Object value) throws IllegalAccessException {
		Class<?> dataType = field.getType();
		// The primitive's Class.toString() is "int", while the wrapper's is "class
		// java.lang.Integer", so the name test catches only the primitive.
		if (dataType == Integer.class || dataType.toString().equalsIgnoreCase("int")) {
			// The value is converted through toString, so "42" or a Long 42 both become Integer
			// 42; a non-numeric string throws NumberFormatException and a null value throws
			// NullPointerException.
			field.set(target, Integer.valueOf(value.toString()));
		} else if (dataType == Long.class || dataType.toString().equalsIgnoreCase("long")) {
			field.set(target, Long.valueOf(value.toString()));
		} else {
			// Other types are assigned unchanged, so a value of the wrong type makes Field.set
			// throw IllegalArgumentException; private fields need setAccessible first.
			field.set(target, value);
		}

	}
}
