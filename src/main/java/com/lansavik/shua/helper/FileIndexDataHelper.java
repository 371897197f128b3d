/*
 * Keeps an SQLite index of files and of books behind a process-wide instance that holds one
 * writable database. Files live in the files table, keyed by absolute path in _data, with size,
 * modification time and MIME type. Books live in the books table, keyed by path in data, with
 * name, title, creator and description. Several operations have an overload that takes an explicit
 * SQLiteDatabase besides the one that uses the instance's own. Reading the book index also deletes
 * rows whose file is gone.
 */
package com.lansavik.shua.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansavik.shua.model.Book;
import com.lansavik.shua.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import z.hol.db.DatabaseHandler;

public class FileIndexDataHelper implements DatabaseHandler {
	private SQLiteDatabase mDb;
	private static FileIndexDataHelper sInstance = null;
	private static final byte[] sLock = new byte[0];
	private static final String[] BOOK_ID_PRJECTION = { "_id" };// for book
	private static final String[] BOOK_PROJECTION = { "_id", "data", "name", "title", "creater", "description", "size", "modify_date",
			"mime_type" };

	/**
	 * Lazily builds the instance under sLock with a second null check; only the context given on
	 * the first call is used, and later ones are ignored.
	 */
	public static FileIndexDataHelper getInstance(Context context) {
		if (sInstance == null) {
			synchronized (sLock) {
				if (sInstance == null) {
					sInstance = new FileIndexDataHelper(context);
				}
			}
		}
		return sInstance;
	}

	public FileIndexDataHelper(Context context) {
		FileIndexDataOpenHelper openHelper = new FileIndexDataOpenHelper(context);
		// Opens the writable database immediately; getWriteableDb and getReadableDb both return
		// this one handle.
		mDb = openHelper.getWritableDatabase();
	}

	@Override
	public SQLiteDatabase getWriteableDb() {
		return mDb;
	}

	@Override
	public SQLiteDatabase getReadableDb() {
		return mDb;
	}

	@Override
	public boolean isOpened() {
		return mDb.isOpen();
	}

	@Override
	public void closeDb() {
		mDb.close();
	}

	@Override
	public void beginTransaction() {
		mDb.beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		mDb.endTransaction();
	}

	public void addFile(File file, String mimeType) {
		addFile(mDb, file, mimeType);
	}

	public void addFile(SQLiteDatabase database, File file, String mimeType) {
		ContentValues cv = new ContentValues();
		cv.put("_data", file.getAbsolutePath());
		cv.put("_size", file.length());
		cv.put("date_modified", file.lastModified());
		cv.put("mime_type", mimeType);
		// Inserts without checking for an existing row with the same path; isFileExist answers
		// that question.
		database.insert("files", null, cv);
	}

	public void addZipFile(SQLiteDatabase database, File file) {
		addFile(database, file, "application/zip");
	}

	public void addZipFile(File file) {
		addZipFile(mDb, file);
	}

	public boolean isFileExist(File file) {
		return isFileExist(mDb, file);
	}

	public boolean isFileExist(SQLiteDatabase database, File file) {
		String selection = String.format("%s = ?", "_data");
		Cursor c = database.query("files", new String[] { "_id" }, selection, new String[] { file.getAbsolutePath() }, null, null, null);
		boolean result = false;
		// A new cursor sits before its first row, so isAfterLast is false exactly when the query
		// returned at least one row; an empty result gives false.
		if ((null != c) && (false == c.isAfterLast())) {
			result = true;
		}
		if (c != null)
			c.close();
		return result;
	}

	public void deleteFileIndex(File file) {
		deleteFileIndex(mDb, file);
	}

	public void deleteFileIndex(SQLiteDatabase database, File file) {
		String selection = String.format("%s = ?", "_data");
		database.delete("files", selection, new String[] { file.getAbsolutePath() });
	}

	public void updateFile(File file) {
		updateFile(mDb, file);
	}

	public void updateFile(SQLiteDatabase database, File file) {
		String selection = String.format("%s = ?", "_data");
		ContentValues cv = new ContentValues();
		cv.put("_size", file.length());
		cv.put("date_modified", file.lastModified());
		database.update("files", cv, selection, new String[] { file.getAbsolutePath() });
	}

