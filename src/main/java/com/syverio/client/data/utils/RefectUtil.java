/*
 * Reads the value of a public static field of a class named at runtime, through reflection.
 */
package com.syverio.client.data.utils;

import java.lang.reflect.Field;

public class RefectUtil {

	public static Object getStaticProperty(String className, String fieldName)
			throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		Class<?> clazz = Class.forName(className);
		Field f = clazz.getField(fieldName);
		// getField finds public fields only, and because the field is static the object passed to
		// get is ignored.
		Object object = f.get(clazz);
		return object;
	}
}
