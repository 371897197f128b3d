/*
 * Counts the SMS messages readable through the platform content provider, returning zero when the
 * query gives no cursor or no rows.
 */
package com.lansavik.shua.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SMSUtils {

    public static int getCount(Context context) {

        int smsNum = 0;
        Uri uri = Uri.parse("content://sms/");
        // A null projection asks for every column, but only the row count is used.
        Cursor smsCursor = context.getContentResolver().query(uri, null, null,
                null, null);
        if (smsCursor != null) {
            if (smsCursor.moveToFirst()) {
                smsNum = smsCursor.getCount();
            }
            smsCursor.close();
        }

        return smsNum;
    }
}
