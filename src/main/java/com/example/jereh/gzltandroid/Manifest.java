package com.example.jereh.gzltandroid;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.example.jereh.gzltandroid.JPUSH_MESSAGE";
	}
}
