/*
 * Reads CSV records written by ExportCalllogCsv and inserts each call into the system call log. A
 * record is skipped when a row with the same number, date, duration and type already exists.
 * Progress is reported per record against a total supplied by the caller. The loop ends at end of
 * input, on a task cancel, or when the listener says it is cancelled.
 */
package com.lansavik.shua.opencsv;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import com.lansavik.shua.protector.AbsCancelableTask;
import com.lansavik.shua.util.ProgressListener;

import java.io.IOException;
import java.io.Reader;

public class ImportCalllogCsv extends AbsCancelableTask{
	
	/**
	 * The duplicate query only needs to know whether any row matched, so it fetches just _id.
	 */
	private static final String[] DUPLCATE_PROJECTION = new String[] {
		Calls._ID };

	Context mContext;
	private ContentResolver mResolver;
	
	public ImportCalllogCsv(Context context) {
		mContext = context;
		// init has to run after mContext is assigned, because it asks the context for the
		// resolver.
		init();
	}
	
	private void init(){
		mResolver = mContext.getContentResolver();
	}
	
	/**
	 * total comes from the caller, since the reader cannot count records up front. Records skipped
	 * as duplicates still count toward progress.
	 */
	public void importCalllog(Reader reader, int total, int type, Object userData, ProgressListener listener) throws IOException{
		if(!isCanceled()){
		statusRunning();
		CsvReader csvreader = new CsvReader(reader);
		int disposeNum = 0;
		while(true){
			String[] callInfo = csvreader.readNext();
			if(callInfo == null)
				break;
			if(isCanceled()){
				invokeOnCancel();
				break;
			}
			// A listener-side cancel stops the loop without invokeOnCancel, so the task is still
			// marked finished.
			if(listener != null && listener.isCancelled())
				break;			
			ContentValues values = new ContentValues();
			// Fields are taken by index: 0 number, 1 date, 2 duration, 3 new, 4 type. A
			// non-numeric field throws NumberFormatException out of the method, and a record with
			// fewer than five fields throws an index error.
			String number = callInfo[0];
			long date = Long.valueOf(callInfo[1]);
			long duration = Long.valueOf(callInfo[2]);
			int callType = Integer.valueOf(callInfo[4]);
			if(!isDuplicate(number, date, duration, callType)){
				values.put(Calls.NUMBER, number);
				values.put(Calls.DATE, Long.valueOf(date));		
				values.put(Calls.DURATION, Long.valueOf(duration));
				values.put(Calls.NEW, Integer.valueOf(callInfo[3]));
				values.put(Calls.TYPE, Integer.valueOf(callInfo[4]));
				mResolver.insert(Calls.CONTENT_URI, values);
			}
			disposeNum ++;
			if(listener != null)
			listener.onProgress(type, total, disposeNum, userData);
		}
		if(!isCanceled())
			statusFinised();
		}else{
			invokeOnCancel();
		}

	}
	
	private boolean isDuplicate(String number, long date, long duration, int type){
		// Every value is bound as an argument; a formatted number could carry the locale's digits
		String where = String.format(
				"%s=? AND %s=? AND %s=? AND %s=?",
				Calls.NUMBER,
				Calls.DATE,
				Calls.DURATION,
				Calls.TYPE);
	Cursor cursor = mResolver.query(Calls.CONTENT_URI, DUPLCATE_PROJECTION, where, new String[] { number,
			String.valueOf(date), String.valueOf(duration), String.valueOf(type) }, null);
	boolean isDuplicate = false;
	if(cursor!=null){
		// The cursor starts before its first row, so isAfterLast is false only when at least one
		// row matched. An empty result reports true, which means not a duplicate.
		isDuplicate = !cursor.isAfterLast();
		cursor.close();
	}
	return isDuplicate;
}

}
