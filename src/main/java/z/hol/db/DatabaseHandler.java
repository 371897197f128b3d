package z.hol.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A holder of one database that opens it on demand and wraps its transactions.
 */
public interface DatabaseHandler {
	SQLiteDatabase getWriteableDb();

	SQLiteDatabase getReadableDb();

	boolean isOpened();

	void closeDb();

	void beginTransaction();

	void setTransactionSuccessful();

	void endTransaction();
}
