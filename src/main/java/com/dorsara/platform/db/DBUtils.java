/*
 * Reflection helpers that find a field anywhere in a class hierarchy and append text to a string
 * field.
 */
package com.dorsara.platform.db;

import java.lang.reflect.Field;

/**
 * 对象属性的反射读写
 */
public class DBUtils {

	/** 在对象的字符串属性后追加文本（如 errorMsg），对象为空时不处理 */
	public static void setFieldValueAppned(Object bean, String fieldName, String text) {
		if (bean == null) {
			return;
		}
		try {
			Field f = getField(bean.getClass(), fieldName);
			// A missing field makes getField return null, and the resulting exception is caught
			// and logged.
			Object old = f.get(bean);
			f.set(bean, (old == null ? "" : old.toString()) + text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 查找类及其父类中声明的属性，找不到返回 null */
	public static Field getField(Class<?> cls, String name) {
		// Walks from the class upward, so a subclass field hides a superclass field of the same
		// name.
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}
}