	public Cursor getAllFileIndex() {
		final String[] FILE_PROJECTION = { "_id", "_data", "_size", "date_modified" };
		String orderBy = "_size" + " DESC";
		// Rows come largest size first; the caller owns the returned cursor and must close it.
		return mDb.query("files", FILE_PROJECTION, null, null, null, null, orderBy);
	}

	public void clear() {
		mDb.delete("files", null, null);
	}

	// BOOKINDEX
	public void addBook(Book book) {
		ContentValues values = new ContentValues();
		values.put("data", book.getPos());
		values.put("name", book.getName());
		values.put("size", book.getSize());
		values.put("title", book.getTitle());
		values.put("creater", book.getCreator());
		values.put("modify_date", book.getModify_date());
		values.put("description", book.getDescription());
		values.put("mime_type", book.getType());
		mDb.insert("books", null, values);
	}

	public void updateBook(Book book) {
		// Rows are matched by the book's path, so a Book whose path changed updates nothing.
		String selection = String.format("%s = ?", "data");
		ContentValues values = new ContentValues();
		values.put("data", book.getPos());
		values.put("name", book.getName());
		values.put("size", book.getSize());
		values.put("title", book.getTitle());
		values.put("creater", book.getCreator());
		values.put("modify_date", book.getModify_date());
		values.put("description", book.getDescription());
		values.put("mime_type", book.getType());
		mDb.update("books", values, selection, new String[] { book.getPos() });
	}

	public void deleteBook(long id) {
		// The id is bound as an argument, so it is passed as plain digits whatever the locale.
		String selection = "_id = ?";
		mDb.delete("books", selection, new String[] { String.valueOf(id) });
	}

	public void deleteBooks(List<Long> list) {
		// A null or empty list returns before any transaction starts.
		if (list == null || list.size() == 0) {
			return;
		}
		// All deletions share one transaction: if any delete throws, endTransaction runs without
		// the success mark and none of the deletions are kept.
		beginTransaction();
		try {
			int len = list.size();
			for (int i = 0; i < len; i++) {
				long id = list.get(i);
				deleteBook(id);
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	public boolean isBookExist(File file) {
		return isBookExist(mDb, file);
	}

	public boolean isBookExist(SQLiteDatabase database, File file) {
		String selection = String.format("%s = ?", "data");
		Cursor c = database.query("books", BOOK_ID_PRJECTION, selection, new String[] { file.getAbsolutePath() }, null, null, null);
		boolean result = false;
		if ((null != c) && (false == c.isAfterLast())) {
			result = true;
		}
		if (c != null)
			c.close();
		return result;
	}

	public List<Book> getBookIndex() {
		// The column indexes below follow BOOK_PROJECTION order, from 0 for _id through 8 for
		// mime_type.
		Cursor cursor = mDb.query("books", BOOK_PROJECTION, null, null, null, null, null);
		List<Book> list = new ArrayList<Book>();
		List<Long> waitDeleteList = new ArrayList<Long>();
		if (null != cursor) {
			while (cursor.moveToNext()) {
				String pos = cursor.getString(1);
				long id = cursor.getLong(0);
				// Rows whose file no longer exists are collected and removed after the cursor
				// closes. Three rows with one missing file, for example, return two Books and
				// delete one row.
				if(Utils.isFileExist(pos)){
					Book book = new Book();
					book.setId(id);
					book.setPos(pos);
					book.setName(cursor.getString(2));
					book.setTitle(getString(cursor, 3));
					book.setCreator(getString(cursor, 4));
					book.setDescription(getString(cursor, 5));
					book.setSize(cursor.getLong(6));
					book.setModify_date(cursor.getLong(7));
					book.setType(cursor.getString(8));
					list.add(book);
				}else{
					waitDeleteList.add(id);
				}
			}
			cursor.close();
		}
		deleteBooks(waitDeleteList);
		return list;
	}

	/**
	 * Returns null for an SQL NULL column, checking isNull before reading the string.
	 */
	public static String getString(Cursor cursor, int columnIndex) {
		return (cursor.isNull(columnIndex)) ? null : cursor.getString(columnIndex);
	}

	
	public void clearBooks() {
		mDb.delete("books", null, null);
	}
}
