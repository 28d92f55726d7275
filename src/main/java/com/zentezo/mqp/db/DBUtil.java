package com.zentezo.mqp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开数据库（首次建表），调用方用完关闭
 */
public class DBUtil {

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DBConstants.DB_NAME, null, DBConstants.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DBConstants.CREATE_BIND_NUMBER);
			db.execSQL(DBConstants.CREATE_HISTORY_NUMBER);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}

	public static SQLiteDatabase getDB(Context context) {
		return new DBHelper(context.getApplicationContext()).getWritableDatabase();
	}

	public static void closeDB(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
