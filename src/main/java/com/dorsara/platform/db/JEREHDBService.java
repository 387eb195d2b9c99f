/*
 * Runs raw SQL on the local database and maps each row to a new instance of a class. Each column
 * is matched to a field by turning its underscored name into camel case. The helper is created
 * lazily on first use and holds the area table schema.
 */
package com.dorsara.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库查询：列名（如 parent_Area_Id）映射到对象属性（parentAreaId）
 */
public class JEREHDBService {

	private static DBHelper helper;

	public static synchronized List<?> list(Context context, Class<?> cls, String sql) throws Exception {
		if (helper == null) {
			// Uses the application context so the long-lived static helper does not hold on to an
			// activity.
			helper = new DBHelper(context.getApplicationContext());
		}
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				// cls needs an accessible no-argument constructor.
				Object bean = cls.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field f = DBUtils.getField(cls, toFieldName(cursor.getColumnName(i)));
					// Columns with no matching field, and NULL values, are skipped, leaving the
					// field at its default.
					if (f == null || cursor.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					// Only int and String fields are filled; fields of other types keep their
					// defaults.
					if (t == int.class) {
						f.set(bean, cursor.getInt(i));
					} else if (t == String.class) {
						f.set(bean, cursor.getString(i));
					}
				}
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	// area_id -> areaId
	private static String toFieldName(String column) {
		// Each part is lower-cased and all but the first are capitalised: AREA_NAME gives
		// areaName. Empty parts from leading or doubled underscores are dropped.
		StringBuilder sb = new StringBuilder();
		for (String part : column.split("_")) {
			if (part.length() == 0) {
				continue;
			}
			part = part.toLowerCase();
			sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
		}
		return sb.toString();
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// onCreate runs only when the database file does not yet exist, so changes to the
			// table script do not reach databases already created.
			super(context, "jereh_phone.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 地区表
			db.execSQL("create table Phone_Comm_Area (area_id integer primary key, parent_Area_Id integer,"
					+ " area_name text, area_level integer, is_leaf integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
