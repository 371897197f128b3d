/*
 * Writes the call-log rows from the system provider through CsvWriter, one record per call, in the
 * order number, date, duration, new flag and call type. That column order is what ImportCalllogCsv
 * reads back, with field 3 as the new flag and field 4 as the type. Cancellation is checked before
 * each row, and progress is reported after each one.
 */
package com.lansavik.shua.opencsv;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.lansavik.shua.protector.AbsCancelableTask;
import com.lansavik.shua.util.ProgressListener;

import java.io.IOException;
import java.io.Writer;

public class ExportCalllogCsv extends AbsCancelableTask{
	
	Context mContext;
	
	public ExportCalllogCsv(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns the cursor's full row count, even when a cancel stops the loop early. Returns 0 if
	 * the task was already cancelled on entry. type and useData are only handed on to the
	 * listener.
	 */
	public int export(Writer writer, int type, Object useData, ProgressListener listener) throws IOException{
		if(!isCanceled()){
			statusRunning();
			int disposedNum = 0;
			CsvWriter csvwriter = new CsvWriter(writer);
			ContentResolver cr = mContext.getContentResolver();		
			Cursor c = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
			int logNum = c.getCount();
			try {
				for (int i = 0; i<logNum; i++){
					if(isCanceled()){
						invokeOnCancel();
						break;
					}
					// Rows are visited by absolute position from 0 to count-1, so the loop bound
					// and the position always agree.
					c.moveToPosition(i);
					csvwriter.write(c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)));
					csvwriter.write(String.valueOf(c.getLong(c.getColumnIndex(CallLog.Calls.DATE))));
					csvwriter.write(String.valueOf(c.getLong(c.getColumnIndex(CallLog.Calls.DURATION))));
					csvwriter.write(String.valueOf(c.getInt(c.getColumnIndex(CallLog.Calls.NEW))));
					csvwriter.write(String.valueOf(c.getInt(c.getColumnIndex(CallLog.Calls.TYPE))));
					csvwriter.writeNewline();
					disposedNum ++;
					if(listener != null)
					listener.onProgress(type, logNum, disposedNum, useData);
				}		
				// An empty call log still fires one progress call, with total and done both 0, so
				// the listener learns the job has ended.
				if(logNum == 0){
					if(listener != null)
						listener.onProgress(type, logNum, disposedNum, useData);
				}
			} finally {
				c.close();
			}
			csvwriter.close();
			// A cancelled run returns without being marked finished.
			if(!isCanceled())
				statusFinised();
			return logNum;
		}
		invokeOnCancel();
		return 0;
		
	}
}
