/*
 * Reads string settings from system.properties on the class path, loading the file once on first
 * use.
 */
package com.dorsara.platform.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * 系统配置：读取类路径下的 system.properties
 */
public class SystemConfig {

	private static Properties props;

	public static synchronized String get(String key) {
		if (props == null) {
			props = new Properties();
			try {
				InputStream in = SystemConfig.class.getClassLoader().getResourceAsStream("system.properties");
				// A missing or unreadable file leaves the properties empty and is not retried, so
				// every key then returns null.
				if (in != null) {
					props.load(in);
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return props.getProperty(key);
	}
}
