package com.lansavik.shua.opencsv;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import com.lansavik.shua.protector.AbsCancelableTask;
import com.lansavik.shua.util.ProgressListener;

import java.io.IOException;
import java.io.Writer;

public class ExportSmsCsv extends AbsCancelableTask{

	Context mContext;
	
	public ExportSmsCsv(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Returns the provider's message count. Returns 0 if the task was cancelled up front or the
	 * query gave no cursor. A cancel part-way through still returns the full count.
	 */
	public int export(Writer writer, int type, Object userData, ProgressListener listener) throws IOException{
		int logNum = 0;
		if(isCanceled()){
			invokeOnCancel();
		}else{
			statusRunning();
			int disposeNum = 0;
			CsvWriter csvwriter = new CsvWriter(writer);
			String SMS_URI_ALL   = "content://sms/";
	        try {    	        
	            ContentResolver cr = mContext.getContentResolver();
	            // _id is fetched but never written; the other columns are looked up by name below.
	            String[] projection = new String[] { "_id", "address", "person",
	            "body", "date", "type", "read", "status" };
	            Uri uri = Uri.parse(SMS_URI_ALL);
	            Cursor c = cr.query(uri, projection, null, null, "date desc"); 
	            if (c != null) {
	            	logNum = c.getCount();
	            	// Column indexes are resolved once before the loop instead of for every row.
	            	int nameColumn = c.getColumnIndex("person");
	            	int phoneNumberColumn = c.getColumnIndex("address");
	            	int smsbodyColumn = c.getColumnIndex("body");
	            	int dateColumn = c.getColumnIndex("date");
	            	int typeColumn = c.getColumnIndex("type");
	            	int readColumn = c.getColumnIndex("read");
	            	int statusColumn = c.getColumnIndex("status");

	            	// A fresh cursor sits before row 0, so the first moveToNext lands on the first
	            	// message, and the loop ends after the last one.
	            	while (c.moveToNext()) {
		        		if(isCanceled()){
		        			invokeOnCancel();
		        			break;
		        		}
		        		csvwriter.write(c.getString(nameColumn));
		        		csvwriter.write(c.getString(phoneNumberColumn));
		        		csvwriter.write(c.getString(smsbodyColumn));
		        		csvwriter.write(c.getString(dateColumn));
		        		// type, read and status are read with getInt; the first four fields are
		        		// read as strings.
		        		csvwriter.write(c.getInt(typeColumn));
		        		csvwriter.write(c.getInt(readColumn));
		        		csvwriter.write(c.getInt(statusColumn));
		        		csvwriter.writeNewline();
		        		disposeNum ++;
		        		if(listener != null)
		        		listener.onProgress(type, logNum, disposeNum, userData);
	            	}
	            	// With no messages, one progress call with 0 of 0 still tells the listener the
	            	// export is done.
	            	if(logNum == 0){
						if(listener != null)
							listener.onProgress(type, logNum, disposeNum, userData);
	            	}
	            	c.close();
	            }
	        } catch (SQLiteException ex) {
	           // After this catch, execution falls through to close the writer and set the
	           // finished status, and logNum keeps whatever count was read before the failure.
	           Log.d("SQLiteException in getSmsInPhone", ex.getMessage());
	        }
	        csvwriter.close();
			if(!isCanceled())
				statusFinised();
		}
		
		return logNum;
	}
}
