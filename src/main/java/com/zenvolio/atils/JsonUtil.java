/*
 * Converts between JSON and objects through one shared Gson instance. A null object serializes as
 * the JSON null literal instead of failing.
 */
package com.zenvolio.atils;

public final class JsonUtil {
	private static com.google.gson.Gson gson = new com.google.gson.Gson();

	public static <T> T fromJson(String json, Class<T> classOfJson) {
		return gson.fromJson(json, classOfJson);
	}

	public static String toJson(Object object) {
		if (object == null) {
			return gson.toJson(com.google.gson.JsonNull.INSTANCE);
		}
		return gson.toJson(object, object.getClass());
	}
}
