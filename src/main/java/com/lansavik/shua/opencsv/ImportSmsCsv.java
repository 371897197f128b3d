package com.lansavik.shua.opencsv;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.lansavik.shua.R;
import com.lansavik.shua.protector.AbsCancelableTask;
import com.lansavik.shua.util.ProgressListener;
import com.brivetec.tools.Logger;

import java.io.IOException;
import java.io.Reader;

public class ImportSmsCsv extends AbsCancelableTask {

	public static final Uri CONTENT_URI = Uri.parse("content://sms");
	private Context mContext;
	private ContentResolver mResolver;

	private static final String[] DUPLICATE_PROJECTION = new String[] { "_id" };

	public ImportSmsCsv(Context context) {
		this.mContext = context;
		init();
	}

	private void init() {
		mResolver = mContext.getContentResolver();
	}

	/**
	 * The parameter order differs from ImportCalllogCsv.importCalllog: type and userData come
	 * before total here.
	 */
	public void importSms(Reader reader, int type, Object userData, int total,
			ProgressListener listener) throws IOException {

		if (!isCanceled()) {
			statusRunning();
			CsvReader csvreader = new CsvReader(reader);
			int disposeNum = 0;
			while (true) {
				String[] smsInfo = csvreader.readNext();
				if (smsInfo == null)
					break;
				if (isCanceled()) {
					invokeOnCancel();
					break;
				}
				if (listener != null && listener.isCancelled())
					break;
				ContentValues values = new ContentValues();

				// Fields follow the export order: 0 person, 1 address, 2 body, 3 date, 4 type, 5
				// read, 6 status. A record needs all seven fields, or the indexing throws.
				String sms_add = smsInfo[1];
				long sms_date = Long.valueOf(smsInfo[3]);
				int sms_type = Integer.valueOf(smsInfo[4]);
				// The same trimmed body is used for the duplicate check and for the insert, so the
				// two always compare the same text.
				String sms_body = smsInfo[2].trim();
				if (!isDuplicate(sms_add, sms_date, sms_type, sms_body)) {
					values.put("person", smsInfo[0]);
					values.put("address", smsInfo[1]);
					values.put("body", sms_body);
					// date, type, read and status are stored as the raw strings from the file.
					// date and type are still parsed first for the duplicate query, so a
					// non-numeric value throws before anything is inserted.
					values.put("date", smsInfo[3]);
					values.put("type", smsInfo[4]);
					values.put("read", smsInfo[5]);
					values.put("status", smsInfo[6]);
					mResolver.insert(CONTENT_URI, values);
				}
				disposeNum++;
				if (listener != null)
					listener.onProgress(type, total, disposeNum, userData);
			}
			if (!isCanceled())
				statusFinised();
		} else {
			invokeOnCancel();
		}
	}

	private boolean isDuplicate(String address, long date, int type, String body) {
		// Every value is bound as an argument; a formatted number could carry the locale's digits
		String where = "address=? AND date=? AND type=? AND body=?";
		Cursor cursor = null;
		try {
			// Any exception from this query is swallowed. The cursor stays null, which counts as
			// not a duplicate, so the record is inserted.
			cursor = mResolver.query(CONTENT_URI, DUPLICATE_PROJECTION, where,
					new String[] { address, String.valueOf(date), String.valueOf(type), body }, null);
		} catch (Exception e) {

		}
		boolean isDuplicate = false;
		if (null != cursor) {
			isDuplicate = !cursor.isAfterLast();
			cursor.close();
		}
		return isDuplicate;
	}
	
	/**
	 * Returns false if the insert is refused. Otherwise it returns true unless the new id is below
	 * 1 and a lookup by the fixed date finds nothing. A delete of the test row is scheduled only
	 * on the true path.
	 */
	public boolean canOperateSmsDb(){
		long insertSartTime = System.currentTimeMillis();
		int MESSAGE_TYPE_INBOX = 1;
		ContentValues values = new ContentValues();
		values.put("address", "10086");
		// This date string must match the one querySms searches for, because that lookup is how
		// the row is found when the returned id is not usable.
		values.put("date", "1281403048888");
		values.put("read", Integer.valueOf(1));
		values.put("status", Integer.valueOf(-1));
		values.put("type", Integer.valueOf(MESSAGE_TYPE_INBOX));
		values.put("body",mContext.getString(R.string.text_win_the_prize));
		Uri insertRst = mContext.getContentResolver().insert(Uri.parse("content://sms"), values);
		// A provider that refuses the insert returns no uri: the store is not writable.
		if (insertRst == null) {
			return false;
		}
		long insertEndTime = System.currentTimeMillis();
		Logger.dd("insert result:%s,time:%d", insertRst.toString(),insertEndTime - insertSartTime);
		boolean canWriteSmsDb = true;
		// parseId reads the last path segment of the returned uri as the row id. An id below 1
		// triggers the fallback lookup by date.
		long id = ContentUris.parseId(insertRst);
		if(id < 1 && !querySms()){
			canWriteSmsDb = false;
		}else{
			deleteSms(insertRst);
		}
		return canWriteSmsDb;
	}
	
	private void deleteSms(final Uri uri){
		// new Handler() binds to the calling thread's Looper, so this method must be called on a
		// thread that has one. The delete runs 200 ms later on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				uri.getPath();
				long id = ContentUris.parseId(uri);
				// Deletes by the id parsed from the insert uri, and logs only when at least one
				// row was removed.
				int deleteRst = mContext.getContentResolver().delete(Uri.parse("content://sms"), "_id="+id, null);
				if(deleteRst > 0) Logger.dd("delete result:%d", deleteRst);
			}
		}, 200);
		
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean querySms(){
		// Counts rows whose date equals the exact string used in canOperateSmsDb's insert.
		Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://sms"), new String[]{"date"}, "date=?", new String[]{"1281403048888"}, "date");
		int count = cursor.getCount();
		cursor.close();
		Logger.dd("query result:%d", count);
		return count>0;
	}
	
}
