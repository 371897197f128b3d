/*
 * Opens the version 1 SQLite database file_index.db and creates its two tables the first time. The
 * files table holds scanned files, with the path in _data, the size, the modification time and the
 * MIME type. The books table holds book metadata.
 */
package com.lansavik.shua.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local file index (FileIndexDataHelper): zip files found by scanning storage, and books.
 */
public class FileIndexDataOpenHelper extends SQLiteOpenHelper {

	public FileIndexDataOpenHelper(Context context) {
		// onUpgrade runs only when this version exceeds the stored one.
		super(context, "file_index.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER, "
				+ "date_modified INTEGER, mime_type TEXT)");
		db.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, name TEXT, title TEXT, "
				+ "creater TEXT, description TEXT, size INTEGER, modify_date INTEGER, mime_type TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
