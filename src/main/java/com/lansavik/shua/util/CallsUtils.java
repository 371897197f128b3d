package com.lansavik.shua.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

public class CallsUtils {

	/** The number of call-log rows, 0 when the provider gives no cursor. */
	public static int getCount(Context context) {
		Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID }, null, null, null);
		if (c == null) {
			return 0;
		}
		int count = c.getCount();
		c.close();
		return count;
	}
}
