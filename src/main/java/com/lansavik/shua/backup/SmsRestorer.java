package com.lansavik.shua.backup;

import android.content.Context;

import com.lansavik.shua.opencsv.ImportSmsCsv;
import com.lansavik.shua.util.ProgressListener;

import java.io.IOException;
import java.io.Reader;

/**
 * Puts an SMS backup (the CSV that ExportSmsCsv writes) back into the message store.
 */
public class SmsRestorer extends ImportSmsCsv {

	public SmsRestorer(Context context) {
		super(context);
	}

	public void restore(Reader reader, int total, ProgressListener listener) throws IOException {
		importSms(reader, ProgressListener.TYPE_SMS, null, total, listener);
	}
}
