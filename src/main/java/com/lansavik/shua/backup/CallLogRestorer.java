package com.lansavik.shua.backup;

import android.content.Context;

import com.lansavik.shua.opencsv.ImportCalllogCsv;
import com.lansavik.shua.util.ProgressListener;

import java.io.IOException;
import java.io.Reader;

/**
 * Puts a call-log backup (the CSV that ExportCalllogCsv writes) back into the call log.
 */
public class CallLogRestorer extends ImportCalllogCsv {

	public CallLogRestorer(Context context) {
		super(context);
	}

	public void restore(Reader reader, int total, ProgressListener listener) throws IOException {
		importCalllog(reader, total, ProgressListener.TYPE_CALLS, null, listener);
	}
}
