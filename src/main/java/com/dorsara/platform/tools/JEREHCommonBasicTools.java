/*
 * Copies instance field values from one object to another by reflection.
 */
package com.dorsara.platform.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 基础工具
 */
public class JEREHCommonBasicTools {

	/** 将 from 的属性值复制到同类对象 to */
	public static void copyObjectValue(Object from, Object to) {
		try {
			// Walks from the runtime class of from up to, but not including, Object, so inherited
			// private fields are copied too. If to lacks a field, set throws and the remaining
			// fields are skipped, while earlier copies stay.
			for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers())) {
						f.setAccessible(true);
						f.set(to, f.get(from));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
