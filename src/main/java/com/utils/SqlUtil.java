package com.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local device table (设备表). The database is always smarthome.db, whatever name is passed,
 * so that the screen that saves a device and the one that reads the table share it.
 */
public class SqlUtil extends SQLiteOpenHelper {
	private static final String TABLE = "device";

	public SqlUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, "smarthome.db", factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table device (id integer primary key, name text, type_icon integer, ownername text, status text, serial text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor select(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return getReadableDatabase().query(TABLE, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(ContentValues values) {
		long id = getWritableDatabase().insert(TABLE, null, values);
		close();
		return id;
	}
}
